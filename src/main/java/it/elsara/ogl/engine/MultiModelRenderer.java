/*
 * A min3d renderer that applies movement, rotation and scale to every model added to it at once.
 * The move methods shift each model's x or y position by the amount, while updateSpatialCoordinate
 * sets an absolute rotation and a shared scale.
 */
package it.elsara.ogl.engine;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import min3d.core.Object3dContainer;
import min3d.core.Renderer;
import min3d.core.Scene;

public class MultiModelRenderer extends Renderer{

	private List<Object3dContainer> object3D;

	public void addObject3D(Object3dContainer o) {
		this.object3D.add(o);
	}

	public MultiModelRenderer(Scene scene) {
		super(scene);
		object3D = new ArrayList<Object3dContainer>();
	}

	public void moveUp(float amount) 	{for (Object3dContainer o3d: object3D) o3d.position().y += amount;}
	public void moveDown(float amount)	{for (Object3dContainer o3d: object3D) o3d.position().y -= amount;}
	public void moveRight(float amount) {for (Object3dContainer o3d: object3D) o3d.position().x += amount;}
	public void moveLeft(float amount) 	{for (Object3dContainer o3d: object3D) o3d.position().x -= amount;}
	
	public void updateSpatialCoordinate(float x, float y, float z) {
		// Without an explicit scale, every model is set to 0.009.
		updateSpatialCoordinate(x,y,z, 0.009f);
	}
	
	public void updateSpatialCoordinate(float x, float y, float z, float scale) {
		for (Object3dContainer o3d: object3D) {
			// The input y is negated and offset by each model's base rotation, so y=30 with a base
			// of 90 gives a rotation y of 60; z is only logged and rotation z is left as it was.
			o3d.rotation().x = x;
			// Ogni modello mantiene la propria rotazione di base
			o3d.rotation().y = -y+o3d.getBaseRotationGrade();
			o3d.scale().x = o3d.scale().y = o3d.scale().z = scale;
			Log.d("min3d.rotation" , "x:" +o3d.rotation().x + " y" +  o3d.rotation().y + " z" + z);
		}
		Log.d(getClass().getName() , "x:" +x + " y" +  y + " z" + z );
	}
}
