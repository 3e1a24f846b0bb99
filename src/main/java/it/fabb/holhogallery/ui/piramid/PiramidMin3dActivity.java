/*
 * Runs a full-screen 3D slideshow. Every gallery photo is mirrored and loaded as a texture, the
 * stored face style's object is textured with them, and the object is placed in a
 * Piramid3DContainer that spins steadily. The renderer calls initScene and then updateScene
 * repeatedly. updateScene counts calls to derive elapsed seconds and swaps in the next texture
 * when that count reaches the stored slideshow time. An empty gallery sends the user back to
 * HomeActivity.
 */
package it.fabb.holhogallery.ui.piramid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import it.fabb.holhogallery.AppEnv;
import it.fabb.holhogallery.HomeActivity;
import it.fabb.holhogallery.camera.Picture;
import it.fabb.holhogallery.item.PiramidObjectStyle;
import it.fabb.holhogallery.item.PiramidStyle;
import it.elsara.ogl.engine.ModelLoader;
import it.elsara.ogl.engine.MultiModelRenderer;
import it.elsara.ogl.handler.IGesture;
import it.elsara.ogl.res.ui.view.MultiObjGLSurfaceView;
import it.elsara.texture.TextTrasform;

import min3d.Shared;
import min3d.core.Object3dContainer;
import min3d.core.Scene;
import min3d.interfaces.ISceneController;
import min3d.objectPrimitives.Box;
import min3d.objectPrimitives.OpenBox;
import min3d.objectPrimitives.Piramid3DContainer;
import min3d.objectPrimitives.Sphere;
import min3d.vos.Light;
import min3d.vos.LightType;
import min3d.vos.TextureVo;

public class PiramidMin3dActivity extends Activity implements ISceneController {

	Scene scene;
	MultiModelRenderer renderer;
	ModelLoader loader;
	GLSurfaceView view;
	
	Sphere obj3Dfront;
	Sphere obj3DfrontInner;
	Sphere obj3Dback;
	Sphere obj3DbackInner;
	Sphere obj3Dright;
	Sphere obj3DrightInner;
	Sphere obj3Dleft;
	Sphere obj3DleftInner;
	
	Piramid3DContainer object3D;
	
	/**
	 * Counts updateScene calls; seconds advances on every 60th call.
	 */
	int _count;
	protected Handler _initSceneHander;
	protected Handler _updateSceneHander;
	/**
	 * Key of the last texture handed out by getNextTexture. Keys run from 1 to the gallery size,
	 * and 0 means none has been handed out yet.
	 */
	int currentTexture;

	float rotationOffset;
	/**
	 * Ticks since the last texture swap, compared with changeAt.
	 */
	int seconds;
	/**
	 * Texture descriptors keyed from 1 in gallery order, filled by createTexture.
	 */
	SparseArray<TextureVo> textures;

	/**
	 * Ticks between swaps. onCreate replaces the default with the stored slideshow time.
	 */
	int changeAt = 1200;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		changeAt = AppEnv.i(getApplicationContext()).getPrefSlideShowTime(getApplicationContext());

		_initSceneHander = new Handler();
		_updateSceneHander = new Handler();

		// The library reads the context and the renderer through Shared, so both are registered
		// before any scene or texture work, including createTexture's use of the texture manager.
		Shared.context(this);

		scene = new Scene(this);
		renderer = new MultiModelRenderer(scene);
		Shared.renderer(renderer);
		
		loader = new ModelLoader(this);
		
		view = new MultiObjGLSurfaceView(this, renderer); 
		
		setContentView(view);
		view.requestFocus();
		view.setFocusableInTouchMode(true);
		// Continuous rendering keeps updateScene running, so rotation and texture timing advance
		// without touch input.
		view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		view.setSystemUiVisibility(View.STATUS_BAR_HIDDEN);
		
		((MultiObjGLSurfaceView)view).setLeftGesture(new IGesture() {
			@Override
			public void run() {
				// Only the left gesture has an effect: it ends the slideshow. The right, up, down,
				// zoom and single-touch handlers below are empty.
				finish();
			}
		});
		
