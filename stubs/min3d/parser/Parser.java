// Stand-in for the min3d engine: picks the OBJ or 3DS model parser.
package min3d.parser;

import android.content.res.Resources;

import java.io.InputStream;

public class Parser {
	public enum Type {
		OBJ, MAX_3DS
	}

	private Parser() {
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
