/*
 * Robolectric tests that drive the photo and min3d display activities, PiramidImageProcessor and
 * OneTaskPausableScheduler through the app's own objects. setUp clears the AppEnv state and the
 * static min3d texture manager so no test sees state left by another. photos sets the face style,
 * piramid style and slide-show time preferences and fills the PhotoGallery with blank 40x20 PNG
 * files. The other helpers read back what an activity shows: the displayed bitmap, its mirroring
 * matrix, the drawing description recorded by Robolectric's shadows, or an object's texture. They
 * also drive frames, touches and real-time waits by hand.
 */
package it.fabb.holhogallery.ui.piramid;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.*;
import android.view.MotionEvent;
import android.view.MotionEvent.*;
import it.fabb.holhogallery.*;
import it.fabb.holhogallery.camera.*;
import it.fabb.holhogallery.camera.Picture;
import it.fabb.holhogallery.processor.PiramidImageProcessor;
import it.fabb.holhogallery.scheduler.OneTaskPausableScheduler;
import java.io.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import min3d.Shared;
import min3d.core.Object3dContainer;
import min3d.objectPrimitives.Sphere;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowsTest {
	Application app;

	@Before
	public void setUp() {
		AppEnv.i(app = RuntimeEnvironment.getApplication()).destroyEnviroment();
		// Shared creates its texture manager lazily when the static is null, so nulling it gives
		// the next textureManager() call a fresh one, and textures registered by an earlier test
		// cannot satisfy the contains checks.
		ReflectionHelpers.setStaticField(Shared.class, "textureManager", null);
	}

	/**
	 * Registers count blank pictures: picture i+1 is the file i.png, so count 2 gives 0.png as
	 * picture 1 and 1.png as picture 2.
	 */
	private PhotoGallery photos(String face, String style, int time, int count) throws Exception {
		AppEnv e = AppEnv.i(app);
		e.setPrefFaceStyleCode(app, face);
		e.setPrefPiramidStyleCode(app, style);
		e.setPrefSlideShowTime(app, time);
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		PhotoGallery g = e.getPhotoGallery();
		File d = Environment.getExternalStorageDirectory();
		d.mkdirs();
		g.takePicture(a, null);
		for (int i = 0; i < count; i++) {
			Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
			File f = new File(d, i + ".png");
			try (OutputStream o = new FileOutputStream(f)) {
				b.compress(Bitmap.CompressFormat.PNG, 100, o);
			}
			g.setPicture(a, Uri.fromFile(f), i + 1);
		}
		return g;
	}

	private void home(Activity a) {
		// getNextStartedActivity removes the intent it returns, so each redirect can be checked
		// only once.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), i.getComponent().getClassName());
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(a.isFinishing());
	}

	private Bitmap shown(PiramidPhotoActivity a) {
		return ((BitmapDrawable) a.mImageView.getDrawable()).getBitmap();
	}

	/**
	 * Checks that the shown bitmap was created from another one with a horizontal flip (x scale
	 * -1) and returns that unmirrored source.
	 */
	private Bitmap src(Bitmap b) {
		Matrix m = new Matrix();
		m.preScale(-1, 1);
		assertEquals(m, shadowOf(b).getCreatedFromMatrix());
		return shadowOf(b).getCreatedFromBitmap();
	}

	private String faces(PiramidPhotoActivity a, String png) {
		String d = shadowOf(src(shown(a))).getDescription();
		// Five pieces means the file name occurs four times, one per pyramid face, given that text
		// follows the last occurrence.
		assertEquals(5, d.split(png).length);
		return d;
	}

	private String tex(Object3dContainer o) {
		return o.textures().get(0).textureId;
	}

	private void frames(GLSurfaceView.Renderer r, int n) {
		while (n-- > 0)
			r.onDrawFrame(null);
	}

	/**
	 * Two pointers, ids 0 and 1, both at y 100, at x and x+100.
	 */
	private MotionEvent touch(int action, float x) {
		PointerProperties[] pp = { new PointerProperties(), new PointerProperties() };
		PointerCoords[] pc = { new PointerCoords(), new PointerCoords() };
		pp[1].id = 1;
		pc[0].x = x;
		pc[1].x = x + 100;
		pc[0].y = pc[1].y = 100;
		return MotionEvent.obtain(0, 0, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private void sleep(int ms) throws Exception {
		Thread.sleep(ms);
		// After the real-time wait, idle runs the tasks now due on the main looper, so work posted
		// there from other threads takes effect before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls up to 100 times at 20 ms, about two seconds, until n exceeds the optional bound, which
	 * defaults to 0, then asserts it did; await(n, k) therefore waits for at least one run after
	 * k.
	 */
	private void await(AtomicInteger n, int... above) throws Exception {
		int k = above.length > 0 ? above[0] : 0;
		for (int i = 0; i < 100 && n.get() <= k; i++)
			sleep(20);
		assertTrue(n.get() > k);
	}

	/** PiramidPhotoActivity: home without photos, mirrored four faces, PiramidRot, slide show, pause, back. */
	@Test
	public void piramidPhoto() throws Exception {
		// With no photos yet, create alone must send the user home and finish.
		home(Robolectric.buildActivity(PiramidPhotoActivity.class).create().get());
		PhotoGallery g = photos("FLAT", "Piramid", 1, 2);
		ActivityController<PiramidPhotoActivity> c = Robolectric.buildActivity(PiramidPhotoActivity.class).setup();
		PiramidPhotoActivity a = c.get();
		int[] d = a.picture.getDisplaySize();
		int s = Math.min(d[0], d[1]);
		Bitmap b = shown(a);
		// The composed image is a square whose side is the smaller display dimension.
		assertEquals(s, b.getWidth());
		assertEquals(s, b.getHeight());
		assertFalse(faces(a, "0.png").contains("rotate 180"));
		// The style preference is read again on each show, so the same activity now draws the
		// faces rotated.
		AppEnv.i(app).setPrefPiramidStyleCode(app, "PiramidRot");
		a.show();
		assertTrue(faces(a, "0.png").contains("rotate 180"));
		Picture p = a.picture;
		// Waits up to 60 x 50 ms for the slide show to move on, then expects picture 2, drawn from
		// 1.png.
		for (int i = 0; i < 60 && a.picture == p; i++)
			sleep(50);
		assertSame(g.getPicture(2), a.picture);
		faces(a, "1.png");
		c.pause();
		AtomicInteger n = new AtomicInteger();
		// While paused, a task scheduled at a 10 ms rate must not run at all in 60 ms; after
		// resume it must run.
		a.scheduler.scheduleAtFixedRate(n::incrementAndGet, 0, 10, MILLISECONDS);
		sleep(60);
		assertEquals(0, n.get());
		c.resume();
		await(n);
		a.onBackPressed();
		assertTrue(a.isFinishing());
		// Back finishes the activity and shuts its scheduler down, so new tasks are rejected; a
		// plain destroy has the same effect.
		assertThrows(RejectedExecutionException.class,
				() -> a.scheduler.scheduleAtFixedRate(n::incrementAndGet, 0, 10, MILLISECONDS));
		PiramidPhotoActivity r = Robolectric.buildActivity(PiramidPhotoActivity.class).setup().destroy().get();
		assertThrows(RejectedExecutionException.class,
				() -> r.scheduler.scheduleAtFixedRate(n::incrementAndGet, 0, 10, MILLISECONDS));
	}

	/** PiramidMin3dActivity: home without photos, inverted open-box clones turning, texture swap, left gesture. */
	@Test
	public void piramidMin3d() throws Exception {
		PiramidMin3dActivity a = Robolectric.buildActivity(PiramidMin3dActivity.class).setup().get();
		// The renderer is driven by hand: onSurfaceCreated and one frame run the scene callbacks,
		// which with no photos send the user home.
		a.renderer.onSurfaceCreated(null, null);
		frames(a.renderer, 1);
		home(a);
		photos("3DCUB", "PiramidRot", 2, 2);
		PiramidMin3dActivity m = Robolectric.buildActivity(PiramidMin3dActivity.class).setup().get();
		m.renderer.onSurfaceCreated(null, null);
		// Four clones, each with four face textures; the first is not tilted on x and starts on
		// photo2.
		assertEquals(4, m.object3D.numChildren());
		assertTrue(Shared.textureManager().contains("photo1") && Shared.textureManager().contains("photo2"));
		Object3dContainer f = m.object3D.getChildAt(0);
		assertEquals(4, f.textures().size());
		assertEquals(0, f.rotation().x, 0);
		assertEquals("photo2", tex(f));
		frames(m.renderer, 60);
		// Sixty frames turn the clone to -120 on y (-2 per frame) with no texture change; the 61st
		// frame swaps the checked clones to photo1.
		assertEquals(-120, f.rotation().y, 0.01);
		assertEquals("photo2", tex(f));
		frames(m.renderer, 1);
		assertEquals("photo1", tex(m.object3D.getChildAt(3)));
		assertEquals("photo1", tex(f));
		// The 0x100 puts pointer index 1 in the action's index field, which starts at bit 8, so
		// the second finger goes down; moving both pointers 50 px left (200 to 150) finishes the
		// activity.
		m.view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 0x100, 200));
		assertFalse(m.isFinishing());
		m.view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 150));
		assertTrue(m.isFinishing());
	}

	/** ZedPhotoActivity shows the current photo alone, mirrored. */
	@Test
	public void zedPhoto() throws Exception {
		photos("FLAT", "Zed", 1, 1);
		ZedPhotoActivity a = Robolectric.buildActivity(ZedPhotoActivity.class).setup().get();
		Bitmap b = shown(a), p = a.picture.getImage();
		// Same size as the picture, and src proves it is the picture's own image mirrored, with no
		// pyramid layout.
		assertEquals(p.getWidth(), b.getWidth());
		assertEquals(p.getHeight(), b.getHeight());
		assertSame(p, src(b));
	}

	/** ZedMin3dActivity: the textured sphere alone, turning, texture swap. */
	@Test
	public void zedMin3d() throws Exception {
		photos("3DSPH", "Monitor", 2, 2);
		ZedMin3dActivity a = Robolectric.buildActivity(ZedMin3dActivity.class).setup().get();
		a.singleRenderer.onSurfaceCreated(null, null);
		assertTrue(a.obj instanceof Sphere);
		// Monitor style gives a single Sphere in obj and leaves object3D null.
		assertNull(a.object3D);
		assertEquals("photo1", tex(a.obj));
		frames(a.singleRenderer, 60);
		// Sixty frames turn the sphere to 30 on y (0.5 per frame); the 61st frame swaps photo1 for
		// photo2.
		assertEquals(30, a.obj.rotation().y, 0.01);
		assertEquals("photo1", tex(a.obj));
		frames(a.singleRenderer, 1);
		assertEquals("photo2", tex(a.obj));
	}

	/** PiramidImageProcessor: square of the smaller side, face rectangles, faces on four edges, empty centre. */
	@Test
	public void processor() {
		Bitmap r = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		PiramidImageProcessor pip = new PiramidImageProcessor(new int[] { 300, 200 });
		Bitmap o = pip.generate(new Picture(r), false);
		// A 300x200 display gives a 200x200 output, the smaller side.
		assertEquals(200, o.getWidth());
		assertEquals(200, o.getHeight());
		assertSame(o, ((BitmapDrawable) new Picture(o).getDrawable()).getBitmap());
		assertArrayEquals(new float[] { 500, 125 }, pip.calculateRectangle(600), 0.01f);
		assertArrayEquals(new float[] { 125, 500 }, pip.calculateRectangleV(600), 0.01f);
		String at = "";
		for (String l : shadowOf(o).getDescription().split("\n"))
			at += l.substring(l.lastIndexOf(" at") + 1);
		// Four draws at top, right, bottom and left, with the centre left empty.
		assertEquals("Bitmap (200 x 200)at (59,0)at (159,59)at (59,159)at (0,59)", at);
	}

	/** OneTaskPausableScheduler: runs, skips while paused, runs again on resume, stops for good on shutdown. */
	@Test
	public void scheduler() throws Exception {
		OneTaskPausableScheduler s = new OneTaskPausableScheduler();
		AtomicInteger n = new AtomicInteger();
		s.scheduleAtFixedRate(n::incrementAndGet, 0, 10, MILLISECONDS);
		await(n);
		s.pause();
		// The 20 ms wait lets a run already under way finish before k is read; the 50 ms after it
		// must add no runs.
		sleep(20);
		int k = n.get();
		sleep(50);
		assertEquals(k, n.get());
		s.resume();
		await(n, k);
		s.shutdown();
		// After shutdown, the same check shows that runs stop and do not come back.
		sleep(20);
		k = n.get();
		sleep(50);
		assertEquals(k, n.get());
	}
}
