/*
 * Lists the 3D objects that can be shown, each with a file name, a description string resource,
 * and a normal and a big size.
 */
package it.fabb.holhogallery.item;

import it.fabb.holhogallery.R;

public enum HolhoObject {
	Sphere("local_sphere", R.string.sphere_obj, 0.45f, 1.2f), Cube("local_cube", R.string.cube_obj, 0.6f, 1.5f);

	private String fileName;
	int iconId;
	private int descriptionId;
	private float bigSize;
	float size;

	/**
	 * The arguments are size then bigSize, so Sphere is 0.45 normal and 1.2 big.
	 */
	HolhoObject(String fileName, int descId, float size, float bigSize) {
		this.fileName = fileName;
		this.descriptionId = descId;
		this.size = size;
		this.bigSize = bigSize;
	}

	public HolhoObject fromName(String filename) {
		// Linear search by exact file name; returns null when nothing matches.
		for (HolhoObject o : values()) {
			if (filename.equals(o.getFileName())) {
				return o;
			}
		}

		return null;
	}

	public String getFileName() {
		return fileName;
	}

	public int getIconId() {
		return iconId;
	}

	public float getSize() {
		return size;
	}

	public float getBigSize() {
		return bigSize;
	}

	public int getDescriptionId() {
		return descriptionId;
	}
}
