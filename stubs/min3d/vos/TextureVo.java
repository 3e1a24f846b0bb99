// Stand-in for the min3d engine: names a texture registered in the TextureManager.
package min3d.vos;

public class TextureVo {
	public String textureId;

	public TextureVo(String textureId) {
		this.textureId = textureId;
	}
}
