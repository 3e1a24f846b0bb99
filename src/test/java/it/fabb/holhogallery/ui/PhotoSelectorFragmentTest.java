package it.fabb.holhogallery.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import it.fabb.holhogallery.AppEnv;
import it.fabb.holhogallery.HomeActivity;
import it.fabb.holhogallery.R;
import it.fabb.holhogallery.camera.PhotoGallery;
import it.fabb.holhogallery.camera.Picture;
import it.fabb.holhogallery.ui.piramid.PiramidMin3dActivity;
import it.fabb.holhogallery.ui.piramid.ZedPhotoActivity;
import it.fabb.holhogallery.utils.FileUtil;
import it.gallavel.io.adapter.FileDataAdapter;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectorFragmentTest {
	Application app = RuntimeEnvironment.getApplication();
	HomeActivity a;
	PhotoSelectorFragment f;

	@Before
	public void reset() {
		AppEnv.i(app).destroyEnviroment();
	}

	void go() {
		a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		f = (PhotoSelectorFragment) a.getFragmentManager().findFragmentById(R.id.content_frame);
	}

	PhotoGallery g() {
		return AppEnv.i(app).getPhotoGallery();
	}

	static File img(String n) throws Exception {
		File i = new File(Environment.getExternalStorageDirectory(), n);
		i.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(i)) {
			Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return i;
	}

	static String text(View v, int id) {
		return "" + ((TextView) v.findViewById(id)).getText();
	}

	void shown(int id, Picture p) {
		// A 200x100 image is expected at 960 px high. The camera test shows the 2:1 ratio is kept,
		// giving 1920x960.
		assertEquals(960, p.getImage().getHeight());
		assertSame(p.getImage(), ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap());
	}

	/**
	 * Clicks a slot, then clicks the given rows in the chooser list of the dialog that the click
	 * opened.
	 */
	ListView pick(int slot, int... rows) {
		a.findViewById(slot).performClick();
		ListView l = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		for (int r : rows)
			l.performItemClick(null, r, r);
		return l;
	}

	/** The internal chooser fills a slot; a file that is no image takes the err_file_load path */
	@Test
	public void internalChooser() throws Exception {
		File p = img("pics/a.png");
		// A file that isn't an image, which sorts after a.png in the same folder.
		new File(p.getParent(), "b.txt").createNewFile();
		go();
		ListView l = pick(R.id.photoView);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(l.getAdapter() instanceof FileDataAdapter);
		// The chooser starts at the external storage root. Row 0 is ".." and row 1 is the pics
		// folder.
		assertEquals(Environment.getExternalStorageDirectory().getPath(), shadowOf(d).getTitle());
		assertEquals("..", ((File) l.getItemAtPosition(0)).getName());
		assertEquals(p.getParentFile(), l.getItemAtPosition(1));
		l.performItemClick(null, 1, 1);
		assertEquals(p.getParent(), shadowOf(d).getTitle());
		assertEquals(p, l.getItemAtPosition(1));
		View r = l.getAdapter().getView(1, null, l);
		// A file row shows its name and its size in bytes.
		assertEquals("a.png" + p.length(), text(r, R.id.listview_lblTimerName) + text(r, R.id.listview_lblTimerElapse));
		l.performItemClick(null, 1, 1);
		assertFalse(d.isShowing());
		shown(R.id.photoView, g().getPicture(1));
		// Makes the decoding of b.txt fail, so the second pick takes the error toast path.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		pick(R.id.photoView1, 1, 2);
		assertEquals(app.getString(R.string.err_file_load), ShadowToast.getTextOfLatestToast());
		assertNotNull(g().getPicture(2).getImage());
	}

	public static class P extends ContentProvider {
		static String path;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Answers any query with one row whose only value is path, under the requested column.
		 * FileUtil.getPath reads that value as the data column.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(p);
			c.addRow(new Object[] { path });
			return c;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** The system picker, a content:// result through the media provider, code 101, no data */
	@Test
	public void systemPicker() throws Exception {
		// Turns the in-app chooser off, so a slot click goes to the system picker.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(AppEnv.HOLHO_USE_INTERNAL_FILE_CHOOSER_KEY, false).commit();
		P.path = img("b.png").getPath();
		Robolectric.setupContentProvider(P.class, "t");
		go();
		a.findViewById(R.id.photoView1).performClick();
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		// Slot photoView1 is gallery slot 2 and also gives the request code. The GET_CONTENT
		// intent travels inside a chooser as EXTRA_INTENT.
		assertEquals(2, r.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) r.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		f.onActivityResult(2, -1, new Intent().setData(Uri.parse("content://t/1")));
		Picture p = g().getPicture(2);
		shown(R.id.photoView1, p);
		// A cancelled result and an OK result without data must change nothing: the gallery keeps
		// one picture and no toast appears.
		f.onActivityResult(3, 0, null);
		f.onActivityResult(4, -1, new Intent());
		assertEquals(1, g().length());
		assertNull(ShadowToast.getLatestToast());
		f.onActivityResult(101, -1, new Intent().setData(Uri.fromFile(new File(P.path))));
		assertNotSame(p, g().getLastPicture());
	}

	/** The pyramid button */
	@Test
	public void pyramidButton() throws Exception {
		go();
		a.findViewById(R.id.img_piramid_btn).performClick();
		// With an empty gallery, the button only shows the select_foto toast and starts nothing.
		assertEquals(app.getString(R.string.select_foto), text(ShadowToast.getLatestToast().getView(), R.id.HolhoMessage));
		assertNull(shadowOf(a).getNextStartedActivity());
		img("c.png");
		pick(R.id.photoView, 1);
		a.findViewById(R.id.img_piramid_btn).performClick();
		// The default styles open the 3D pyramid activity, while FLAT with Zed opens the Zed photo
		// activity.
		assertEquals(PiramidMin3dActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		AppEnv.i(app).setPrefFaceStyleCode(a, "FLAT");
		AppEnv.i(app).setPrefPiramidStyleCode(a, "Zed");
		a.findViewById(R.id.img_piramid_btn).performClick();
		assertEquals(ZedPhotoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** The camera writes to the temp file, the Picture reads it */
	@Test
	public void camera() throws Exception {
		go();
		// takePicture returns the Picture at once. The image is written to the temp file only
		// afterwards, and getImage still reads it.
		Picture p = AppEnv.i(app).getPhotoCamera().takePicture(a);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, i.getAction());
		File t = FileUtil.getExternalTempFile(a);
		assertEquals(Uri.fromFile(t), i.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		img(t.getName());
		assertEquals(1920, p.getImage().getWidth());
		assertEquals(960, p.getImage().getHeight());
		ExifInterface e = new ExifInterface(t.getPath());
		e.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_180);
		e.saveAttributes();
		// An EXIF orientation of 180 makes reload rotate the bitmap.
		assertTrue(shadowOf(p.reload().getImage()).getDescription().contains("rotate 180"));
	}

	/** PhotoGallery: empty when fresh; getNextPicture skips key gaps and wraps around */
	@Test
	public void gallery() {
		PhotoGallery g = new PhotoGallery();
		assertNull(g.getPicture(1));
		assertNull(g.getNextPicture());
		assertTrue(g.isEmpty());
		assertEquals(0, g.length());
		go();
		// After takePicture with null, only the two pictures set at keys 1 and 3 count, so length
		// is 2.
		g.takePicture(a, null);
		g.setPicture(a, Uri.parse("file:///1"), 1);
		g.setPicture(a, Uri.parse("file:///3"), 3);
		assertFalse(g.isEmpty());
		assertEquals(2, g.length());
		Picture p = g.getPicture(1), q = g.getPicture(3);
		// After start, getNextPicture returns key 1, then key 3, then key 1 again, skipping the
		// missing key 2. getLastPicture then returns the last picture it gave.
		g.start();
		assertSame(p, g.getNextPicture());
		assertSame(q, g.getNextPicture());
		assertSame(p, g.getNextPicture());
		assertSame(p, g.getLastPicture());
	}
}
