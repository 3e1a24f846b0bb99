/*
 * Enumerates the display layouts, each giving a description, a button icon resource and a pair of
 * activity classes, with the photo activity first and the 3D activity second.
 */
package it.fabb.holhogallery.item;

import it.fabb.holhogallery.R;
import it.fabb.holhogallery.ui.piramid.PiramidMin3dActivity;
import it.fabb.holhogallery.ui.piramid.PiramidPhotoActivity;
import it.fabb.holhogallery.ui.piramid.ZedMin3dActivity;
import it.fabb.holhogallery.ui.piramid.ZedPhotoActivity;

public enum PiramidStyle {
	/**
	 * Piramid and PiramidRot share the same activities, as do Zed and Monitor; they differ only in
	 * icon. All descriptions start empty.
	 */
	Piramid("", 	new Class[] { PiramidPhotoActivity.class, 	PiramidMin3dActivity.class }, R.drawable.piramid_btn), 
	PiramidRot("", 	new Class[] { PiramidPhotoActivity.class, 	PiramidMin3dActivity.class }, R.drawable.piramid_rot_btn), 
	Zed("", 		new Class[] { ZedPhotoActivity.class, 		ZedMin3dActivity.class }, 	  R.drawable.zed_btn),
	Monitor("", 	new Class[] { ZedPhotoActivity.class, 		ZedMin3dActivity.class }, 	  R.drawable.monitor_btn);

	private String description;
	private Class<?>[] activityClazzToLoad;
	private int icon;

	PiramidStyle(String desc, Class<?>[] clazz, int ico) {
		this.description = desc;
		this.activityClazzToLoad = clazz;
		this.icon = ico;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Setters change the shared enum constant, so every user of that style sees the change.
	 */
	public void setDescription(String description) {
		this.description = description;
	}


	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public Class<?>[] getActivityClazzToLoad() {
		return activityClazzToLoad;
	}

	public void setActivityClazzToLoad(Class<?>[] activityClazzToLoad) {
		this.activityClazzToLoad = activityClazzToLoad;
	}
}
