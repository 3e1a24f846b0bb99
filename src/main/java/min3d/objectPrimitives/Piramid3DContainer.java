/*
 * Builds four faces from clones of one model, set around the origin at plus or minus startPosition
 * on x and y with different rotations, and animates them as a group. Each face's starting position
 * is recorded at build time, so move can snap the faces back and apply a new random offset once
 * the front face passes z 5. rotationFace, invert and positionFaceOffset change all four faces
 * together, and addReplaceTexture textures one face or all of them.
 */
package min3d.objectPrimitives;

import android.util.Log;

import min3d.core.Object3dContainer;
import min3d.vos.Color4;
import min3d.vos.Number3d;
import min3d.vos.TextureVo;

public class Piramid3DContainer extends Object3dContainer {
	/**
	 * The ordinals of the first four constants index faces and facesStartPosition; All has no slot
	 * and is only a selector for addReplaceTexture.
	 */
	public enum Face {
		Front, Left, Back, Right, All
	}

	private static final String TAG = Piramid3DContainer.class.getName();
	private Object3dContainer model;
	private float startPosition;
	private Color4 color;
	/**
	 * Set by invert and never cleared; it flips the sign of the rotation steps applied to the
	 * front and back faces.
	 */
	private boolean inverted;

	private Object3dContainer[] faces;
	private Number3d[] facesStartPosition;

	public Piramid3DContainer(Object3dContainer model, float startPosition) {
		this.model = model;
		this.startPosition = startPosition;
		build();

	}

	/**
	 * Each clone's position is shifted from the model's: front to y minus startPosition, back to y
	 * plus it, left to x minus it, right to x plus it. For example, startPosition 2 puts the front
	 * face at model y minus 2.
	 */
	private void build() {

		faces = new Object3dContainer[4];
		facesStartPosition = new Number3d[4];

		Object3dContainer front = model.clone();
		front.position().y += -startPosition;
		front.rotation().x = 180;
		front.rotation().y = -90;

		Object3dContainer left = model.clone();
		left.position().x += -startPosition;
		left.rotation().z = 90;

		Object3dContainer back = model.clone();
		back.position().y += startPosition;
		back.rotation().y = -90;

		Object3dContainer right = model.clone();
		right.position().x += startPosition;
		right.rotation().z = 90;
		right.rotation().y = -180;

		faces[Face.Front.ordinal()] = front;
		faces[Face.Left.ordinal()] = left;
		faces[Face.Back.ordinal()] = back;
		faces[Face.Right.ordinal()] = right;

		// Values are copied into new Number3d objects, so later moves of the faces leave these
		// snapshots unchanged.
		facesStartPosition[Face.Front.ordinal()] = new Number3d();
		facesStartPosition[Face.Front.ordinal()].setAllFrom(front.position());

		facesStartPosition[Face.Left.ordinal()] = new Number3d();
		facesStartPosition[Face.Left.ordinal()].setAllFrom(left.position());

		facesStartPosition[Face.Back.ordinal()] = new Number3d();
		facesStartPosition[Face.Back.ordinal()].setAllFrom(back.position());

		facesStartPosition[Face.Right.ordinal()] = new Number3d();
		facesStartPosition[Face.Right.ordinal()].setAllFrom(right.position());

		addChild(front);
		addChild(left);
		addChild(back);
		addChild(right);
	}

	/**
	 * Restores positions only; rotations built up by rotationFace or invert stay as they are.
	 */
	private void resetPosition() {
		faces[Face.Front.ordinal()].position().setAllFrom(
				facesStartPosition[Face.Front.ordinal()]);
		faces[Face.Left.ordinal()].position().setAllFrom(
				facesStartPosition[Face.Left.ordinal()]);
		faces[Face.Back.ordinal()].position().setAllFrom(
				facesStartPosition[Face.Back.ordinal()]);
		faces[Face.Right.ordinal()].position().setAllFrom(
				facesStartPosition[Face.Right.ordinal()]);

	}

