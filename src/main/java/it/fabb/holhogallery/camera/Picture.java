/*
 * Holds one image and prepares it for display; the image is either given directly as a Bitmap or
 * loaded lazily from a file. getImage decodes the file once, scales it to fit 1920x1920, applies
 * the EXIF flip or rotation and caches the result; reload clears the cache and decodes again. On
 * any load failure the cached image becomes a default drawable resource and a toast is shown.
 * addBitmap draws onto the cached image, so its marks last until the next reload.
 */
package it.fabb.holhogallery.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import it.fabb.holhogallery.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Picture {
	private String TAG = Picture.class.getName();

	private final Context context;
	private final File rawFileData;
	private Bitmap pics;
	// TODO use it as static?
	private int x, y;
	private int rotation = 0;
	private boolean vertical;
	private ExifInterface exif;

	public Picture(Bitmap img) {
		rawFileData = null;
		context = null;
		x = img.getWidth();
		y = img.getHeight();
		pics = img;
	}

	public Picture(File tmpLocation, Context context) {
		this.rawFileData = tmpLocation;
		this.context = context;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		x = dm.widthPixels;
		y = dm.heightPixels;
	}

	public int[] getDisplaySize() {
		return new int[] { x, y };
	}
	
	public Bitmap getImage() {
		if (pics == null) {
			try {
				Bitmap img = BitmapFactory.decodeFile(Uri.fromFile(rawFileData).getPath());
				// scale image to fit at most 1920x1920
				img = scaleDown(img, 1920, 1920, false);
				// load exif data
				exif = new ExifInterface(rawFileData.getAbsolutePath());
				// When the tag is missing the default is FLIP_HORIZONTAL, which none of the checks
				// below match, so the image is kept as decoded.
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_FLIP_HORIZONTAL);

				if (orientation == ExifInterface.ORIENTATION_FLIP_VERTICAL) {
					Log.i(TAG, "ExifInterface.ORIENTATION_FLIP_VERTICAL");
					Matrix flip = new Matrix();
					// Scaling y by -1 mirrors the image top to bottom.
					flip.postScale(1, -1);
					img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), flip, true);
				}
				if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
					rotation = 90;
					Log.i(TAG, "ExifInterface.ORIENTATION_ROTATE_90");
				}
				if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
					rotation = 180;
					Log.i(TAG, "ExifInterface.ORIENTATION_ROTATE_180");
				}
				if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
					rotation = 270;
					Log.i(TAG, "ExifInterface.ORIENTATION_ROTATE_270");
				}
				// Only 90 and 270 swap width and height, so only those mark the picture vertical.
				vertical = (orientation == ExifInterface.ORIENTATION_ROTATE_90)
						|| (orientation == ExifInterface.ORIENTATION_ROTATE_270);
				pics = img;
				// The unrotated bitmap is recycled only when a rotated copy has replaced it;
				// otherwise it is the cached image itself.
				if (rotation != 0) {
					pics = rotate(img, rotation);
					img.recycle();
				}
				Log.d(TAG, "pics dimension w:" + pics.getWidth() + " h:" + pics.getHeight());
			} catch (FileNotFoundException e) {
				Log.e(TAG, "Error on file: " + rawFileData.getAbsolutePath() + " try loading default background", e);
				pics = BitmapFactory.decodeResource(context.getResources(), R.drawable.select_image);
				Toast.makeText(context, R.string.err_file_load, Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				Log.e(TAG, "Error on file: " + rawFileData.getAbsolutePath() + " try loading default background", e);
				pics = BitmapFactory.decodeResource(context.getResources(), R.drawable.select_image);
				Toast.makeText(context, R.string.err_file_load, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				Log.e(TAG, "Error on file: " + rawFileData.getAbsolutePath() + " try loading default background", e);
				pics = BitmapFactory.decodeResource(context.getResources(), R.drawable.select_image);
				Toast.makeText(context, R.string.err_file_load, Toast.LENGTH_LONG).show();
			}
		}

		return pics;
	}

	public Picture reload() {
		pics = null;
		getImage();
		return this;
	}
	
	public Drawable getDrawable() {
		// The Bitmap constructor leaves context null, so in that case the drawable gets null
		// resources.
		return new BitmapDrawable(context == null ? null : context.getResources(), getImage());
	}

	// scale a bitmap to fit the given bounds, keeping its aspect ratio
	public Bitmap scaleDown(Bitmap realImage, float maxImageSizeX, float maxImageSizeY, boolean filter) {
		// The smaller of the two ratios keeps both sides within bounds: a 4000x3000 image in
		// 1920x1920 gives ratio 0.48 and a size of 1920x1440. Images smaller than the bounds are
		// scaled up.
		float ratio = Math.min(maxImageSizeX / realImage.getWidth(), maxImageSizeY / realImage.getHeight());
		int width = Math.round(realImage.getWidth() * ratio);
		int height = Math.round(realImage.getHeight() * ratio);

		return Bitmap.createScaledBitmap(realImage, width, height, filter);
	}

	public boolean isVertical() {
		return vertical;
	}

	public void addBitmap(Bitmap decorator, float x, float y) {
		// Draws onto the cached image itself, so the decoration lasts until reload().
		// The default image from resources is immutable: draw on a mutable copy of it.
		if (!getImage().isMutable())
			pics = pics.copy(Bitmap.Config.ARGB_8888, true);
		Canvas c = new Canvas(pics);
		c.drawBitmap(decorator, x, y, null);
		c.save();
	}
	
	// rotate a bitmap
	public Bitmap rotate(Bitmap source, int angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// createBitmap with a matrix sizes the result to the rotated bounds, so a 90 degree turn
		// swaps width and height.
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

}
