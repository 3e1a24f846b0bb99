// Stand-in for the min3d engine: a 3D point or vector.
package min3d.vos;

public class Number3d {
	public float x;
	public float y;
	public float z;

	public Number3d() {
	}

	public Number3d(float x, float y, float z) {
		setAll(x, y, z);
	}

	public void setAll(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void setAllFrom(Number3d n) {
		setAll(n.x, n.y, n.z);
	}

	public void setZ(float z) {
		this.z = z;
	}
}
