/*
 * Checks the compression tools and the DES helpers with fixed inputs. The gzip test writes a large
 * text file into a temporary folder and compresses it to a .jz file. It then expands the result
 * twice, once to a file and once from its hex form to a string, and both must match the source.
 * The cipher test compares DesUtils outputs with known hex answers, including packet forms where
 * only the middle of the packet is encrypted.
 */
package com.zenvoZo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.melmerio.compress.CompressFile;
import com.melmerio.compress.DecompressFile;
import com.melmerio.compress.DecompressString;
import com.melmerio.utils.CommonConvert;
import com.melmerio.utils.DesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The gzip tools and DES/3DES (16-byte keys taken by the served BouncyCastle provider). */
public class CodecTest extends AppTestBase {

    /**
     * JUnit creates a new folder for each test and deletes it afterwards, so the .jz and b.txt
     * files never leak between runs.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void gzipToolsRoundTripAFile() throws Exception {
        StringBuilder text = new StringBuilder();
        // Two thousand lines with multi-byte UTF-8 characters make the input large and not pure
        // ASCII, so a charset slip in any step changes the bytes.
        for (int i = 0; i < 2000; i++)
            text.append("line ").append(i).append(" ₹ पंक्ति\n");
        File src = dir.newFile("a.txt");
        Files.write(src.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        CompressFile.main(new String[]{src.getPath()});
        File jz = new File(src.getPath() + ".jz");
        DecompressFile.main(new String[]{jz.getPath(), dir.getRoot() + "/b.txt"});
        assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(new File(dir.getRoot(), "b.txt").toPath()));
        // The .jz bytes are turned into hex because DecompressString takes a hex string, not raw
        // bytes.
        assertEquals(text.toString(), DecompressString.decompress(CommonConvert.bytes2HexString(Files.readAllBytes(jz.toPath())), "UTF-8"));
    }

    @Test
    public void desAndTripleDesGiveKnownAnswers() {
        // The key is 32 hex digits, that is 16 bytes, the length the comment on the class says the
        // provider accepts.
        String key = "0123456789ABCDEFFEDCBA9876543210";
        assertEquals("1A4D672DCA6CB335", DesUtils.encrypt("0123456789ABCDEF", key));
        assertEquals("0123456789ABCDEF", DesUtils.decrypt("1A4D672DCA6CB335", key));
        // bytes 10 .. length-3 go through in whole blocks; the header, trailer and the odd byte stay
        byte[] packet = DesUtils.encryptTDes(CommonConvert.hexStringToByte(key), "00112233445566778899" + "0123456789ABCDEF" + "EE" + "CCDD");
        // The packet is 21 bytes: a 10-byte header, 8 data bytes, one odd byte and a 2-byte
        // trailer. Bytes 10 to 18 are 9 bytes, so only one whole block is encrypted. It gives the
        // same ciphertext that encrypt gave above for this key and block.
        assertEquals("00112233445566778899" + "1A4D672DCA6CB335" + "EE" + "CCDD", CommonConvert.bytes2HexString(packet));
        // A 20-byte packet under an 8-byte single-DES key: bytes 10 to 17 form exactly one block,
        // and the 2-byte trailer passes through unchanged.
        byte[] des = DesUtils.encryptDes(CommonConvert.hexStringToByte("133457799BBCDFF1"), "00112233445566778899" + "0123456789ABCDEF" + "CCDD");
        assertEquals("00112233445566778899" + "85E813540F0AB405" + "CCDD", CommonConvert.bytes2HexString(des));
    }
}
