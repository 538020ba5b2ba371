// Stand-in for the image-URL library's size type (the library is not served).
package com.imaging.url;

/** A width and height in pixels. */
public class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
