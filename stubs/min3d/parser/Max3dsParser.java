// Stand-in for the min3d engine: 3D Studio (.3ds) parser (mesh vertices and triangles only).
package min3d.parser;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import min3d.core.Object3dContainer;
import min3d.vos.Number3d;

class Max3dsParser extends Parser {
	private static final int MAIN = 0x4D4D;
	private static final int EDITOR = 0x3D3D;
	private static final int OBJECT = 0x4000;
	private static final int TRIANGLE_MESH = 0x4100;
	private static final int VERTEX_LIST = 0x4110;
	private static final int FACE_LIST = 0x4120;

	// Vertices read before the current mesh; its face indices are offset by this.
	private int meshBase;

	Max3dsParser(Resources resources, String resourceId) {
		super(resources, resourceId);
	}

	@Override
	public void parse() {
		ByteBuffer buf = ByteBuffer.wrap(readAll()).order(ByteOrder.LITTLE_ENDIAN);
		if (buf.limit() < 6 || (buf.getShort(0) & 0xffff) != MAIN)
			throw new IllegalArgumentException(resourceId + ": not a 3DS file");
		Object3dContainer o = new Object3dContainer();
		meshBase = 0;
		readChunks(buf, buf.limit(), o);
		object = o;
	}

	// Reads the chunks from the buffer's position up to end.
	private void readChunks(ByteBuffer buf, int end, Object3dContainer o) {
		while (end - buf.position() >= 6) {
			int start = buf.position();
			int id = buf.getShort() & 0xffff;
			long length = buf.getInt() & 0xffffffffL;
			if (length < 6 || length > end - start)
				throw new IllegalArgumentException(resourceId + ": bad chunk 0x"
						+ Integer.toHexString(id) + " at " + start);
			int chunkEnd = start + (int) length;
			switch (id) {
			case MAIN:
			case EDITOR:
				readChunks(buf, chunkEnd, o);
				break;
			case OBJECT:
				// Skip the null-terminated name.
				while (buf.position() < chunkEnd && buf.get() != 0) {
				}
				readChunks(buf, chunkEnd, o);
				break;
			case TRIANGLE_MESH:
				meshBase = o.vertices().size();
				readChunks(buf, chunkEnd, o);
				break;
			case VERTEX_LIST:
				int vertexCount = count(buf, chunkEnd, 12);
				for (int i = 0; i < vertexCount; i++)
					o.vertices().add(new Number3d(buf.getFloat(), buf.getFloat(), buf.getFloat()));
				break;
			case FACE_LIST:
				int faceCount = count(buf, chunkEnd, 8);
				for (int i = 0; i < faceCount; i++) {
					int[] f = new int[3];
					for (int k = 0; k < 3; k++) {
						f[k] = meshBase + (buf.getShort() & 0xffff);
						if (f[k] >= o.vertices().size())
							throw new IllegalArgumentException(resourceId + ": face index out of range");
					}
					buf.getShort(); // flags
					o.faces().add(f);
				}
				// Sub-chunks (materials, smoothing groups) are skipped.
				break;
			// Every chunk id not listed, including texture coordinates and materials, is skipped.
			// min3d's own 3DS parser also reads texture coordinates and materials.
			default:
				break;
			}
			buf.position(chunkEnd);
		}
	}

	// Reads a ushort item count and checks that many items of itemSize bytes fit the chunk.
	private int count(ByteBuffer buf, int chunkEnd, int itemSize) {
		if (chunkEnd - buf.position() < 2)
			throw new IllegalArgumentException(resourceId + ": truncated list");
		int n = buf.getShort() & 0xffff;
		if ((long) n * itemSize > chunkEnd - buf.position())
			throw new IllegalArgumentException(resourceId + ": truncated list");
		return n;
	}

	private byte[] readAll() {
		InputStream in = Parser.open(resources, resourceId);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			int n;
			while ((n = in.read(b)) > 0)
				out.write(b, 0, n);
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException("cannot read " + resourceId, e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
