/*
 * Drives a card terminal's service APIs from an Activity and logs each result code. onCreate first
 * round-trips an X500Principal through a JSONObject. It then starts a worker thread that
 * initializes the system API, logs version data and writes one flash record, and it wires the test
 * button to testTW. testTW writes bytes to contactless secure memory and reads them back. testRSA
 * loads two RSA keys and runs one encrypt and decrypt pass, and test starts two PIN prompts. Of
 * the three test methods, only testTW is called in this file.
 */
package com.example.a90apiservicestest;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.zenvoZo.R;
import com.melmerio.trans.api.ContactlessApi;
import com.melmerio.trans.api.PedApi;
import com.melmerio.trans.api.SystemApi;
import com.melmerio.transex.ped.IGetPinResultListenner;

import java.util.Arrays;

import javax.security.auth.x500.X500Principal;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    /**
     * Tag for the info-level logs written by the worker thread.
     */
    String LOG_TAG = "tag";
    Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a90_activity_main);
        mContext = getApplicationContext();


        // The principal is stored with put and read back with get plus a cast, so the cast relies
        // on put keeping the object's own type.
        X500Principal aa = new X500Principal("CN=Duke;OU=JavaSoft;O=Sun Microsystems;C=US");

        JSONObject json = new JSONObject();
        try {
            json.put("x500", aa);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        try {
            X500Principal principal = (X500Principal)json.get("x500") ;
        } catch (JSONException e1) {
            e1.printStackTrace();
        }



        // The service calls run off the UI thread, in this order: SystemInit_Api first, then the
        // version reads and the flash write.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemApi.SystemInit_Api(0, "/mnt/sdcard/test".getBytes(), MainActivity.this);

                Bundle bund2 = SystemApi.GetAllVersion_Api();
                Log.e("getversion", bund2.toString());


                Log.i(LOG_TAG,"getHardwareVersion:"+SystemApi.getHardwareVersion());

                // Writes the 15 bytes of the text to flash record 1; the return code is only
                // logged.
                int ret = SystemApi.writeFlashData_Api(1,"A data number 1".getBytes());
                Log.i(LOG_TAG,"basic write file to se ret:"+ret);
            }
        }).start();

        Button btn = (Button) findViewById(R.id.a90_btn_test);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                testTW();
            }
        });
    }

    /**
     * The write puts the 6 bytes of "abc111" at address 100, and the read asks for 6 bytes from
     * that same address into an 8-byte buffer. substring(0, 6) keeps only the requested bytes,
     * because the last two buffer bytes stay zero.
     */
    void testTW(){
        byte[] data;
        int ret;
        data = "abc111".getBytes();
        ret = ContactlessApi.writeSecurityMem_Api(100,data,data.length);
        Log.d("TW","write ret = "+ret);
        byte[] dataOut = new byte[8];
        ret = ContactlessApi.readSecurityMem_Api(100,dataOut,6);
        Log.d("TW","write ret = "+ret +"，dataOut :" +(new String(dataOut).substring(0, 6)));
    }

    /**
     * Key slot 1 gets the 48-byte modulus with public exponent bytes 01 00 01, which is 65537.
     * Slot 2 gets the same modulus with a 48-byte private exponent, so a block encrypted with slot
     * 1 can be decrypted with slot 2.
     */
    void testRSA(){
        // RSA private exponent; supply the real key bytes
        byte[] rsaPrivateIndex = new byte[48];
        byte[] rsaPublicIndex = new byte[]{1,0,1};
        byte[] mod = new byte[]{-77, 2, -23, -1, 91, 57, 72, -80, 119, 0, -116, 27, -5, 39, 125, -125, 1, -66, -82, -60, 10, -6, -43, 8, -14, 34, -64, -10, -80, 91, -64, -66, 76, 34, 109, -117, -86, -56, 4, -87, -104, 27, -4, -4, 119, 2, -107, -21};
        // There are 47 bytes of 0x01, one byte shorter than the modulus, so the number they form
        // stays below the modulus.
        byte[] clearText = new byte[47];
        byte[] cipherText = new byte[mod.length];
        byte[] dataOut = new byte[256];
        byte[] info = new byte[128];

        Arrays.fill(clearText, (byte)1);
        // info[0] is set to 1 for both key writes and cleared to 0 before the calculations. Each
        // calculation's log then shows what the call left in info[0].
        info[0]=(byte)1;

        byte[] aucExponent = new byte[256];
        System.arraycopy(rsaPublicIndex, 0, aucExponent, 0, rsaPublicIndex.length);
        int ret = PedApi.writeRSAKeyEx_Api(1,mod.length,mod,rsaPublicIndex.length, rsaPublicIndex, info);
        Log.i("rsa_test","pinpad write public key ret:"+ret+",public key len:"+rsaPublicIndex.length);

        ret = PedApi.writeRSAKeyEx_Api(2,mod.length,mod,rsaPrivateIndex.length, rsaPrivateIndex, info);
        Log.i("rsa_test","pinpad write private key ret:"+ret+",private key len:"+rsaPrivateIndex.length);

        info[0]=(byte)0;
        // The return value is used as the output length; the log prints the first and last output
        // bytes.
        ret = PedApi.calcRSAEx_Api(1,clearText.length,clearText,dataOut, info);
        Log.i("rsa_test","pinpad calc rsa ret:"+ret+",dataOut:"+(int)dataOut[0]+","+(int)dataOut[ret-1] +",info:"+(int)info[0]);
        // The slot-1 output is copied into a buffer the size of the modulus, and all 48 bytes of
        // that buffer are then decrypted with slot 2.
        System.arraycopy(dataOut, 0, cipherText, 0, ret);
        ret = PedApi.calcRSAEx_Api(2,cipherText.length,cipherText,dataOut, info);
        Log.i("rsa_test","pinpad calc rsa ret:"+ret+",dataOut:"+(int)dataOut[0]+","+(int)dataOut[ret-1] +",info:"+(int)info[0]);
    }



    /**
     * Runs an offline PIN prompt and then a listener-based prompt. Any exception from either call
     * is caught and printed here, so it never reaches the caller.
     */
    void test(){
        try {
            PedApi.PEDGetEMVOfflinePin_Api("\u8bf7\u8f93\u5165\u5bc6\u7801", 4, 6, 60);
            // The block is 4 bytes: index 0 stays 0 and indexes 1 to 3 hold 4, 5 and 6.
            byte[] aucPinBlock = new byte[4];
            aucPinBlock[1]=(byte)4;
            aucPinBlock[2]=(byte)5;
            aucPinBlock[3]=(byte)6;

            // Every callback only writes a log line, so no PIN result is kept.
            PedApi.PEDGetExpress_Api( "\u8bf7\u8f93\u5165\u5bc6\u7801", aucPinBlock, 60,  new IGetPinResultListenner.Stub() {
                @Override
                public void onTimerOut() throws RemoteException {
                    Log.i("123","timeout");
                }

                @Override
                public void onError(int errcode, String msg) throws RemoteException {
                    Log.i("123","timeout");
                }

                @Override
                public void onEnter(byte[] pinOut) throws RemoteException {
                    Log.i("123","timeout");
                }

                @Override
                public void onClick(int inputLen) throws RemoteException {
                    Log.i("123","timeout");
                }

                @Override
                public void onCancle() throws RemoteException {
                    Log.i("123","timeout");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
