/*
 * Collects pictures the user picks into a key-indexed SparseArray and lets callers fetch them by
 * key or cycle through them. Picking works either through a system chooser for image content or
 * through a directory dialog. The picking calls create the array; the caller must then pass the
 * result Uri to setPicture, which fills the slot and records its key as the last one. getPicture,
 * getNextPicture and setPicture all update lastPictureKey, which getLastPicture reads.
 */
package it.fabb.holhogallery.camera;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.SparseArray;

import it.fabb.holhogallery.utils.FileUtil;
import it.gallavel.io.DirectoryChooserDialog;

import java.io.File;

/***
 * allow to 
 * 		- show filemanager 
 * 		- return for selected photo 
 * 		
 */
public class PhotoGallery {

	public static int TAKE_PICTURE_ACTION_CODE = 101;

	private int lastPictureKey;
	private int index;

	private SparseArray<Picture> selectedPictures;

	public void takePicture(Fragment context) {
		takePicture(context, 0);
	}

	public void takePicture(Fragment context, int action) {
		if (selectedPictures == null)
			selectedPictures = new SparseArray<Picture>();

		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		context.startActivityForResult(Intent.createChooser(intent, "Select Picture"), action);
	}

	public void takePicture(Context context, DirectoryChooserDialog.ChosenDirectoryListener chooseDirectoryListener) {
		if (selectedPictures == null)
			selectedPictures = new SparseArray<Picture>();

		selectFile(context, chooseDirectoryListener);
	}

	private void selectFile(Context context, DirectoryChooserDialog.ChosenDirectoryListener chooseDirectoryListener) {
		DirectoryChooserDialog directoryChooserDialog = new DirectoryChooserDialog(context, chooseDirectoryListener);
		directoryChooserDialog.setNewFolderEnabled(false);
		directoryChooserDialog.chooseDirectory(Environment.getExternalStorageDirectory().getAbsolutePath());
	}

	public void setLastPicture(Activity context, Uri data) {
		setPicture(context, data, 0);
	}

	public void setPicture(Activity context, Uri data, int index) {
		// Resolves the content Uri to a file path; the new picture replaces any picture already
		// stored under the same key.
		final String path = FileUtil.getPath(context, data);
		File file = new File(path);

		selectedPictures.put(index, new Picture(file, context));
		lastPictureKey = index;
	}

	
	public Picture getLastPicture() {
		return getPicture(lastPictureKey);
	}

	public Picture getPicture(int index) {
		if (selectedPictures == null)
			return null;
		// Reading a picture also makes its key the last one.
		lastPictureKey = index;
		return selectedPictures.get(index);
	}

	public void start() {
		index = -1;
	}
	
	// cycles through the selected pictures, wrapping around after the last one
	public Picture getNextPicture() {
		if (selectedPictures == null)
			return null;
		// index is a position, not a key. At the last position it goes back to -1, so the
		// increment returns position 0; with three pictures the positions run 0, 1, 2, 0.
		if (selectedPictures.size() <= index+1) {
			start();
		}
		
		index++;
		lastPictureKey = selectedPictures.keyAt(index);
		return selectedPictures.get(lastPictureKey);
	}
	public Boolean isEmpty() {
		return selectedPictures == null || selectedPictures.size() == 0;
	}

	public int length() {
		return	selectedPictures == null ? 0 : selectedPictures.size();
	}
}
