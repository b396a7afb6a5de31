/*
 * Creates one directory level or deletes a regular file, given a path string.
 */
package com.cmcm.screenoff.d;

import java.io.File;

public class FileHelper{
	public static final String TAG = "KFileUtil";	
	
	public static File createDir(String strPath)
	{
		File dir = new File(strPath);
		dir.mkdir();
		return dir;
	}
	
	public static boolean deleteFile(String strPath)
	{
		boolean result = false;
		File file = new File(strPath);
		// True means an existing regular file was found and a delete was attempted.
		if(file.isFile() && file.exists())
		{
			file.delete();
			result = true;
		}
		return result;
	}
}
