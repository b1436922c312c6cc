// Stands in for xUtils 2's BitmapSize: the largest width and height BitmapUtils decodes an image to.
package com.lidroid.xutils.bitmap;

public class BitmapSize {

	private final int width;
	private final int height;

	public BitmapSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
