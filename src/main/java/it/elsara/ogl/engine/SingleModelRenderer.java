/*
 * A min3d renderer that drives one model, given through setObject3D. It moves the model in x and
 * y, and either sets or increments its rotation while fixing its scale.
 */
package it.elsara.ogl.engine;

import android.util.Log;

import min3d.core.Object3dContainer;
import min3d.core.Renderer;
import min3d.core.Scene;

public class SingleModelRenderer extends Renderer{

	private Object3dContainer object3D;

	public void setObject3D(Object3dContainer object3D) 	{this.object3D = object3D;}

	public SingleModelRenderer(Scene scene) {
		super(scene);
	}

	/**
	 * The move methods read object3D directly, so setObject3D must have been given a model first.
	 */
	public void moveUp(float amount) 	{object3D.position().y += amount;}
	public void moveDown(float amount)	{object3D.position().y -= amount;}
	public void moveRight(float amount) {object3D.position().x += amount;}
	public void moveLeft(float amount) 	{object3D.position().x -= amount;}
	
	public void updateSpatialCoordinate(float x, float y, float z) {
		updateSpatialCoordinate(x,y,z, 0.009f);
	}
	
	public void updateSpatialCoordinate(float x, float y, float z, float scale) {
		if (object3D != null){		
			object3D.rotation().x = x;
			object3D.rotation().y = y;
			object3D.rotation().z = z;
			object3D.scale().x = object3D.scale().y = object3D.scale().z = scale;			
			Log.d(getClass().getName() , "x:" +x + " y" +  y + " z" + z );
		}
	}
	
	/**
	 * Rotation is added to the current value, so an x of 10 plus 5 gives 15, while scale is still
	 * set absolutely and not accumulated.
	 */
	public void incrementSpatialCoordinate(float x, float y, float z, float scale) {
		if (object3D != null){		
			object3D.rotation().x += x;
			object3D.rotation().y += y;
			object3D.rotation().z += z;
			object3D.scale().x = object3D.scale().y = object3D.scale().z = scale;			
			Log.d(getClass().getName() , "x:" +x + " y" +  y + " z" + z );
		}
	}
}
