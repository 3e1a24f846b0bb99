// Stand-in for the min3d engine: a closed box primitive, geometry only (no GL drawing).
package min3d.objectPrimitives;

import min3d.core.Object3dContainer;
import min3d.vos.Number3d;

public class Box extends Object3dContainer {
	// Triangles of the six sides, counter-clockwise seen from outside.
	private static final int[][] FACES = {
			{ 0, 1, 2 }, { 0, 2, 3 }, // front (+z)
			{ 5, 4, 7 }, { 5, 7, 6 }, // back (-z)
			{ 4, 0, 3 }, { 4, 3, 7 }, // left (-x)
			{ 1, 5, 6 }, { 1, 6, 2 }, // right (+x)
			{ 3, 2, 6 }, { 3, 6, 7 }, // top (+y)
			{ 4, 5, 1 }, { 4, 1, 0 } // bottom (-y)
	};

	// Centered on the origin.
	public Box(float width, float height, float depth) {
		float w = width / 2, h = height / 2, d = depth / 2;
		vertices().add(new Number3d(-w, -h, d));
		vertices().add(new Number3d(w, -h, d));
		vertices().add(new Number3d(w, h, d));
		vertices().add(new Number3d(-w, h, d));
		vertices().add(new Number3d(-w, -h, -d));
		vertices().add(new Number3d(w, -h, -d));
		vertices().add(new Number3d(w, h, -d));
		vertices().add(new Number3d(-w, h, -d));
		for (int[] f : FACES)
			faces().add(f.clone());
	}
}
