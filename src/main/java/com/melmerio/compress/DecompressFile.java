/*
 * Restores a GZIP file from the command line, in the same way as the compress tool. main validates
 * the arguments and picks the output path: the second argument, or the source path plus ".txt".
 * decompress inflates the source through a GZIPInputStream in 4096-byte chunks into a plain
 * FileOutputStream. Errors are logged and printed, and the finally block closes both raw streams.
 */
package com.melmerio.compress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPInputStream;

/**
 * 解压文件
 *
 * 使用GZIP解压文件
 *
 */
public class DecompressFile {

    private static void usage() {
        System.out.println("decompress.bat SrcFile [OutFile]");
    }

    private static void decompress(File srcFile, File outFile) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(outFile);
            // The GZIPInputStream constructor reads the GZIP header at once, so a source that is
            // not GZIP data fails here and goes to the catch.
            GZIPInputStream gzIn = new GZIPInputStream(in);
            int count;
            byte data[] = new byte[4096];
            while ((count = gzIn.read(data, 0, 4096)) > 0) {
                out.write(data, 0, count);
            }
            // out is closed before the success message so the written data is flushed; the finally
            // block closes it again.
            out.close();
            System.out.println("解压文件" + srcFile.getPath() + "成功");
            System.out.println("输出文件" + outFile.getPath());
            System.out.println("可用UE打开查看内容");
        } catch (Exception e) {
            com.melmerio.utils.Log.writeLog(e);
            e.printStackTrace();
            System.out.println("解压缩文件失败");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    com.melmerio.utils.Log.writeLog(e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    com.melmerio.utils.Log.writeLog(e);
                }
            }
        }
    }

    public static void main(String args[]) {
        if (args == null || args.length < 1) {
            usage();
            System.exit(1);
        }

        File srcFile, outFile;
        srcFile = new File(args[0]);
        if (!srcFile.exists()) {
            System.out.println("文件" + srcFile.getName() + "不存在");
            System.exit(1);
        }
        if (!srcFile.isFile()) {
            System.out.println(srcFile.getName() + "不是文件");
            System.exit(1);
        }

        if (args.length > 1) {
            outFile = new File(args[1]);
        } else {
            // The default name only appends ".txt", so "data.bin.jz" becomes "data.bin.jz.txt".
            outFile = new File(args[0] + ".txt");
        }
        decompress(srcFile, outFile);
    }
}
