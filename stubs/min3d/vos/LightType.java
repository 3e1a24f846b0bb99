// Stand-in for the min3d engine: kinds of light.
package min3d.vos;

public enum LightType {
	DIRECTIONAL, POSITIONAL
}
