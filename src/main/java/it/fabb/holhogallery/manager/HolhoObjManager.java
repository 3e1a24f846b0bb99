/*
 * Builds a min3d 3D object for a HolhoObject value. Sphere and Cube get built-in primitives, and
 * every other value is loaded by name from a raw model resource through the ModelLoader created
 * with the manager.
 */
package it.fabb.holhogallery.manager;

import android.content.Context;

import it.fabb.holhogallery.item.HolhoObject;
import it.elsara.ogl.engine.ModelLoader;

import min3d.core.Object3dContainer;
import min3d.objectPrimitives.OpenBox;
import min3d.objectPrimitives.Sphere;

public class HolhoObjManager {

	Context context;
	ModelLoader loader;
	
	public HolhoObjManager(Context context)
	{
		this.context = context;
		this.loader = new ModelLoader(context);
	}
	
	public Object3dContainer createObject(HolhoObject objMetadata, boolean big) {		
		Object3dContainer obj = null;
		
		float size;
		
		// The big flag only chooses which of the item's two sizes is passed to the primitive or
		// the loader.
		if (big)
			size = objMetadata.getBigSize();
		else
			size = objMetadata.getSize();
		
	    switch(objMetadata) {
	      case Sphere:
	    	  obj = new Sphere(size, 15, 10);
	        break;
	      case Cube:
	    	  obj = new OpenBox(size,2);
	        break;
	      default:
	        obj = loader.load("it.onisoft.holhogallery:raw/" + objMetadata.getFileName(), size);
	        break;
    
	    }
		
		return obj;
	}
	
}
