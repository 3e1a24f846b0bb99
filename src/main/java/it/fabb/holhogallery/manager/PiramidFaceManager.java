/*
 * Keeps a fixed table of three pyramid face styles keyed by code, built once in the constructor
 * from string and drawable resources. It hands the styles out as a list or by key, and builds the
 * 3D object for a key through HolhoObjManager. getFaceStyle also stamps the PiramidStyle
 * preference onto the shared style before returning it.
 */
package it.fabb.holhogallery.manager;

import android.content.Context;

import it.fabb.holhogallery.AppEnv;
import it.fabb.holhogallery.R;
import it.fabb.holhogallery.item.HolhoObject;
import it.fabb.holhogallery.item.PiramidObjectStyle;
import it.fabb.holhogallery.item.PiramidStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import min3d.core.Object3dContainer;

public class PiramidFaceManager {

	private Context context;
	private HolhoObjManager holhoObjManager;
	
	private Map<String, PiramidObjectStyle> style;
	
	public PiramidFaceManager(Context context) {
		super();
		this.context = context;
		this.holhoObjManager = new HolhoObjManager(context);
		
		this.style = new HashMap<String, PiramidObjectStyle>();
		
		style.put("FLAT", 
				  new PiramidObjectStyle("FLAT", 
						  				 context.getString(R.string.style_flat), 
						  				 context.getResources().getDrawable(R.drawable.flat_icon), 
						  				 null,
						  				 PiramidObjectStyle.ENGINE2D));

		style.put("3DSPH", 
				  new PiramidObjectStyle("3DSPH",
						  				 context.getString(R.string.style_sphere),
						  				 context.getResources().getDrawable(R.drawable.sphere_icon),
						  				 HolhoObject.Sphere,
						  				 PiramidObjectStyle.ENGINE3D));

		style.put("3DCUB", 
				  new PiramidObjectStyle("3DCUB",
						  				 context.getString(R.string.style_cube),
						  				 context.getResources().getDrawable(R.drawable.cube_icon),
						  				 HolhoObject.Cube,
						  				 PiramidObjectStyle.ENGINE3D));

	}

	public List<PiramidObjectStyle> toList() {
        List<PiramidObjectStyle> plist = new ArrayList<PiramidObjectStyle>();
        
        // HashMap iteration order is unspecified, so the list order need not match the order the
        // styles were put in.
        for (String key : style.keySet()) {
        	plist.add(style.get(key));
        }
        
		return plist;
	}
	
	public PiramidObjectStyle getFaceStyle(String Key) {
		
		PiramidObjectStyle piramidObjectStyle = style.get(Key);
		
		// An unknown or null key falls back to the sphere style, so getFaceStyle("XYZ") returns
		// the 3DSPH entry.
		if (piramidObjectStyle == null)
			piramidObjectStyle = style.get("3DSPH");
		
		String prefPiramidStyleCode = AppEnv.i(context).getPrefPiramidStyleCode(context);
		// The style is the instance stored in the map, so this setter changes it for every later
		// caller. valueOf throws IllegalArgumentException if the preference code names no
		// PiramidStyle constant.
		piramidObjectStyle.setPiramidStyle(PiramidStyle.valueOf(prefPiramidStyleCode));
		
		return piramidObjectStyle;
	}
	
	public Object3dContainer createObj(String Key, boolean big) {
		// There is no fallback here, unlike getFaceStyle, so the key must be one of the three
		// stored codes.
		return holhoObjManager.createObject(style.get(Key).getObject3d(), big);
	}
}
