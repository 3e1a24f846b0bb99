package it.fabb.holhogallery.ui.piramid;

import android.opengl.GLSurfaceView;
import android.os.Bundle;

import it.fabb.holhogallery.AppEnv;
import it.elsara.ogl.engine.SingleModelRenderer;
import it.elsara.ogl.handler.IGesture;
import it.elsara.ogl.res.ui.view.SingleObjGLSurfaceView;

import min3d.Shared;
import min3d.core.Object3dContainer;

/**
 * The 3D show for the Zed and Monitor reflectors: the textured object alone, turning on a single
 * model view. Textures, slide show and the way back home are PiramidMin3dActivity's.
 */
public class ZedMin3dActivity extends PiramidMin3dActivity {

	SingleModelRenderer singleRenderer;
	Object3dContainer obj;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		singleRenderer = new SingleModelRenderer(scene);
		Shared.renderer(singleRenderer);

		view = new SingleObjGLSurfaceView(this, singleRenderer);
		setContentView(view);
		view.requestFocus();
		view.setFocusableInTouchMode(true);
		view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

		((SingleObjGLSurfaceView)view).setLeftGesture(new IGesture() {
			@Override
			public void run() {
				finish();
			}
		});
	}

	@Override
	void addToScene(Object3dContainer obj, String prefFaceStyleCode) {
		this.obj = obj;
		singleRenderer.setObject3D(obj);
		scene.addChild(obj);
	}

	@Override
	public void updateScene() {
		// counts the seconds; object3D stays null here
		super.updateScene();

		if(obj!=null) {
			singleRenderer.incrementSpatialCoordinate(0, 0.5f, 0, obj.scale().x);

			if(AppEnv.i(getApplicationContext()).getPhotoGallery().length()>1 && seconds==changeAt) {
				obj.textures().addReplace(getNextTexture());
				seconds = 0;
			}
		}
	}
}