	/**
	 * Front and back add x and y to their rotation x and y (negated after invert). Left subtracts
	 * them with the axes swapped, and right adds them swapped. For example, (1, 1) raises the
	 * front face's rotation x and y by 1 and lowers the left face's by 1.
	 */
	public void rotationFace(float x, float y) {
		faces[Face.Front.ordinal()].rotation().y += inverted ? -y : y;
		faces[Face.Front.ordinal()].rotation().x += inverted ? -x : x;

		faces[Face.Left.ordinal()].rotation().x -= y;
		faces[Face.Left.ordinal()].rotation().y -= x;

		faces[Face.Back.ordinal()].rotation().y += inverted ? -y : y;
		faces[Face.Back.ordinal()].rotation().x += inverted ? -x : x;

		faces[Face.Right.ordinal()].rotation().x += y;
		faces[Face.Right.ordinal()].rotation().y += x;

	}

	/**
	 * Some angles are set outright and others are shifted by 180. Calling it again leaves the set
	 * angles unchanged but moves the left and right x angles by another 180.
	 */
	public void invert() {
		faces[Face.Front.ordinal()].rotation().x = 0;

		faces[Face.Back.ordinal()].rotation().x = 180;

		faces[Face.Left.ordinal()].rotation().y = -180;
		faces[Face.Left.ordinal()].rotation().x -= 180;

		faces[Face.Right.ordinal()].rotation().y = 0;
		faces[Face.Right.ordinal()].rotation().x += 180;
		inverted = true;
	}

	/**
	 * One offset is mapped into each face's own axes. Front adds (x, y, z) and back adds (-x, -y,
	 * -z). Left adds (y, -z, x) and right adds (-y, -z, -x) to its x, y and z. The offsets add to
	 * the current positions, so repeated calls add up.
	 */
	public void positionFaceOffset(float x, float y, float z) {

		Log.d(TAG, "calculated start x:" + x + " y:" + y + " z:" + z
				+ " for asteroid");
		faces[Face.Front.ordinal()].position().y += y;

		faces[Face.Front.ordinal()].position().x += x;

		faces[Face.Front.ordinal()].position().z += z;

		faces[Face.Left.ordinal()].position().x += y;

		faces[Face.Left.ordinal()].position().y -= z;

		faces[Face.Left.ordinal()].position().z += x;

		faces[Face.Back.ordinal()].position().y -= y;

		faces[Face.Back.ordinal()].position().x -= x;

		faces[Face.Back.ordinal()].position().z -= z;

		faces[Face.Right.ordinal()].position().x -= y;

		faces[Face.Right.ordinal()].position().y -= z;

		faces[Face.Right.ordinal()].position().z -= x;

	}

	/**
	 * x and y offsets are uniform in [-1, 1), and the z offset is in (-8, 0].
	 */
	public void randomPositionOffset() {
		positionFaceOffset((float) ((Math.random() * 2) - 1.0),
				(float) ((Math.random() * 2) - 1.0), (float) Math.random() * -8.0f);

	}

	/**
	 * 
	 * @param source
	 *            The Face move
	 * @param vel
	 *            The Speed for move
	 * @param changePosition
	 *            Also rotate the faces while moving
	 */
	public void move(Face source, float vel, boolean changePosition) {
		// The rotation step is a fixed (1, 1) per call, whatever vel is.
		if (changePosition)
			rotationFace(1, 1);

		// Only Face.Back moves anything; other sources do nothing beyond the optional rotation.
		// Front moves +vel on z, back moves -vel on z, and left and right move -vel on y.
		if (source == Face.Back) {
			faces[Face.Front.ordinal()].position().z += vel;
			faces[Face.Back.ordinal()].position().z -= vel;
			faces[Face.Left.ordinal()].position().y -= vel;
			faces[Face.Right.ordinal()].position().y -= vel;

			// For example, with front z starting at 0 and vel 0.5, z reaches 5.0 after ten calls,
			// which does not pass the test. The eleventh call gives 5.5, so all faces snap to
			// their start positions and get a fresh random offset.
			if (faces[Face.Front.ordinal()].position().z > 5) {
				resetPosition();
				randomPositionOffset();
			}
		}
	}

	/**
	 * All applies the texture to each of the four faces; any other value updates only the face at
	 * its ordinal.
	 */
	public void addReplaceTexture(Face direction, TextureVo texture) {
		if (direction == Face.All) {
			for (int i = 0; i < 4; i++)
				faces[i].textures().addReplace(texture);
		} else
			faces[direction.ordinal()].textures().addReplace(texture);
	}

}
