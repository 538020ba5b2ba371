// Stand-in for the image-URL library (not served): builds imgix-style resize and crop URLs from
// the arguments.
package com.imaging.url;

/** Builds image URLs with imgix-style query parameters. */
public final class ImgixSvc {

    private ImgixSvc() {
    }

    /** Returns the url asking for the image cropped to fill width x height. */
    public static String resizedUrl(String url, int width, int height) {
        return append(url, "w=" + width + "&h=" + height + "&fit=crop");
    }

    /** Returns the url asking for the region of the image, scaled to size, at the given quality. */
    public static String croppedUrl(String url, ImageRegion region, ImageSize size, int quality) {
        return append(url, "rect=" + region.left + "," + region.top + ","
                + (region.right - region.left) + "," + (region.bottom - region.top)
                + "&w=" + size.width + "&h=" + size.height + "&q=" + quality);
    }

    /** Adds the parameters to the url's query. */
    private static String append(String url, String params) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        String separator;
        if (url.indexOf('?') < 0) {
            separator = "?";
        } else if (url.endsWith("?") || url.endsWith("&")) {
            separator = "";
        } else {
            separator = "&";
        }
        return url + separator + params;
    }
}
