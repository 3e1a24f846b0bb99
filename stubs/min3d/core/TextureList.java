// Stand-in for the min3d engine: a model's texture list (no GL drawing).
package min3d.core;

import java.util.ArrayList;

import min3d.vos.TextureVo;

public class TextureList extends ArrayList<TextureVo> {
	// Replaces the texture shown (index 0), or adds t when the list is empty.
	public void addReplace(TextureVo t) {
		if (isEmpty())
			add(t);
		else
			set(0, t);
	}
}
