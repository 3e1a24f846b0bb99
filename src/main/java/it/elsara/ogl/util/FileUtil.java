/*
 * Returns a directory under external storage, creating it with mkdir if it is absent, and lists
 * its entries. listFiles returns null if the path is not a directory.
 */
package it.elsara.ogl.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtil {

	public static File getExtResPathFile(Context context, String dirName) {
		File file = new File(Environment.getExternalStorageDirectory(), dirName);
		if (!file.exists())
			file.mkdir();
		return file;
	}

	public static File[] getExtResFileList(Context context, String dirName) {
		File file = getExtResPathFile(context, dirName);
		return file.listFiles();
	}

}
