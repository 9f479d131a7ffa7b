/*
 * Reads and writes files: a serialized-object save, whole-text reads and writes gated on mounted
 * external storage, and byte-level operations that take a byte-buffer name and resolve it under a
 * shared base directory. The byte-level methods build every path from the static filePath set by
 * setFilePath, so it must be set before they are called. They report results as small integer
 * codes rather than exceptions.
 */
package com.melmerio.vm20sdk.utils;

import com.melmerio.utils.CommonConvert;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;

public class FileUtils {

    public static int SaveFile(Object obj,String filePath) {
        try{
            File file = new File(filePath);
            if(!file.exists())
            {
                //判断文件是否存在，如果不存在就新建函数
                //创建一个新文件
                file.createNewFile();
            }

            // The object is serialized in memory first so its length can be written ahead of it.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream objout = new ObjectOutputStream(out);
            objout.writeObject(obj);
            objout.flush();
            byte[] buf=out.toByteArray();
            RandomAccessFile rfile = new RandomAccessFile(file,"rw");
            // The record is a 4-byte big-endian length followed by the serialized bytes, written
            // from offset 0; the file is not truncated, so bytes from a longer earlier file remain
            // past the record and a reader must go by the prefix.
            rfile.writeInt(buf.length);
            rfile.write(buf);
            rfile.close();
            objout.close();
            return 0;
        }catch(Exception e)
        {
            // 0 means saved; 1 covers every failure, including an object that cannot be
            // serialized.
            return 1;
        }
    }

    public static String readText(String path, String fileName){
        // Only checks that external storage is mounted, whatever path is given.
        if(!isAvailable())
            return null;
        String file = path + "/" + fileName;
        try{
            BufferedReader br = new BufferedReader(new FileReader(file));
            StringBuffer buffer = new StringBuffer();
            String line ;
            // readLine drops line terminators, so lines are joined with nothing between them:
            // "a\nb" reads back as "ab".
            while((line = br.readLine()) != null){
                buffer.append(line);
            }
            br.close();
            return buffer.toString();
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public static boolean writeText(String path, String fileName, String content, boolean isAppend){
        if(!isAvailable()){
            return false;
        }
        File file = new File(path);
        if(!file.exists() || !file.isDirectory()) {
            // If mkdirs fails, FileWriter throws below and the method returns false.
            file.mkdirs();
        }
        try{
            FileWriter fw = new FileWriter(path+"/"+fileName,isAppend);
            fw.write(content);
            fw.close();
            return true;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isAvailable(){
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Base directory shared by all byte-name file methods; until it is set it is null and names
     * resolve under "null/".
     */
    private static String filePath;

    /**
     * 设置文件存储路径
     * @param filePath
     */
    public static void setFilePath(String filePath) {
        FileUtils.filePath = filePath;
    }

    /**
     * 获取文件存储路径
     * @return
     */
    public static String getFilePath() {
        return filePath;
    }

    public static int WriteFile(byte[] fname, byte[] Data, int offset, int len) {
        int ret;
        // The name is the first ByteUtils.strlen(fname) bytes, and an empty name returns 1. Other
        // codes: 2 create failed, 4 open or write failed, 0 written.
        if(ByteUtils.strlen(fname)<=0){
            return 1;
        }
        String FileName = filePath+"/"+CommonConvert.bytesToString(fname,0,ByteUtils.strlen(fname));
        File targetFile = new File(FileName);
        if(!targetFile.exists()){
            try {
                targetFile.createNewFile();
            }catch (IOException e){
                e.printStackTrace();
                return 2;
            }
        }
        try {
            java.io.RandomAccessFile raf = new java.io.RandomAccessFile(targetFile,"rw");
            // Seeking past the end and writing there grows the file to offset+len bytes.
            raf.seek(offset);
            raf.write(Data,0,len);
            raf.close();
            ret = 0;
        }catch (Exception e){
            e.printStackTrace();
            ret = 4;
        }
        return ret;
    }

    public static int ReadFile(byte[] fname,byte[] buff,long start){
        int ret;
        if(ByteUtils.strlen(fname)<=0){
            return 1;
        }
        String FileName = filePath+"/"+CommonConvert.bytesToString(fname,0,ByteUtils.strlen(fname));
        File targetFile = new File(FileName);
        byte[] data = new byte[buff.length];
        try {
            java.io.RandomAccessFile raf = new java.io.RandomAccessFile(targetFile, "r");
            raf.seek(start);
            // A single read may return fewer than buff.length bytes; the rest of data stays zero
            // and is still copied, so buff is zero past end of file while the code is still 0. A
            // missing file throws and returns 3.
            raf.read(data,0,buff.length);
            raf.close();
            ret = 0;
            System.arraycopy(data,0,buff,0,data.length);
        }catch (Exception e){
            e.printStackTrace();
            ret = 3;
        }
        return ret;
    }

    public static int GetFileSize(byte[] fname) {
        int ret = -1;
        try {

            if(ByteUtils.strlen(fname)<=0 ){
                return ret;
            }

            String FileName = filePath+"/"+CommonConvert.bytesToString(fname,0,ByteUtils.strlen(fname));


            File f = new File(FileName);
            // Missing paths and directories give 0; errors, and lengths over Integer.MAX_VALUE
            // that parseInt rejects, give -1.
            if (f.exists() && f.isFile())
                ret = Integer.parseInt(String.valueOf(f.length()));
            else
                ret=0;

        } catch (Exception e) {
            ret = -1;
        }
        return ret;
    }

    public static int DeleteFile(byte[] fname) {
        int ret = 0;
        String FileName = filePath+"/"+CommonConvert.bytesToString(fname,0,ByteUtils.strlen(fname));
        if(FileName == null) {
            return 1;
        }

        File f;
        try {
            f = new File(FileName);
            // Returns 1 if the path is missing, is not a regular file (an empty name resolves to
            // the base directory itself), or cannot be deleted; 0 only after a successful delete.
            if (!f.exists())
                return 1;
            if(!f.isFile())
                return 1;
        } catch (Exception e) {
            return 1;
        }

        try {
            boolean ok = f.delete();
            if (!ok) {
                ret = 1;
            }
        } catch (Exception e) {
            ret = 1;
        }

        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    public static int IsFileExist(byte[] fname)
    {
        String FileName = filePath+"/"+CommonConvert.bytesToString(fname,0,ByteUtils.strlen(fname));
        if(FileName == null) {
            return 1;
        }

        try {
            File f = new File(FileName);
            // 0 for an existing regular file, 3 for a missing path or a directory, 2 if an
            // exception is thrown.
            if (f.exists() && f.isFile())
                return 0;
            else
                return 3;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }
}
