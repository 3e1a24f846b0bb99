// Stand-in for the min3d engine: an RGBA color, 0..255 per channel.
package min3d.vos;

public class Color4 {
	// Opaque white by default.
	public short r = 255;
	public short g = 255;
	public short b = 255;
	public short a = 255;

	public void setAll(short r, short g, short b, short a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	// argb packed as 0xAARRGGBB; only the low 32 bits are read.
	public void setAll(long argb) {
		setAll((short) ((argb >> 16) & 0xff), (short) ((argb >> 8) & 0xff),
				(short) (argb & 0xff), (short) ((argb >> 24) & 0xff));
	}
}
