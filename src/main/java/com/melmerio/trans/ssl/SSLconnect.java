/*
 * Builds a client SSL socket from the certificate data in a CertInfo and connects it with a
 * timeout. connect asks createSSLSocket for an unconnected socket made by an SSLContext from
 * getSSLContext. That context gets an optional key manager from the client keystore stream and a
 * trust store built by TrustCertInstall from the CA stream. The connected socket is kept in the
 * static field socket, shared by all instances. On any failure that socket is closed and null is
 * returned.
 */
package com.melmerio.trans.ssl;

import android.content.Context;

import com.melmerio.trans.api.CommApi;
import com.melmerio.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.SocketFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SSLconnect {

	private static final String CLIENT_KEY_MANAGER = "X509";
	private static final String CLIENT_AGREEMENT = "SSL";
	private static final String CLIENT_TRUST_MANAGER = "X509";
	/**
	 * Holds the last socket made by any instance; connect sets it before connecting, so it can
	 * refer to a socket that is not yet connected.
	 */
	public static Socket socket = null;

	private Context mcontext;
	
	private OutputStream out = null;
	private InputStream in = null;
	public int errCode = 0;
	public String errMsg = "";
	public String zhujiMsg = "";
	private CommApi.CertInfo mcertInfo;
	public SSLconnect(CommApi.CertInfo mcertInfo) {
		this.mcertInfo = mcertInfo;
	}

	public Socket connect(String ip, int port) throws IOException {
		Socket created = null;
		try {
			// The local copy lets the catch block close exactly this call's socket even if another
			// call has since replaced the static one.
			socket = created = createSSLSocket();
			// just for time out check
			InetSocketAddress remoteAddr = new InetSocketAddress(ip,
					port);
			// The timeout is in milliseconds: 30 * 1000 = 30000, i.e. 30 seconds to establish the
			// connection.
			socket.connect(remoteAddr, 30 * 1000);
			return socket;

		} catch (Exception e) {
			Log.writeLog(e);
			e.printStackTrace();
			if (created != null) {
				try {
					created.close();
				} catch (IOException ignored) {
				}
				// Clears the shared field only if it still holds this call's socket.
				if (socket == created) {
					socket = null;
				}
			}
			return null;

		}
	}

	protected Socket createSSLSocket() throws IOException {

		SSLContext context = getSSLContext();
		// getSSLContext logs its own exceptions and returns null, so this turns that null into an
		// IOException for connect.
		if (context == null) {
			throw new IOException("导入证书失败"); //$NON-NLS-1$
		}
		SocketFactory factory = context.getSocketFactory();
		// The socket is created unconnected so connect can apply its own timeout.
		return factory.createSocket();
	}

	private SSLContext getSSLContext() {
		try {
			SSLContext context = SSLContext.getInstance(CLIENT_AGREEMENT);
			// 下面一行代码获得的只是TrustManagerFactorySpi的子类对象，用来信任证书
			TrustManagerFactory tmf = TrustManagerFactory
					.getInstance(CLIENT_TRUST_MANAGER);
			// Stays null when there is no client certificate stream, and then context.init
			// receives no key managers.
			KeyManagerFactory keyManager = null ;
			KeyStore kks = KeyStore.getInstance(KeyStore.getDefaultType());

			
			KeyStore tks = KeyStore.getInstance(KeyStore.getDefaultType());
			//本地证书加载
			InputStream clientCertIS = mcertInfo.getClientInputStream() ;
			if(clientCertIS != null){
				keyManager = KeyManagerFactory.getInstance(CLIENT_KEY_MANAGER) ;
				try {
					// The client key string is both the keystore password and the key password at
					// the init below; a null key passes null.
					kks.load(clientCertIS, mcertInfo.getClientKey() == null ? null : mcertInfo.getClientKey().toCharArray());
				} finally {
					clientCertIS.close();
				}
				keyManager.init(kks,  mcertInfo.getClientKey() == null ? null : mcertInfo.getClientKey().toCharArray());
			}
			InputStream CACertIS = mcertInfo.getCAInputStream() ;
			if(CACertIS != null){
				// install() asks mcertInfo for the CA stream again; CACertIS here only tests that
				// one exists and is then closed.
				TrustCertInstall certInstall = new TrustCertInstall(mcontext, mcertInfo) ;
				tks = certInstall.install() ;
				CACertIS.close();
				if (tks == null) {
					throw new IOException("导入证书失败"); //$NON-NLS-1$
				}
			}
			
			tmf.init(tks);
			//初始化SLLContext对象，设置它信任的证书
			context.init(keyManager == null ? null : keyManager.getKeyManagers(), tmf.getTrustManagers(), null);
			
			return context;
		} catch (Exception e) {
			Log.writeLog(e);
			e.printStackTrace();
			return null;
		}
	
	}

}
