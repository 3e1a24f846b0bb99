// Stand-in for the min3d engine: picks the OBJ or 3DS model parser.
package min3d.parser;

import android.content.res.Resources;

import java.io.InputStream;

import min3d.core.Object3dContainer;

// Also the base of both parsers: the model's resources, its id and the object read.
public abstract class Parser implements IParser {
	public enum Type {
		OBJ, MAX_3DS
	}

	final Resources resources;
	final String resourceId;
	Object3dContainer object;

	Parser(Resources resources, String resourceId) {
		this.resources = resources;
		this.resourceId = resourceId;
	}

	@Override
	public Object3dContainer getParsedObject() {
		return object;
	}

	// generateMipMap is accepted for compatibility; textures are not loaded.
	public static IParser createParser(Type type, Resources resources, String resourceId,
			boolean generateMipMap) {
		return type == Type.OBJ ? new ObjParser(resources, resourceId)
				: new Max3dsParser(resources, resourceId);
	}

	// Opens a file by resource-style name; an unknown name fails as the Resources in use does.
	static InputStream open(Resources resources, String name) {
		return resources.openRawResource(resources.getIdentifier(name, null, null));
	}
}
