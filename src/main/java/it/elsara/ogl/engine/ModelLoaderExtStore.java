/*
 * Parses a model from files in a directory outside the packaged resources. Each load builds an
 * ExtStoreResource over the directory given at construction, chooses the parser from the file's
 * extension, and returns the parsed container placed at the origin and uniformly scaled by zoom.
 */
package it.elsara.ogl.engine;

import android.content.Context;

import it.elsara.ogl.res.ExtStoreResource;

import min3d.core.Object3dContainer;
import min3d.parser.IParser;
import min3d.parser.Parser;

public class ModelLoaderExtStore {

	private Context context;
	private String modelPath;

	public ModelLoaderExtStore(Context c, String filepathToResource) {
		this.context = c;
		this.modelPath = filepathToResource;
	}

	public Object3dContainer load(String pathToModel, float zoom){

		ExtStoreResource extRes = ExtStoreResource.getInstance(context);
		// This must run before parsing, because it lists the directory and builds the name-to-id
		// map that getIdentifier reads.
		extRes.setExtStoreDir(modelPath);

		IParser myParser = Parser.createParser(typeSelector(pathToModel),
												extRes, pathToModel, true);

		myParser.parse();
		Object3dContainer object3D = myParser.getParsedObject();

		object3D.position().z = object3D.position().y = object3D.position().x = 0.f;

		object3D.scale().z = object3D.scale().y = object3D.scale().x = zoom;

		return object3D;
	}
	
	/**
	 * The ".3ds" check ignores case, so "model.3DS" is 3DS too; any other name falls through to the
	 * OBJ parser.
	 */
	private Parser.Type typeSelector(String filepathToResource){
		Parser.Type filetype = null;
		
		if (filepathToResource.toLowerCase().endsWith(".3ds")){
			filetype = Parser.Type.MAX_3DS;
		}
		else {
			filetype = Parser.Type.OBJ;
		}
		
		return filetype;
	}
	
}
