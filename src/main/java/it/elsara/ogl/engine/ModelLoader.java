/*
 * Parses a 3D model from the app's packaged resources with min3d, places it at the origin and
 * scales it uniformly by the given zoom; clone makes a new container from a model's vertices,
 * faces and textures.
 */
package it.elsara.ogl.engine;

import android.content.Context;

import min3d.core.Object3dContainer;
import min3d.parser.IParser;
import min3d.parser.Parser;

public class ModelLoader {
	
	private Context context;
	
	public ModelLoader(Context c){
		this.context = c;
	}
	
	public Object3dContainer load(String pathToModel, float zoom){
		// A path containing "_obj" anywhere selects OBJ and any other path selects 3DS, so
		// "car_obj" is OBJ while "car.obj" is 3DS.
		IParser myParser = Parser.createParser(pathToModel.contains("_obj") ?
														Parser.Type.OBJ:
														Parser.Type.MAX_3DS, 
										context.getResources(), 
										pathToModel, true);
		
		myParser.parse();
		Object3dContainer object3D = myParser.getParsedObject();
		
		object3D.position().z = object3D.position().y = object3D.position().x = 0.f;

		object3D.scale().z = object3D.scale().y = object3D.scale().x = zoom;
		
		return object3D;
	}
	
	public Object3dContainer clone(Object3dContainer model){
		return new Object3dContainer(model.vertices(), model.faces(), model.textures());
	}
}
