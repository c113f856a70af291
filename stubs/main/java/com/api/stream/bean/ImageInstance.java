// Part of the palm SDK stand-in (stubs/main): a type of the SDK's Java layer that its other
// classes name and no registry serves, written from its callers.
package com.api.stream.bean;

public class ImageInstance {
	public enum ImageFormat {
		/** one 8-bit channel (IR) */
		IMG_1C8BIT,
		/** three 8-bit channels (RGB888) */
		IMG_3C8BIT
	}

	public int width;
	public int height;
	public byte[] data;
	public ImageFormat format;

	public ImageInstance(int width, int height, byte[] data, ImageFormat format) {
		this.width = width;
		this.height = height;
		this.data = data;
		this.format = format;
	}
}
