// Stand-in for the min3d engine: GLSurfaceView renderer that only drives the scene (no GL calls).
package min3d.core;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Renderer implements GLSurfaceView.Renderer {
	private final Scene scene;

	public Renderer(Scene scene) {
		this.scene = scene;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		scene.init();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		scene.update();
	}
}
