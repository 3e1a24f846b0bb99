// Stand-in for the min3d engine: a box with four sides and no top or bottom (no GL drawing).
package min3d.objectPrimitives;

import min3d.core.Object3dContainer;
import min3d.vos.Number3d;
import min3d.vos.TextureVo;

public class OpenBox extends Object3dContainer {
	public enum Face {
		North, East, South, West
	}

	// Centered on the origin, edge length size; North is -z, East +x, South +z, West -x.
	// Each side is a segments x segments grid of quads, two triangles each.
	public OpenBox(float size, int segments) {
		float h = size / 2;
		// Per side, in Face order: bottom start corner x, z and the horizontal direction x, z.
		float[][] sides = {
				{ h, -h, -1, 0 }, // North
				{ h, h, 0, -1 }, // East
				{ -h, h, 1, 0 }, // South
				{ -h, -h, 0, 1 } // West
		};
		int n = segments + 1;
		for (float[] s : sides) {
			int base = vertices().size();
			for (int j = 0; j < n; j++) {
				float up = size * j / segments;
				for (int i = 0; i < n; i++) {
					float across = size * i / segments;
					vertices().add(new Number3d(s[0] + s[2] * across, up - h, s[1] + s[3] * across));
				}
			}
			for (int j = 0; j < segments; j++) {
				for (int i = 0; i < segments; i++) {
					int a = base + j * n + i;
					int c = a + n;
					faces().add(new int[] { a, a + 1, c + 1 });
					faces().add(new int[] { a, c + 1, c });
				}
			}
		}
	}

	// Sets the texture at index face.ordinal(), padding the list with nulls as needed.
	public void addTexture(Face face, String textureId) {
		while (textures().size() <= face.ordinal())
			textures().add(null);
		textures().set(face.ordinal(), new TextureVo(textureId));
	}
}
