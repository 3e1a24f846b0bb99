/*
 * Shows several models in a GLSurfaceView and turns touch input into renderer updates. Each touch
 * event goes to GestureManager, whose returned code picks one of seven replaceable IGesture
 * handlers. The default handlers change the drag totals, scale or position, then call render() to
 * push that state to the renderer and request a frame. A renderer must be attached before any
 * input arrives, since the handlers dereference it.
 */
package it.elsara.ogl.res.ui.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import it.elsara.manager.touch.GestureManager;
import it.elsara.ogl.engine.MultiModelRenderer;
import it.elsara.ogl.handler.IGesture;

public class MultiObjGLSurfaceView extends GLSurfaceView {
	/**
	 * Converts drag pixels into coordinate units: 180/320 = 0.5625, so a 100 px drag adds 56.25.
	 */
	private final float TOUCH_SCALE_FACTOR = 180.0f / 320;
	private final float TRACKBALL_SCALE_FACTOR = 36.0f;
	private MultiModelRenderer mRenderer;
	private float mPreviousX;
	private float mPreviousY;
	private float mCurrentX;
	private float mCurrentY;
	private float mCurrentZ;
	private float mScale = 0.2f;
	private GestureManager gestureManager;

	/**
	 * Last touch position, written by onTouchEvent before dispatch and read by the single-touch
	 * handler.
	 */
	float x;

	float y;

	IGesture singleTouchEvent = new IGesture() {
		@Override
		public void run() {
			updateSpatialCoordinate(x, y);
			render();
		}
	};

	IGesture zoomIn = new IGesture() {
		@Override
		public void run() {
			mScale += 0.001f;
			Log.d(getClass().getName(), "scala: " + mScale);
			render();
		}
	};

	IGesture zoomOut = new IGesture() {
		@Override
		public void run() {
			mScale += -0.001f;
			Log.d(getClass().getName(), "scala: " + mScale);
			render();
		}
	};

	IGesture down = new IGesture() {
		@Override
		public void run() {
			mRenderer.moveDown(0.01f);
			render();
		}
	};
	IGesture up = new IGesture() {
		@Override
		public void run() {
			mRenderer.moveUp(0.01f);
			render();
		}
	};
	IGesture leftGesture = new IGesture() {
		@Override
		public void run() {
			mRenderer.moveLeft(0.01f);
			render();
		}
	};
	IGesture rightGesture = new IGesture() {
		@Override
		public void run() {
			mRenderer.moveRight(0.01f);
			render();
		}
	};

	public void setSingleTouchEvent(IGesture event) {
		this.singleTouchEvent = event;
	}

	public MultiObjGLSurfaceView(Context context) {
		super(context);
		this.gestureManager = new GestureManager();

	}
	public MultiObjGLSurfaceView(Context context, AttributeSet attSet) {
		super(context, attSet);
		this.gestureManager = new GestureManager();

	}

	public MultiObjGLSurfaceView(Context context, MultiModelRenderer renderer) {
		super(context);
		mRenderer = renderer;
		init();
	}

	public void setZoomInGesture(IGesture zoomIn) {
		this.zoomIn = zoomIn;
	}

	public void setZoomOutGesture(IGesture zoomOut) {
		this.zoomOut = zoomOut;
	}

	public void setDownGesture(IGesture down) {
		this.down = down;
	}

	public void setUpGesture(IGesture up) {
		this.up = up;
	}

	public void setLeftGesture(IGesture left) {
		this.leftGesture = left;
	}

	public void setRightGesture(IGesture right) {
		this.rightGesture = right;
	}

	/**
	 * Sets the starting pose (z = -3, scale 0.2, matching mScale) before setRenderer. With
	 * on-demand rendering no frame is drawn until requestRender, which is why every default
	 * handler ends in render().
	 */
	private void init() {
		mRenderer.updateSpatialCoordinate(0, 0, -3, 0.2f);
		setRenderer(mRenderer);
		setRenderMode(RENDERMODE_WHEN_DIRTY);
		this.gestureManager = new GestureManager();


	}

	@Override
	public boolean onTrackballEvent(MotionEvent e) {
		// Trackball position is scaled 36 times (0.5 becomes 18) and goes straight to the
		// renderer, leaving the accumulated drag totals untouched.
		mRenderer.updateSpatialCoordinate(e.getX() * TRACKBALL_SCALE_FACTOR, e.getY() * TRACKBALL_SCALE_FACTOR , 0);
		requestRender();
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// The event must reach GestureManager before getGesture, so the returned code reflects
		// this event.
		gestureManager.setMotionEvent(e);

		this.x = e.getX();
		this.y = e.getY();
		// A new touch starts its drag from here, not from where the last one ended.
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mPreviousX = x;
			mPreviousY = y;
		}

		// gesture codes as reported by GestureManager
		int event = gestureManager.getGesture();
		switch (event) {
		case 1:
			singleTouchEvent.run();
			break;

		case 21:
			zoomIn.run();
			break;
		case 22:
			zoomOut.run();
			break;

		case 23:
			up.run();
			break;

		case 24:
			down.run();
			break;

		case 25:
			leftGesture.run();
			break;
		case 26:
			rightGesture.run();
			break;

		}
		return true;
	}

	/**
	 * Adds the scaled movement since the previous point, then makes this point the previous one,
	 * so successive moves accumulate.
	 */
	private void updateSpatialCoordinate(float x, float y)
	{
		float dx = x - mPreviousX;
		float dy = y - mPreviousY;

		mCurrentX += dx * TOUCH_SCALE_FACTOR;
		mCurrentY += dy * TOUCH_SCALE_FACTOR;

		mPreviousX = x;
		mPreviousY = y;
	}

	private void render()
	{
		mRenderer.updateSpatialCoordinate(mCurrentY, mCurrentX, mCurrentZ, mScale);
		requestRender();
	}


	/**
	 * GLSurfaceView accepts setRenderer only once, so call this at most once and not on a view
	 * built with the renderer constructor.
	 */
	public void setModelRenderer(MultiModelRenderer renderer) {
		mRenderer = renderer;
		init();
	}


}
