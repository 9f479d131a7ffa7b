/*
 * Builds an in-memory trust keystore holding one X.509 CA certificate read from the CertInfo's CA
 * stream. The constructor records the store file path and CA password, then init either creates an
 * empty keystore or, when hasLoad is set, loads the store file and collects its aliases. install
 * returns the keystore at once if hasLoad is set; otherwise it parses the certificate and stores
 * it as a trusted entry, so later calls on the same object return the same store. saveToFile
 * writes the keystore to a path with the CA password. Failures are logged and reported as null.
 */
package com.melmerio.trans.ssl;

import android.content.Context;

import com.melmerio.trans.api.CommApi;
import com.melmerio.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class TrustCertInstall {
	private static final String TAG = "TrustCertInstall";
	private String mytruststore;
	private File truststoreFile;
	/**
	 * Set once the keystore has been filled, either from the file in init or from the CA stream in
	 * install.
	 */
	private boolean hasLoad;
	private KeyStore keystore = null;
	private List<String> listAliase;
	private CommApi.CertInfo mcertInfo;
	/**
	 * CA password; when null, a null char array is passed to load, store and the entry protection.
	 */
	private String trustPasswprd = null;
	public TrustCertInstall(Context context, CommApi.CertInfo mcertInfo) {
		mytruststore = "/mnt/sdcard/keystore/mytruststore";
		truststoreFile = new File(mytruststore);
		listAliase = new ArrayList<String>();
		trustPasswprd = mcertInfo.getCAPassword() ;
		this.mcertInfo = mcertInfo ;
		init();
	}

	private void init() {
		if (!hasLoad) {
			try {
				keystore = KeyStore.getInstance(KeyStore.getDefaultType());
				// Loading with a null stream creates an empty keystore, which setEntry needs
				// before it can add entries.
				keystore.load(null, null);

			} catch (Exception e) {
				Log.writeLog(e);
				e.printStackTrace();
			}
		} else {
			FileInputStream in = null;
			try {
				keystore = KeyStore.getInstance(KeyStore.getDefaultType());
				in = new FileInputStream(truststoreFile);
				keystore.load(in, trustPasswprd == null ? null :  trustPasswprd.toCharArray());
				in.close();
				hasLoad = true;
				keystore.size();

				Enumeration<String> alis = keystore.aliases();
				if (!alis.hasMoreElements()) {
					return;
				}
				// One password protection object is reused to read every entry.
				KeyStore.PasswordProtection pp = new KeyStore.PasswordProtection(trustPasswprd == null ? null : trustPasswprd.toCharArray());
				while (alis.hasMoreElements()) {
					String alia = alis.nextElement();
					listAliase.add(alia);
					java.security.KeyStore.Entry trustEntry = keystore.getEntry(alia, pp);
					Log.writeLog(TAG + "is trustEntry!");
					if (trustEntry instanceof KeyStore.TrustedCertificateEntry) {
						Log.writeLog(TAG + "is trustEntry!");
					}

				}

			} catch (Exception e) {
				Log.writeLog(e);
				e.printStackTrace();
			} finally {
				try {
					if (in != null) {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public KeyStore install() {

		if (hasLoad) {
			return keystore;
		}
		// setEntry replaces any entry that already has this alias.
		String certalia = "icbcCA";
		InputStream trustFile = mcertInfo.getCAInputStream() ;
		try {
			CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
			// Reads a single certificate; a malformed or empty stream throws CertificateException,
			// and the method returns null.
			X509Certificate cert = (X509Certificate) certFactory.generateCertificate(trustFile);
			// Trusted certificate entries take no protection parameter, hence null.
			keystore.setEntry(certalia, new KeyStore.TrustedCertificateEntry(cert), null);
			listAliase.add(certalia);

		} catch (CertificateException e) {
			Log.writeLog(e);
			e.printStackTrace();
			return null;
		} catch (KeyStoreException e) {
			Log.writeLog(e);
			e.printStackTrace();
			return null;
		} finally {
			try {
				// The CA stream is closed whether or not parsing succeeded.
				trustFile.close();

			} catch (IOException e) {
				Log.writeLog(e);
				e.printStackTrace();
			}
		}

		// Reached only on success, so a failed install leaves hasLoad false and a later call tries
		// again.
		hasLoad = true;
		return keystore;

	}

	private KeyStore saveToFile(String truststorename) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(truststorename);
			keystore.store(out, trustPasswprd == null ? null : trustPasswprd.toCharArray());
			out.flush();
			out.close();
		} catch (Exception e) {
			Log.writeLog(e);
			e.printStackTrace();
			return null;
		} finally {
			// Closes the stream if the try block failed before its own close.
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					Log.writeLog(e);
					e.printStackTrace();
				}
			}
		}
		return keystore;

	}

}
