// Stand-in for the min3d engine: texture registry keeping ids and sizes only (no GL drawing).
package min3d.core;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class TextureManager {
	// id -> {width, height}; the Bitmap itself is not kept, callers recycle it.
	private final Map<String, int[]> sizes = new HashMap<String, int[]>();

	public synchronized String addTextureId(Bitmap b, String id, boolean generateMipMap) {
		sizes.put(id, new int[] { b.getWidth(), b.getHeight() });
		return id;
	}

	public synchronized boolean contains(String id) {
		return sizes.containsKey(id);
	}
}
