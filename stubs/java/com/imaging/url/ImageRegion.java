// Stand-in for the image-URL library's crop region type (the library is not served).
package com.imaging.url;

/** A rectangle given by its edges, in pixels of the full image. */
public class ImageRegion {
    public final int top;
    public final int right;
    public final int bottom;
    public final int left;

    public ImageRegion(int top, int right, int bottom, int left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }
}
