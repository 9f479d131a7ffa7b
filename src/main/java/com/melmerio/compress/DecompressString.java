/*
 * Turns a hex string of GZIP data back into text. CommonConvert.hexStringToByte gives the
 * compressed bytes, which are inflated in memory in 4096-byte chunks. The result is decoded with
 * the named charset. All exceptions reach the caller, and the GZIP stream is closed in finally
 * whenever it was created.
 */
package com.melmerio.compress;

import com.melmerio.utils.CommonConvert;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

public class DecompressString {

    public static String decompress(String hexStr, String encoding) throws Exception {
        GZIPInputStream gzIn = null;
        ByteArrayInputStream in;
        ByteArrayOutputStream out;
        byte[] array = CommonConvert.hexStringToByte(hexStr);

        int count;
        byte data[] = new byte[4096];

        try {
            in = new ByteArrayInputStream(array);
            out = new ByteArrayOutputStream();
            gzIn= new GZIPInputStream(in);

            while ((count = gzIn.read(data, 0, 4096)) > 0) {
                out.write(data, 0, count);
            }
            out.close();
            return new String(out.toByteArray(), encoding);
        } catch (Exception e) {
            throw e;
        } finally {
            if (gzIn != null) {
                gzIn.close();
            }
        }
    }

}
