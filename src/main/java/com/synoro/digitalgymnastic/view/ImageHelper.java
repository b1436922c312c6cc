/*
 * Crops a bitmap to a circle. A square ARGB_8888 bitmap as large as the shorter side is filled by
 * drawing one anti-aliased circle, with a paint that samples the source through a shader.
 */
package com.synoro.digitalgymnastic.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Picture helpers for the views.
 */
public class ImageHelper {

	/** The largest centred circle of the picture, outside it transparent (round avatars). */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix m = new Matrix();
		// The shader is shifted by half the excess on each axis so the circle samples the centre:
		// a 300x200 source gives size 200 and a shift of (-50, 0).
		m.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
		shader.setLocalMatrix(m);
		paint.setShader(shader);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return out;
	}
}
