/*
 * Launches the system camera with an output file and wraps that file in a Picture, which is kept
 * as the last one taken.
 */
package it.fabb.holhogallery.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import it.fabb.holhogallery.utils.FileUtil;

public class PhotoCamera {

	public static int TAKE_PICTURE_ACTION_CODE = 100;

	private Picture lastPicture;

	/**
	 * Uses request code 0 for the activity result.
	 */
	public Picture takePicture(Activity context) {
		return takePicture(context, 0);
	}

	public Picture takePicture(Activity context, int action) {
		Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// the camera app writes the picture to the external temp file
		takePictureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtil.getExternalTempFile(context)));

		context.startActivityForResult(takePictureIntent, action);
		// The Picture is built as soon as the camera is launched, but its bitmap is decoded only
		// in getImage, so the file is read later.
		lastPicture = new Picture(FileUtil.getExternalTempFile(context), context);
		return lastPicture;
	}

	public Picture getLastPicture() {
		return lastPicture;
	}
}
