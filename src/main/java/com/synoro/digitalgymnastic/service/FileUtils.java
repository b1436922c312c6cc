/*
 * Reads and writes files under the external storage root, building each path by appending the
 * given name to SDPATH. Names are therefore relative, and any directory part must end with "/".
 * write2SDFromInput creates the directory and file and copies a stream into it, while file2Array
 * reads a whole file into memory.
 */
package com.synoro.digitalgymnastic.service;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	private String SDPATH;

	private int FILESIZE = 4 * 1024;

	public FileUtils() {
		SDPATH = Environment.getExternalStorageDirectory() + "/";
	}

	public String getSDPATH() {
		return SDPATH;
	}

	public File createSDFile(String fileName) throws IOException {
		File file = new File(SDPATH + fileName);

		// createNewFile leaves an existing file as it is, and its false result is ignored, so the
		// same File is returned either way. It throws if the parent directory is missing.
		file.createNewFile();

		return file;
	}

	public File createSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);

		// mkdir creates one level only, so a nested dirName whose parent is absent fails without
		// any sign.
		dir.mkdir();

		return dir;
	}

	public boolean isFileExist(String fileName) {
		File file = new File(SDPATH + fileName);

		return file.exists();
	}

	public void deleteFile(String fileName) {
		File file = new File(SDPATH + fileName);

		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * path must end in a separator because it is joined directly to fileName: "logs/" and "a.txt"
	 * give SDPATH + "logs/a.txt". The caller keeps input and must close it. After any failure the
	 * returned File may be null or only partly written.
	 */
	public File write2SDFromInput(String path, String fileName,
			InputStream input) {
		File file = null;
		OutputStream output = null;

		try {

			createSDDir(path);
			file = createSDFile(path + fileName);

			output = new FileOutputStream(file);
			byte buffer[] = new byte[FILESIZE];
			int temp;

			while ((temp = input.read(buffer)) > 0) {
				output.write(buffer, 0, temp);
			}

			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return file;
	}

	public byte[] file2Array(File file) {
		InputStream input = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			input = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			int numRead = 0;
			while ((numRead = input.read(buffer)) != -1) {
				bos.write(buffer, 0, numRead);//向缓冲区中写入读到的数据
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {//不论运行结果是否异常，都会关闭输入流和流缓冲区
			try {
				if (input != null) {
					input.close();
				}
				if (bos != null) {
					bos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// If reading fails, the bytes read so far are returned, which may be an empty array.
		return bos.toByteArray();//返回读取到的文件内容
	}
}
