// Stand-in for TileView's detail level type (TileView itself is not rebuilt).
package com.qozix.tileview.detail;

/** A zoom level at which tiles are drawn, given by its scale. */
public class DetailLevel {

    private final float scale;

    public DetailLevel(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }
}
