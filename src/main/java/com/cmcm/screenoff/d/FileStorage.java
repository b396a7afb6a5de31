/*
 * Writes a UTF-8 string into a subdirectory of the app's files directory under an exclusive file
 * lock, and reads a file back as a UTF-8 string.
 */
package com.cmcm.screenoff.d;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;

public class FileStorage {
	public final static int BUFFER_SIZE = 1024;
	private Context context = null;
	public FileStorage(Context context) {
		this.context = context;
	}
	/**
	 * The subdirectory must already exist. Opening the stream truncates the file before the lock
	 * is tried, so when tryLock returns null the file is left empty and false is returned.
	 */
	public boolean writeFile(String dir, String name, String value) throws IOException {
		boolean ret = false;
		File file = new File(context.getFilesDir().getAbsolutePath() + File.separatorChar + dir, name);
		FileOutputStream fout = new FileOutputStream(file);
		try {
			FileLock lock = fout.getChannel().tryLock();
			byte[] bytes = value.getBytes("UTF-8");
			if (null != lock) {
				fout.write(bytes);
				lock.release();
				ret = true;
			}
		} finally {
			fout.close();
		}
		return ret;
	}

	public static String readFile(File file) throws IOException {
		FileInputStream fis = new FileInputStream(file);
		String read = null;
		// available() only sizes the read buffer, capped at 1024 bytes, and the loop reads to end
		// of file, so longer files still come back whole. A file reporting 0 available bytes
		// returns null.
		int size = fis.available();
		if (size > BUFFER_SIZE) {
			size = BUFFER_SIZE;
		}
		if (size > 0) {
			byte[] bytes = new byte[size];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int len = 0;
			while((len = fis.read(bytes)) != -1) {
				baos.write(bytes, 0, len);
			}
			fis.close();
			byte[] data = baos.toByteArray();
			baos.close();
			read = new String(data, "UTF-8");
		}
		else {
			fis.close();
		}
		return read;
	}
}
