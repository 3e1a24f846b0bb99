/*
 * Robolectric checks of the model, texture, notification and touch code that the gallery builds
 * on. put and models write model files under the folder m on external storage, and the loaders and
 * ExtStoreResource read them back from there. ev builds multi-pointer MotionEvents that drive
 * GestureManager and both GL views. The fixed expected numbers in each test are what the
 * renderers, containers and views must produce.
 */
package it.elsara;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.content.res.Resources;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.*;
import android.widget.*;
import it.elsara.manager.touch.GestureManager;
import it.elsara.ogl.engine.*;
import it.elsara.ogl.res.ExtStoreResource;
import it.elsara.ogl.res.ui.ModelSelectorActivity;
import it.elsara.ogl.res.ui.view.*;
import it.elsara.texture.*;
import it.fabb.holhogallery.AppEnv;
import it.fabb.holhogallery.ui.piramid.PiramidMin3dActivity;
import it.gallavel.notification.ui.SimpleNotification;
import java.io.File;
import java.nio.*;
import java.nio.file.Files;
import min3d.Shared;
import min3d.core.*;
import min3d.objectPrimitives.Piramid3DContainer;
import min3d.objectPrimitives.Piramid3DContainer.Face;
import min3d.vos.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LibrariesTest {
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * A single quad that uses material r from x.mtl. The loaders are expected to turn it into two
	 * faces over four vertices.
	 */
	static final String OBJ = "mtllib x.mtl\nv 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nusemtl r\nf 1 2 3 4\n";

	@Before
	public void reset() {
		AppEnv.i(app).destroyEnviroment();
	}

	/**
	 * Writes a String as its bytes, or a byte array as it is, to m/name under external storage,
	 * creating the folder first.
	 */
	File put(String name, Object data) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), "m/" + name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), data instanceof String ? ((String) data).getBytes() : (byte[]) data);
		return f;
	}

	void models() throws Exception {
		put("x.mtl", "newmtl r\nKd 1 0 0\n");
		put("m.obj", OBJ);
		// cube_obj has no dot before its extension, yet the loader tests still read it as an OBJ
		// model.
		put("cube_obj", OBJ);
		put("cube.mtl", "newmtl r\nKd 1 0 0\n");
		// A little-endian binary model that h builds from short id and int length pairs around a
		// name, a count and nine floats. The loader tests read three vertices and one face from
		// it. The same bytes are stored under a lower-case and an upper-case extension.
		ByteBuffer b = ByteBuffer.allocate(86).order(ByteOrder.LITTLE_ENDIAN);
		h(b, 0x4D4D, 86, 0x3D3D, 80, 0x4000, 74);
		b.put(new byte[] { 'm', 0 });
		h(b, 0x4100, 66, 0x4110, 44);
		b.putShort((short) 3);
		for (int i = 0; i < 9; i++)
			b.putFloat(i);
		h(b, 0x4120, 16, 1, 0x10000, 2);
		put("m.3ds", b.array());
		put("u.3DS", b.array());
	}

	/**
	 * Writes the values alternately as a 2-byte short and a 4-byte int, starting with a short.
	 */
	static void h(ByteBuffer b, int... v) {
		for (int i = 0; i < v.length; i++)
			if (i % 2 == 0) b.putShort((short) v[i]); else b.putInt(v[i]);
	}

	/**
	 * Asserts the vertex and face counts, a position whose coordinates sum to zero, and that the
	 * zoom passed to load became the x and z scale.
	 */
	static void check(Object3dContainer o, int v, int f, float zoom) {
		assertEquals(v, o.vertices().size());
		assertEquals(f, o.faces().size());
		assertEquals(0, o.position().x + o.position().y + o.position().z, 0);
		assertEquals(zoom, o.scale().x, 0);
		assertEquals(zoom, o.scale().z, 0);
	}

	/** The model picker lists .obj/.3ds files and returns the clicked one. */
	@Test
	public void modelSelector() throws Exception {
		// Of these six files, e.txt and f.Obj, whose extension is mixed case, are expected to be
		// left out, which leaves four rows.
		for (String n : "a.obj B.OBJ c.3ds D.3DS e.txt f.Obj".split(" "))
			put(n, "");
		ModelSelectorActivity a = Robolectric.buildActivity(ModelSelectorActivity.class,
				new Intent(app, ModelSelectorActivity.class).putExtra("ModelFolder", "m")).setup().get();
		ListView lv = a.findViewById(R.id.listview_lstItems);
		assertEquals(4, lv.getCount());
		String rows = "";
		View v = null;
		for (int i = 0; i < 4; i++) {
			v = lv.getAdapter().getView(i, null, lv);
			rows += ((TextView) v.findViewById(R.id.listview_lblModelName)).getText() + "="
					+ ((TextView) v.findViewById(R.id.listview_lblModelType)).getText() + ",";
		}
		for (String r : "a=OBJ,B=OBJ,c=MAX_3DS,D=MAX_3DS".split(","))
			assertTrue(rows, rows.contains(r + ","));
		String name = ((TextView) v.findViewById(R.id.listview_lblModelName)).getText().toString();
		// Clicks the last row. The file extra of the result is that row's name followed by its
		// extension.
		lv.performItemClick(v, 3, 3);
		assertTrue(a.isFinishing());
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(shadowOf(a).getResultIntent().getStringExtra("file").startsWith(name + "."));
	}

	/** ModelLoaderExtStore loads .obj (+.mtl) and .3ds by name; a missing file fails. */
	@Test
	public void loaderExtStore() throws Exception {
		models();
		ModelLoaderExtStore l = new ModelLoaderExtStore(app, "m");
		Object3dContainer o = l.load("m.obj", 2);
		check(o, 4, 2, 2);
		// A green of 0 shows that the red diffuse colour of x.mtl was applied.
		assertEquals(0, o.defaultColor().g);
		check(l.load("m.3ds", 3), 3, 1, 3);
		check(l.load("u.3DS", 1), 3, 1, 1);
		check(l.load("cube_obj", 1), 4, 2, 1);
		assertThrows(Exception.class, () -> l.load("nope.obj", 1));
	}

	/** ModelLoader reads "pkg:raw/..." through the context's resources; clone shares geometry. */
	@Test
	public void loaderRaw() throws Exception {
		models();
		ExtStoreResource r = ExtStoreResource.getInstance(app);
		r.setExtStoreDir("m");
		// Routes getResources to ExtStoreResource, so the pkg:raw/ names resolve to files in
		// folder m.
		ModelLoader l = new ModelLoader(new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return r;
			}
		});
		Object3dContainer o = l.load("pkg:raw/cube_obj", 2);
		check(o, 4, 2, 2);
		check(l.load("pkg:raw/m.3ds", 1), 3, 1, 1);
		Object3dContainer c = l.clone(o);
		assertSame(o.vertices(), c.vertices());
		assertSame(o.faces(), c.faces());
	}

	/** Rule: ExtStoreResource maps names to the folder's files. */
	@Test
	public void extStoreNames() throws Exception {
		models();
		ExtStoreResource r = ExtStoreResource.getInstance(app);
		r.setExtStoreDir("m");
		// Leading folders and letter case are expected to be ignored, so a/b/CUBE_OBJ opens
		// cube_obj.
		assertEquals(OBJ, new String(r.openRawResource(r.getIdentifier("a/b/CUBE_OBJ", null, null)).readAllBytes()));
		// Backslash paths are stripped too, and X_mtl is expected to name the same file as x.mtl.
		assertEquals(r.getIdentifier("x.mtl", null, null), r.getIdentifier("c:\\d\\X_mtl", null, null));
		assertThrows(Resources.NotFoundException.class, () -> r.getIdentifier("nope", null, null));
	}

	static Scene scene() {
		// The activity is made with new, outside any Robolectric lifecycle, only to own the Scene.
		return new Scene(new PiramidMin3dActivity());
	}

	/** The renderers move, turn and scale one / all models. */
	@Test
	public void renderers() {
		Object3dContainer a = new Object3dContainer(), b = new Object3dContainer(), c = new Object3dContainer();
		SingleModelRenderer s = new SingleModelRenderer(scene());
		s.setObject3D(a);
		MultiModelRenderer m = new MultiModelRenderer(scene());
		m.addObject3D(b);
		m.addObject3D(c);
		// Up 3 and down 1 give y 2; left 1 and right 4 give x 3. This holds for the single object
		// and for both objects of the multi renderer.
		s.moveUp(3); s.moveLeft(1); s.moveDown(1); s.moveRight(4);
		m.moveUp(3); m.moveLeft(1); m.moveDown(1); m.moveRight(4);
		for (Object3dContainer o : new Object3dContainer[] { a, b, c }) {
			assertEquals(2, o.position().y, 0);
			assertEquals(3, o.position().x, 0);
		}
		s.updateSpatialCoordinate(1, 2, 3);
		// Adds 1 to each axis of the rotation (1, 2, 3), giving (2, 3, 4), and sets scale y to its
		// last argument, 5.
		s.incrementSpatialCoordinate(1, 1, 1, 5);
		assertEquals("2.0 3.0 4.0 5.0", a.rotation().x + " " + a.rotation().y + " " + a.rotation().z + " " + a.scale().y);
		// The three-argument update sets the rotation and also sets the scale back to 0.009.
		s.updateSpatialCoordinate(1, 2, 3);
		assertEquals("1.0 2.0 3.0 0.009", a.rotation().x + " " + a.rotation().y + " " + a.rotation().z + " " + a.scale().y);
		// On the multi renderer the y rotation is expected negated, so 2 becomes -2, and the
		// fourth argument sets the scale.
		m.updateSpatialCoordinate(1, 2, 3, 4);
		assertEquals("1.0 -2.0 4.0", c.rotation().x + " " + c.rotation().y + " " + c.scale().z);
		m.updateSpatialCoordinate(1, 2, 3);
		assertEquals(0.009f, b.scale().x, 0);
	}

	@Implements(Canvas.class)
	public static class C extends ShadowLegacyCanvas {
		/**
		 * Records each drawn text together with the canvas's translateY, read by reflection, so
		 * the test can see how far down the text was drawn.
		 */
		@Implementation public void drawText(CharSequence s, int a, int b, float x, float y, Paint p) {
			appendDescription(s + "@" + org.robolectric.util.ReflectionHelpers.getField(this, "translateY"));
		}
	}

	/** textToTexture draws the text 240 px down on the alpha drawable; mirror flips. */
	@Test
	@Config(shadows = C.class)
	public void textTexture() {
		TextTrasform t = new TextTrasform(app);
		Bitmap b = t.textToTexture("Hi", 256, 30);
		assertEquals(256, b.getWidth());
		assertEquals(256, b.getHeight());
		// mirror with false draws the bitmap under a scale of -1 on x and leaves the source
		// unrecycled. The one-argument mirror recycles it.
		assertEquals("Hi@240.0 at (0,0) with width 256 and height 256 using matrix Matrix[pre=[scale -1.0 1.0], set={}, post=[]]", shadowOf(t.mirror(b, false)).getDescription());
		assertFalse(b.isRecycled());
		t.mirror(b);
		assertTrue(b.isRecycled());
	}

	/** TextureContainer uploads a key once. */
	@Test
	public void textures() {
		TextureContainer c = new TextureContainer(app);
		c.addTexture("logo", it.fabb.holhogallery.R.drawable.logo);
		TextureVo t = c.getTexture("logo");
		assertTrue(Shared.textureManager().contains("logo"));
		// A second add under the same key, even with resource 0, keeps the first TextureVo.
		c.addTexture("logo", 0);
		assertSame(t, c.getTexture("logo"));
		assertNull(c.getTexture("none"));
	}

	/** SimpleNotification shows a centred toast with text and optional logo. */
	@Test
	public void notification() {
		ColorDrawable d = new ColorDrawable();
		new SimpleNotification(app, LayoutInflater.from(app), d).notify("hey", SimpleNotification.SLOW);
		Toast t = ShadowToast.getLatestToast();
		assertEquals(Gravity.CENTER, t.getGravity());
		assertEquals("hey", ((TextView) t.getView().findViewById(it.gallavel.notification.R.id.HolhoMessage)).getText());
		assertSame(d, icon(t));
		// Without a drawable, the toast still shows an icon of its own, one that is not d.
		new SimpleNotification(app, LayoutInflater.from(app)).notify("x", SimpleNotification.QUICK);
		assertNotNull(icon(ShadowToast.getLatestToast()));
		assertNotSame(d, icon(ShadowToast.getLatestToast()));
	}

	static Object icon(Toast t) {
		return ((ImageView) t.getView().findViewById(it.gallavel.notification.R.id.HolhoNotifyIcon)).getDrawable();
	}

	/** Piramid3DContainer places, turns, moves and textures its four faces. */
	@Test
	public void piramid() {
		Object3dContainer model = new Object3dContainer();
		model.position().setAll(1, 2, 0);
		// Puts four faces around the model at (1, 2) at distance 3. Front ends at (1, -1), left at
		// (-2, 2), back at (1, 5) and right at (4, 2).
		Piramid3DContainer p = new Piramid3DContainer(model, 3);
		assertEquals(4, p.numChildren());
		Number3d f = p.getChildAt(0).position(), l = p.getChildAt(1).position(), k = p.getChildAt(2).position(),
				r = p.getChildAt(3).position();
		assertEquals("1.0 -1.0 -2.0 2.0 1.0 5.0 4.0 2.0", f.x + " " + f.y + " " + l.x + " " + l.y + " " + k.x + " " + k.y + " " + r.x + " " + r.y);
		Number3d fr = p.getChildAt(0).rotation(), kr = p.getChildAt(2).rotation();
		float fx = fr.x, fy = fr.y, ky = kr.y;
		// rotationFace adds to x and y on the front face and to y on the back face. After invert,
		// the same call subtracts.
		p.rotationFace(2, 3);
		assertEquals(fx + 2, fr.x, 0);
		assertEquals(fy + 3, fr.y, 0);
		assertEquals(ky + 3, kr.y, 0);
		p.invert();
		fx = fr.x; fy = fr.y;
		p.rotationFace(2, 3);
		assertEquals(fx - 2, fr.x, 0);
		assertEquals(fy - 3, fr.y, 0);
		// A move toward the front is expected to stop at z 0, so the front face doesn't move.
		p.move(Face.Front, 0.5f, false);
		assertEquals(0, f.z, 0);
		for (int i = 0; i < 10; i++)
			p.move(Face.Back, 0.5f, false);
		// Ten back moves of 0.5 give front z 5, back z -5, and left and right y both -3.
		assertEquals("5.0 -5.0 -3.0 -3.0", f.z + " " + k.z + " " + l.y + " " + r.y);
		// One more back move is only required to leave the front face near its start, with z
		// between -8 and 0.
		p.move(Face.Back, 0.5f, false);
		assertTrue(f.z <= 0 && f.z > -8 && Math.abs(f.x - 1) <= 1 && Math.abs(f.y + 1) <= 1);
		TextureVo t = new TextureVo("t"), u = new TextureVo("u");
		p.addReplaceTexture(Face.All, t);
		p.addReplaceTexture(Face.Left, u);
		for (int i = 0; i < 4; i++)
			assertSame(i == 1 ? u : t, p.getChildAt(i).textures().get(0));
	}

	/**
	 * Pointer i gets id i and the coordinates xy[2i] and xy[2i + 1]. The action is passed raw, so
	 * 5 and 6 mean pointer down and pointer up for index 0.
	 */
	static MotionEvent ev(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = xy[2 * i];
			pc[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Touch on both GL views turns, zooms and moves the model; trackball turns. */
	@Test
	public void glTouch() {
		Object3dContainer a = new Object3dContainer(), b = new Object3dContainer();
		MultiModelRenderer m = new MultiModelRenderer(scene());
		m.addObject3D(a);
		SingleModelRenderer s = new SingleModelRenderer(scene());
		s.setObject3D(b);
		touch(new MultiObjGLSurfaceView(app, m), a);
		touch(new SingleObjGLSurfaceView(app, s), b);
	}

	void touch(View v, Object3dContainer o) {
		// Action codes are 0 down, 2 move and 1 up. A 50 px one-finger drag must turn the model on
		// y. After the lift, a fresh down on its own must not turn it.
		v.onTouchEvent(ev(0, 10, 10));
		float r = o.rotation().y;
		v.onTouchEvent(ev(2, 60, 10));
		assertNotEquals(r, o.rotation().y, 1);
		v.onTouchEvent(ev(1, 60, 10));
		r = o.rotation().y;
		v.onTouchEvent(ev(0, 200, 10));
		assertEquals(r, o.rotation().y, 0);
		v.onTouchEvent(ev(5, 100, 100, 200, 100));
		// Each row gives both pointers' x and y, then the expected change in position x, position
		// y and scale. Spreading from 100 to 120 px adds .001 to the scale. Moving both fingers up
		// 20 px adds .01 to y, and moving them left 20 px takes .01 from x. Each row after the
		// first undoes the one before it.
		float[][] steps = { { 90, 100, 210, 100, 0, 0, 1 }, { 100, 100, 200, 100, 0, 0, -1 },
				{ 100, 80, 200, 80, 0, 1, 0 }, { 100, 100, 200, 100, 0, -1, 0 },
				{ 80, 100, 180, 100, -1, 0, 0 }, { 100, 100, 200, 100, 1, 0, 0 } };
		for (float[] t : steps) {
			float x = o.position().x, y = o.position().y, sc = o.scale().x;
			v.onTouchEvent(ev(2, t[0], t[1], t[2], t[3]));
			assertEquals(x + t[4] * .01f, o.position().x, 1e-5);
			assertEquals(y + t[5] * .01f, o.position().y, 1e-5);
			assertEquals(sc + t[6] * .001f, o.scale().x, 1e-5);
		}
		// A trackball move of (1, 2) is expected to set the x rotation to 36.
		v.onTrackballEvent(ev(2, 1, 2));
		assertEquals(36, o.rotation().x, 0);
	}

	/** Rule: GestureManager codes for one finger, first two-finger event, pinch vs drag. */
	@Test
	public void gestureCodes() {
		GestureManager g = new GestureManager();
		int[] got = new int[7];
		// Down and a one-finger move give 1, and up gives 0. The first two-finger move only stores
		// spacing 10 and midpoint (5, 0), so it gives 0. Spacing 30 against a midpoint shift of 10
		// is a spread, 21. Moving the second finger to (30, 25) grows the spacing by about 9 but
		// moves the midpoint 12.5 down, so 24. Pointer up gives 0.
		MotionEvent[] es = { ev(0, 5, 5), ev(2, 9, 9), ev(1, 9, 9), ev(2, 0, 0, 10, 0),
				ev(2, 0, 0, 30, 0), ev(2, 0, 0, 30, 25), ev(6, 0, 0, 30, 25) };
		for (int i = 0; i < 7; i++) {
			g.setMotionEvent(es[i]);
			got[i] = g.getGesture();
		}
		assertArrayEquals(new int[] { 1, 1, 0, 0, 21, 24, 0 }, got);
	}
}
