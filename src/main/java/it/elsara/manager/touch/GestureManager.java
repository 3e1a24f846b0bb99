package it.elsara.manager.touch;

import android.view.MotionEvent;

/**
 * Turns motion events into gesture codes. The tens digit is the number of fingers: 1 one finger
 * down or moving; 21 two fingers spreading, 22 pinching, 23 / 24 / 25 / 26 both moving up / down /
 * left / right. 0 is anything else.
 */
public class GestureManager {

	private int gesture;
	private boolean twoFingers;
	private float spacing;
	private float midX;
	private float midY;

	public void setMotionEvent(MotionEvent e) {
		gesture = 0;
		int action = e.getActionMasked();
		if (e.getPointerCount() == 1) {
			twoFingers = false;
			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)
				gesture = 1;
			return;
		}
		float newSpacing = (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
		float newMidX = (e.getX(0) + e.getX(1)) / 2;
		float newMidY = (e.getY(0) + e.getY(1)) / 2;
		// A pinch changes the spacing more than the midpoint, a drag the other way round.
		if (twoFingers && action == MotionEvent.ACTION_MOVE) {
			float ds = newSpacing - spacing;
			float dx = newMidX - midX;
			float dy = newMidY - midY;
			if (Math.abs(ds) > Math.hypot(dx, dy))
				gesture = ds > 0 ? 21 : 22;
			else if (Math.abs(dy) >= Math.abs(dx) && dy != 0)
				gesture = dy < 0 ? 23 : 24;
			else if (dx != 0)
				gesture = dx < 0 ? 25 : 26;
		}
		twoFingers = action != MotionEvent.ACTION_POINTER_UP;
		spacing = newSpacing;
		midX = newMidX;
		midY = newMidY;
	}

	public int getGesture() {
		return gesture;
	}
}
