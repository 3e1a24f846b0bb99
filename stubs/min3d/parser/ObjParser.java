// Stand-in for the min3d engine: Wavefront OBJ parser (positions, triangles, Kd colors).
package min3d.parser;

import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import min3d.core.Object3dContainer;
import min3d.vos.Number3d;

class ObjParser extends Parser {
	// Kd colors by material name, 0..1 floats.
	private final Map<String, float[]> materials = new HashMap<String, float[]>();
	private int texCoordCount;
	private int normalCount;

	ObjParser(Resources resources, String resourceId) {
		super(resources, resourceId);
	}

	@Override
	public void parse() {
		Object3dContainer o = new Object3dContainer();
		materials.clear();
		texCoordCount = normalCount = 0;
		BufferedReader r = open(resourceId);
		try {
			String line;
			int n = 0;
			while ((line = r.readLine()) != null) {
				n++;
				String[] t = tokens(line);
				if (t == null)
					continue;
				try {
					parseLine(o, t);
				} catch (IllegalArgumentException e) {
					throw new IllegalArgumentException(resourceId + " line " + n + ": " + e.getMessage(), e);
				}
			}
		} catch (IOException e) {
			throw new RuntimeException("cannot read " + resourceId, e);
		} finally {
			close(r);
		}
		object = o;
	}

	private void parseLine(Object3dContainer o, String[] t) {
		String key = t[0];
		if (key.equals("v")) {
			o.vertices().add(new Number3d(num(t, 1), num(t, 2), num(t, 3)));
		} else if (key.equals("vt")) {
			// Texture coordinates and normals are only counted here, and only their first number
			// is checked, so face indices can refer to them but the built object keeps neither,
			// unlike the min3d parser, which stores both for the mesh.
			num(t, 1);
			texCoordCount++;
		} else if (key.equals("vn")) {
			num(t, 1);
			num(t, 2);
			num(t, 3);
			normalCount++;
		} else if (key.equals("f")) {
			if (t.length < 4)
				throw new IllegalArgumentException("face with fewer than 3 vertices");
			int[] v = new int[t.length - 1];
			for (int i = 1; i < t.length; i++) {
				// v, v/vt, v//vn or v/vt/vn
				String[] p = t[i].split("/", -1);
				v[i - 1] = index(p[0], o.vertices().size());
				if (p.length > 1 && p[1].length() > 0)
					index(p[1], texCoordCount);
				if (p.length > 2 && p[2].length() > 0)
					index(p[2], normalCount);
			}
			// Triangle fan around the first vertex.
			for (int i = 1; i + 1 < v.length; i++)
				o.faces().add(new int[] { v[0], v[i], v[i + 1] });
		} else if (key.equals("mtllib")) {
			for (int i = 1; i < t.length; i++)
				readMaterials(t[i]);
		} else if (key.equals("usemtl")) {
			float[] kd = t.length > 1 ? materials.get(t[1]) : null;
			if (kd != null)
				o.defaultColor().setAll(channel(kd[0]), channel(kd[1]), channel(kd[2]),
						o.defaultColor().a);
		}
	}

	// "cube.mtl" next to resourceId "pkg:raw/cube_obj" is opened as "pkg:raw/cube_mtl".
	private void readMaterials(String fileName) {
		String name = fileName;
		if (name.toLowerCase().endsWith(".mtl"))
			name = name.substring(0, name.length() - 4) + "_mtl";
		name = resourceId.substring(0, resourceId.lastIndexOf('/') + 1) + name;
		BufferedReader r = open(name);
		try {
			float[] current = null;
			String line;
			while ((line = r.readLine()) != null) {
				String[] t = tokens(line);
				if (t == null)
					continue;
				if (t[0].equals("newmtl") && t.length > 1) {
					current = new float[] { 1, 1, 1 };
					materials.put(t[1], current);
				} else if (t[0].equals("Kd") && t.length > 1 && current != null) {
					try {
						// "Kd r" alone means gray; other forms (spectral, xyz) are ignored.
						float red = Float.parseFloat(t[1]);
						float green = t.length > 2 ? Float.parseFloat(t[2]) : red;
						float blue = t.length > 3 ? Float.parseFloat(t[3]) : red;
						current[0] = red;
						current[1] = green;
						current[2] = blue;
					} catch (NumberFormatException e) {
						// leave the color as it was
					}
				}
			}
		} catch (IOException e) {
			throw new RuntimeException("cannot read " + name, e);
		} finally {
			close(r);
		}
	}

	private BufferedReader open(String name) {
		try {
			return new BufferedReader(new InputStreamReader(Parser.open(resources, name), "UTF-8"));
		} catch (IOException e) {
			throw new RuntimeException("cannot read " + name, e);
		}
	}

	private static void close(BufferedReader r) {
		try {
			r.close();
		} catch (IOException e) {
			// nothing to do
		}
	}

	// Whitespace-separated words without the comment, or null for a blank line.
	private static String[] tokens(String line) {
		int hash = line.indexOf('#');
		if (hash >= 0)
			line = line.substring(0, hash);
		line = line.trim();
		return line.length() == 0 ? null : line.split("\\s+");
	}

	private static float num(String[] t, int i) {
		if (i >= t.length)
			throw new IllegalArgumentException("missing number");
		return Float.parseFloat(t[i]);
	}

	// 1-based index, or negative counting back from the last one read; returns 0-based.
	private static int index(String s, int count) {
		int i = Integer.parseInt(s);
		int r = i > 0 ? i - 1 : count + i;
		if (i == 0 || r < 0 || r >= count)
			throw new IllegalArgumentException("index " + s + " out of range");
		return r;
	}

	private static short channel(float f) {
		return (short) Math.round(Math.max(0, Math.min(1, f)) * 255);
	}
}
