/*
 * Stores and reloads data as files: one method writes a serialized object under the application
 * directory, and the others read all lines of a text file or append one line to it. Each method
 * handles its own I/O errors, by a return code, null or a printed trace.
 */
package com.melmerio.utils;

import com.melmerio.trans.api.constants.GlobalConstants;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class FileUtils{
	
	public static int SaveFile(Object obj,String filePath){
		try{
			// The path is relative to GlobalConstants.CurAppDir, unlike the line methods, which
			// use fileName as given.
			File file=new File(GlobalConstants.CurAppDir+"/"+filePath);
			if(!file.exists())
				file.createNewFile();
			// Mode "rw" writes from offset 0 without truncating, so a shorter save leaves the
			// older tail in place; the length prefix marks where the new data ends.
			RandomAccessFile rfile = new RandomAccessFile(file,"rw");
			try{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectOutputStream objout = new ObjectOutputStream(out);
			objout.writeObject(obj);
			objout.flush();
			byte buf[]=out.toByteArray();
			// 先写入序列化数据长度，再写入数据
			rfile.writeInt(buf.length);
			rfile.write(buf);
			objout.close();
			}finally{
				rfile.close();
			}
			return 0;
		}catch (Exception e) {
			// Any failure, such as an object that is not Serializable, yields 1; success yields 0.
			return 1;
		}
	}

	public static List ReadFileLine(String fileName){
		List list = new ArrayList();
		try{
			BufferedReader br = new BufferedReader(new FileReader(new File(fileName)));
			try{
			String temp = null;
			StringBuffer buffer = new StringBuffer();
			while((temp = br.readLine())!=null){
				// Lines are stored without their terminators, in file order.
				list.add(temp);
			}
			return list;
			}finally{
				br.close();
			}
		}catch(Exception e){
			// A missing or unreadable file gives null, not an empty list.
			return null;
		}
	}
	
	public static void WriteFileLine(String fileName,String content){
		try{
			content +="\n";
			// The true flag appends, creating the file if absent; text uses the platform default
			// charset.
			FileWriter writer = new FileWriter(fileName, true);
			try{
				writer.write(content);
			}finally{
				writer.close();
			}
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
}
