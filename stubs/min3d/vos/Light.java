// Stand-in for the min3d engine: a scene light's settings (no GL lighting).
package min3d.vos;

public class Light {
	public final Number3d position = new Number3d();
	public final Color4 ambient = new Color4();
	public final Color4 diffuse = new Color4();
	private LightType type = LightType.DIRECTIONAL;

	public void type(LightType type) {
		this.type = type;
	}
}
