package it.fabb.holhogallery.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class FileUtil {

	/**
	 * The file the camera app writes the picture to; the same file on every call.
	 */
	public static File getExternalTempFile(Context context) {
		return new File(Environment.getExternalStorageDirectory(), "holho_temp.jpg");
	}

	/**
	 * File path of a picked image: a file:// Uri's own path, for a content:// Uri the path that
	 * the content resolver gives in MediaStore's data column (null when it has none).
	 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme()))
			return uri.getPath();

		String path = null;
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			cursor.close();
		}
		return path;
	}
}
