// Stand-in for the min3d engine: a model's geometry, transform and children (no GL drawing).
package min3d.core;

import java.util.ArrayList;
import java.util.List;

import min3d.vos.Color4;
import min3d.vos.Number3d;

public class Object3dContainer {
	private final List<Number3d> vertices;
	// Each face is int[3] vertex indices.
	private final List<int[]> faces;
	private final TextureList textures;

	private final Number3d position = new Number3d();
	private final Number3d rotation = new Number3d();
	private final Number3d scale = new Number3d(1, 1, 1);
	private final Color4 defaultColor = new Color4();
	private boolean normalsEnabled = true;
	private boolean vertexColorsEnabled = true;
	private float baseRotationGrade = 0;

	private final List<Object3dContainer> children = new ArrayList<Object3dContainer>();

	public Object3dContainer() {
		this(new ArrayList<Number3d>(), new ArrayList<int[]>(), new TextureList());
	}

	public Object3dContainer(List<Number3d> vertices, List<int[]> faces, TextureList textures) {
		this.vertices = vertices;
		this.faces = faces;
		this.textures = textures != null ? textures : new TextureList();
	}

	public List<Number3d> vertices() {
		return vertices;
	}

	public List<int[]> faces() {
		return faces;
	}

	public TextureList textures() {
		return textures;
	}

	public Number3d position() {
		return position;
	}

	public Number3d rotation() {
		return rotation;
	}

	public Number3d scale() {
		return scale;
	}

	public Color4 defaultColor() {
		return defaultColor;
	}

	/**
	 * Here the flag is only stored and copied by clone, with no effect on drawing; in min3d it
	 * decides whether normals are used when the object is drawn.
	 */
	public void normalsEnabled(boolean b) {
		normalsEnabled = b;
	}

	public void vertexColorsEnabled(boolean b) {
		vertexColorsEnabled = b;
	}

	public float getBaseRotationGrade() {
		return baseRotationGrade;
	}

	public void addChild(Object3dContainer child) {
		children.add(child);
	}

	public int numChildren() {
		return children.size();
	}

	public Object3dContainer getChildAt(int index) {
		return children.get(index);
	}

	// Shares the vertex and face lists; transform, color, textures and children are copied.
	@Override
	public Object3dContainer clone() {
		TextureList t = new TextureList();
		t.addAll(textures);
		Object3dContainer c = new Object3dContainer(vertices, faces, t);
		c.position.setAllFrom(position);
		c.rotation.setAllFrom(rotation);
		c.scale.setAllFrom(scale);
		c.defaultColor.setAll(defaultColor.r, defaultColor.g, defaultColor.b, defaultColor.a);
		c.normalsEnabled = normalsEnabled;
		c.vertexColorsEnabled = vertexColorsEnabled;
		c.baseRotationGrade = baseRotationGrade;
		for (Object3dContainer child : children)
			c.addChild(child.clone());
		return c;
	}
}
