// Stand-in for the min3d engine: a sphere primitive, geometry only (no GL drawing).
package min3d.objectPrimitives;

import min3d.core.Object3dContainer;
import min3d.vos.Number3d;

public class Sphere extends Object3dContainer {
	// Grid of (columns+1)*(rows+1) vertices from the top pole (row 0) to the bottom one;
	// the first and last column meet at the seam. Triangles face outward.
	public Sphere(float radius, int columns, int rows) {
		for (int r = 0; r <= rows; r++) {
			double theta = Math.PI * r / rows;
			for (int c = 0; c <= columns; c++) {
				double phi = 2 * Math.PI * c / columns;
				vertices().add(new Number3d(
						(float) (radius * Math.sin(theta) * Math.cos(phi)),
						(float) (radius * Math.cos(theta)),
						(float) (radius * Math.sin(theta) * Math.sin(phi))));
			}
		}
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				int a = r * (columns + 1) + c; // this row
				int b = a + columns + 1; // row below
				faces().add(new int[] { a, a + 1, b });
				faces().add(new int[] { a + 1, b + 1, b });
			}
		}
	}
}
