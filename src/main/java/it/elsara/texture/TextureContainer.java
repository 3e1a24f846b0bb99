/*
 * Caches texture descriptors by key, passing each resource bitmap to the shared texture manager
 * the first time its key is added; getTexture returns null for keys never added.
 */
package it.elsara.texture;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

import min3d.Shared;
import min3d.Utils;
import min3d.vos.TextureVo;

public class TextureContainer {
	private Map<String, TextureVo> textures;

	private Context context;

	public TextureContainer(Context con) {
		context = con;
		textures = new HashMap<String, TextureVo>();
	}

	/**
	 * A key that is already present is ignored, even if resourceId differs. The decoded bitmap is
	 * recycled right after the manager call, so only the registered id and the TextureVo remain.
	 */
	public void addTexture(String key, int resourceId) {
		TextureVo texture = textures.get(key);
		if (texture == null) {
			Bitmap tex = Utils.makeBitmapFromResourceId(context, resourceId);
			Shared.textureManager().addTextureId(tex, key, false);
			tex.recycle();
			texture = new TextureVo(key);
			textures.put(key, texture);
		}
	}

	public TextureVo getTexture(String key) {
		return textures.get(key);
	}
}
