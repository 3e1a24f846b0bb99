/*
 * Describes one selectable style: a code, a description, an icon, an optional 3D object and an
 * engine choice, linked to a PiramidStyle. The engine value, ENGINE2D or ENGINE3D, picks which of
 * the style's two activity classes getActivityClazzToLoad returns.
 */
package it.fabb.holhogallery.item;

import android.graphics.drawable.Drawable;

public class PiramidObjectStyle {

	private String code;
	private String description;
	private Drawable icon;
	private HolhoObject object3d;
	private int engine;
	/**
	 * These values are indices into PiramidStyle's activity class array: 0 is the photo activity,
	 * 1 the 3D one.
	 */
	public static int ENGINE2D = 0, ENGINE3D = 1;
	private PiramidStyle piramidStyle;

	public int getEngine() {
		return engine;
	}

	public void setEngine(int engine) {
		this.engine = engine;
	}

	public PiramidStyle getPiramidStyle() {
		return piramidStyle;
	}

	public void setPiramidStyle(PiramidStyle piramidStyle) {
		this.piramidStyle = piramidStyle;
	}

	// TODO add the class base on the specific styles, this can make the creation
	// of object easy
	public HolhoObject getObject3d() {
		return object3d;
	}

	public void setObject3d(HolhoObject object3d) {
		this.object3d = object3d;
	}

	public PiramidObjectStyle() {
	}

	public PiramidObjectStyle(String code, String description, Class<?> activityClazzToLoad) {
		this.code = code;
		this.description = description;
	}

	public PiramidObjectStyle(String code, String description, Drawable ico, HolhoObject object3d, int engine) {
		this.code = code;
		this.description = description;
		this.object3d = object3d;
		this.icon = ico;
		this.engine = engine;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	// the activity for the selected engine (ENGINE2D or ENGINE3D)
	public Class<?> getActivityClazzToLoad() {
		// Needs setPiramidStyle first, since piramidStyle starts null; engine must be 0 or 1 to
		// index the two-element arrays of PiramidStyle.
		return piramidStyle.getActivityClazzToLoad()[engine];
	}
}
