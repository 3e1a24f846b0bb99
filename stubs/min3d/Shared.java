// Stand-in for the min3d engine: shared context, renderer and texture manager (no GL drawing).
package min3d;

import android.content.Context;

import min3d.core.Renderer;
import min3d.core.TextureManager;

public class Shared {
	private static Context context;
	private static Renderer renderer;
	private static TextureManager textureManager;

	public static void context(Context c) {
		context = c;
	}

	public static void renderer(Renderer r) {
		renderer = r;
	}

	// Created on first use.
	public static synchronized TextureManager textureManager() {
		if (textureManager == null)
			textureManager = new TextureManager();
		return textureManager;
	}
}