		((MultiObjGLSurfaceView)view).setRightGesture(new IGesture() {
			@Override
			public void run() {
			}
		});
		
		((MultiObjGLSurfaceView)view).setUpGesture(new IGesture() {
			@Override
			public void run() {
			}
		});
		((MultiObjGLSurfaceView)view).setDownGesture(new IGesture() {
			@Override
			public void run() {
			}
		});
		((MultiObjGLSurfaceView)view).setZoomInGesture(new IGesture() {
			@Override
			public void run() {
			}
		});
		((MultiObjGLSurfaceView)view).setZoomOutGesture(new IGesture() {
			@Override
			public void run() {
			}
		});
		
		((MultiObjGLSurfaceView)view).setSingleTouchEvent(new IGesture() {
			@Override
			public void run() {
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The GL view has to follow the activity's resume and pause, so its render thread restarts
		// and stops along with it.
		view.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		view.onPause();
	}

	@Override
	public void initScene() {

		// Five lights go in: two defaults, one moved to z 150, one at z -3 with a custom ambient
		// color, and one positional.
		scene.lights().add(new Light());
		scene.lights().add(new Light());
		
		Light myLight = new Light();
		myLight.position.setZ(150);
		scene.lights().add(myLight);
		
		Light light = new Light();
		light.ambient.setAll((short) 100, (short) 100, (short) 64, (short) 255);
		light.position.setAll(0, 0, -3);
		scene.lights().add(light);

		
		Light _lightBlue = new Light();
		_lightBlue.ambient.setAll(0x88000011);
		_lightBlue.diffuse.setAll(0xffffffff);
		_lightBlue.type(LightType.POSITIONAL);
		scene.lights().add(_lightBlue);
		
		// A small white box with sides of 0.05 is added straight to the scene, separate from the
		// pyramid container.
		Box _boxBlue = new Box(0.05f, 0.05f, 0.05f);
		_boxBlue.normalsEnabled(false);
		_boxBlue.vertexColorsEnabled(false);
		_boxBlue.defaultColor().setAll(0xffffffff);
		scene.addChild(_boxBlue);
		
		// With no photos there is nothing to texture, so the user is sent to HomeActivity in a
		// fresh task and this activity finishes.
		if(AppEnv.i(getApplicationContext()).getPhotoGallery().isEmpty()) {
			Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		} else {
			textures = new SparseArray<TextureVo>();
			// Must fill textures before the getNextTexture calls below, which look up entries by
			// key.
			createTexture();
		
			String prefFaceStyleCode = AppEnv.i(getApplicationContext()).getPrefFaceStyleCode(getApplicationContext());
			Object3dContainer obj = AppEnv.i(getApplicationContext()).getPiramidFaceManager().createObj(prefFaceStyleCode, false);
			// Reset to 0 so the first getNextTexture call returns key 1.
			currentTexture = 0;
			// An OpenBox gets one texture per side, taken in cycle order. With two photos, East,
			// North, South and West get keys 1, 2, 1 and 2, because getNextTexture wraps. Any
			// other object gets a single texture.
			if(obj instanceof OpenBox) {
				((OpenBox)obj).addTexture(OpenBox.Face.East, getNextTexture().textureId);
				((OpenBox)obj).addTexture(OpenBox.Face.North, getNextTexture().textureId);
				((OpenBox)obj).addTexture(OpenBox.Face.South, getNextTexture().textureId);
				((OpenBox)obj).addTexture(OpenBox.Face.West, getNextTexture().textureId);
			} else {
				obj.textures().add(getNextTexture());
			}
			addToScene(obj, prefFaceStyleCode);
			
			_count = 0;
		}
	}

	/**
	 * Puts four clones of the textured object in a Piramid3DContainer, inverted for PiramidRot.
	 */
	void addToScene(Object3dContainer obj, String prefFaceStyleCode) {
		object3D = new Piramid3DContainer(obj, 0.9f); 
		
		
		PiramidObjectStyle faceStyle = AppEnv.i(getApplicationContext()).getPiramidFaceManager().getFaceStyle(prefFaceStyleCode);
		// Only PiramidRot flips the container. Every other layout keeps its normal orientation.
		if(faceStyle.getPiramidStyle().equals(PiramidStyle.PiramidRot)) {
			object3D.invert();
		}
		
		renderer.addObject3D(object3D);
		
		scene.addChild(object3D);
	}
	
	/**
	 * Advances to the next key and wraps to 1 once past the last one, so textures cycle in gallery
	 * order. With three photos, calls return 1, 2, 3, 1. This relies on key 1 existing, which
	 * holds whenever createTexture loaded at least one picture.
	 */
	TextureVo getNextTexture() {
		currentTexture++;
		if(textures.indexOfKey(currentTexture)<0)	{ 
			currentTexture = 1;
		}
		return textures.get(currentTexture);
	}

	/**
	 * Restarts the gallery and loads each picture once. Each one is mirrored and registered with
	 * the texture manager as "photo" plus its 1-based index, for example "photo3" for the third.
	 * Each bitmap is recycled right after addTextureId, so the decoded pixels of all photos are
	 * not held at once.
	 */
	private void createTexture() {
		int size = AppEnv.i(this).getPhotoGallery().length();
		AppEnv.i(this).getPhotoGallery().start();
		for (int i = 1; i <= size; i++) {
			Picture pic = AppEnv.i(this).getPhotoGallery().getNextPicture();
			Bitmap b = pic.getImage();
       		TextTrasform txtTransf = new TextTrasform(getApplicationContext());
       		b = txtTransf.mirror(b, false);
       		String textureName = "photo"+i;
			Shared.textureManager().addTextureId(b, textureName, false);
			b.recycle();
			textures.append(i, new TextureVo(textureName));
		}
	}

	@Override
	public void updateScene() {

		// _count % 240 hits 0, 60, 120 or 180 on every 60th call, so seconds rises by one per 60
		// updates. The very first call already counts one, so with changeAt 10 the tenth tick, and
		// the swap, comes on the 541st call.
		int sec = (_count%240);
		switch (sec) {
		case 0:
		case 60:
		case 120:
		case 180:
			seconds++;
			break;

		default:
			break;
		}
		
		if(object3D!=null) {
		    // Spins the container a little on every update, whatever the gallery size.
		    object3D.rotationFace(0,0.5f);
		    
		    
		    // With a single photo there is nothing to swap. seconds keeps rising and is never
		    // reset.
		    if(AppEnv.i(getApplicationContext()).getPhotoGallery().length()>1) {
				if(seconds==changeAt) {
					// Every face gets the next texture in the cycle, and the tick count starts
					// over.
					object3D.addReplaceTexture(Piramid3DContainer.Face.All, getNextTexture());
					seconds = 0;
				}
		    }
		}
		
		_count++;
		// Incrementing past Integer.MAX_VALUE wraps to MIN_VALUE. Resetting to 0 keeps the modulo
		// above non-negative.
		if( _count == Integer.MIN_VALUE ) _count = 0;
	}

	@Override
	public Handler getInitSceneHandler() {
		return _initSceneHander;
	}

	@Override
	public Handler getUpdateSceneHandler() {
		return _updateSceneHander;
	}
	
	/**
	 * Both runnables are empty, so posting them to the handlers does nothing.
	 */
	final Runnable _initSceneRunnable = new Runnable()
	{
		
		public void run()
		{
		}
	};
	
	final Runnable _updateSceneRunnable = new Runnable()
	{
	
		
		public void run()
		{

		}
		
	};

	@Override
	public Runnable getInitSceneRunnable() {
		return _initSceneRunnable;
	}

	@Override
	public Runnable getUpdateSceneRunnable() {
		return _updateSceneRunnable;
	}

}
