/*
 * Renders a string into a bitmap for use as a texture, and makes horizontally mirrored copies of
 * bitmaps. textToTexture loads a drawable resource to use as the canvas, makes a mutable ARGB_8888
 * copy, clears it to transparent and draws the wrapped text onto it. mirror flips a bitmap around
 * its vertical axis and can recycle the source.
 */
package it.elsara.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import it.elsara.ogl.engine.R;

import min3d.Utils;

public class TextTrasform {

	private Context context;

	public TextTrasform(Context con) {
		context = con;
	}

	/**
	 * StaticLayout wraps the text at width pixels and draws it in white at size pixels. The
	 * bitmap's size comes from the resource, not from the text, so any text past its edges is cut
	 * off.
	 */
	public Bitmap textToTexture(String text, int width, int size) {

		TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(size);
		StaticLayout mTextLayout = new StaticLayout(text, textPaint, width,
				Layout.Alignment.ALIGN_NORMAL,
				1.0F, 0.0F, false);
		Bitmap bitmap = Utils.makeBitmapFromResourceId(context,
				R.drawable.alpha);
		// A bitmap decoded from a resource may be immutable, and a Canvas needs a mutable one,
		// hence the copy.
		bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(bitmap);
		// clear the whole bitmap to transparent before drawing the text
		Paint transPainter = new Paint();
		transPainter
				.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(),
				transPainter);
		canvas.save();
		// Moves the text origin 2 px right and 240 px down; save and restore limit this shift to
		// the layout draw.
		canvas.translate(2, 240.0F);
		mTextLayout.draw(canvas);

		canvas.restore();

		return bitmap;
	}

	public Bitmap mirror(Bitmap bitmap) {
		return mirror(bitmap, true);
	}

	/**
	 * preScale(-1, 1) negates x, so createBitmap returns a left-right mirror of the whole source.
	 * With gc true the source is recycled, so the caller must not use it afterwards.
	 */
	public Bitmap mirror(Bitmap src, boolean gc) {
		Matrix matrix = new Matrix();
		matrix.preScale(-1, 1);
		Bitmap ret = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
				src.getHeight(), matrix, false);
		ret.setDensity(DisplayMetrics.DENSITY_DEFAULT);

		if (gc)
			src.recycle();

		return ret;
	}
}
