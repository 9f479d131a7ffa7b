/*
 * Compresses one file with GZIP from the command line. main checks the arguments and the source
 * file, then picks the output path: the second argument, or the source path plus ".jz". compress
 * copies the source through a GZIPOutputStream in 4096-byte chunks. Failures are logged and
 * printed rather than thrown, and both file streams are closed in the finally block.
 */
package com.melmerio.compress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 压缩文件
 *
 * 使用GZIP压缩文件，压缩后文件后缀改成jz
 *
 */
public class CompressFile {

    private static void usage() {
        System.out.println("compress.bat SrcFile [OutFile]");
    }

    private static void compress(File srcFile, File outFile) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(outFile);
            GZIPOutputStream gzOut = new GZIPOutputStream(out);
            int count;
            byte data[] = new byte[4096];
            // read returns -1 at end of file, and the "> 0" test ends the loop on that value.
            while ((count = in.read(data, 0, 4096)) > 0) {
                gzOut.write(data, 0, count);
            }
            // Closing gzOut writes the GZIP trailer and also closes out; the success messages
            // print only after this close succeeds.
            gzOut.close();
            System.out.println("压缩文件" + srcFile.getPath() + "成功");
            System.out.println("输出文件" + outFile.getPath());
            System.out.println("可用UE以16进制模式打开查看内容");
        } catch (Exception e) {
            com.melmerio.utils.Log.writeLog(e);
            e.printStackTrace();
            System.out.println("压缩文件失败");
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
            // With no second argument, "data.bin" is written to "data.bin.jz" next to the source.
            outFile = new File(args[0] + ".jz");
        }
        compress(srcFile, outFile);
    }
}
