// Stand-in for TileView's tile type (TileView itself is not rebuilt).
package com.qozix.tileview.tiles;

import com.qozix.tileview.detail.DetailLevel;

/** One tile of a grid at a detail level; positions are in that level's scaled pixels. */
public class Tile {

    private final int column;
    private final int row;
    private final int width;
    private final int height;
    private final DetailLevel detailLevel;

    public Tile(int column, int row, int width, int height, DetailLevel detailLevel) {
        this.column = column;
        this.row = row;
        this.width = width;
        this.height = height;
        this.detailLevel = detailLevel;
    }

    public DetailLevel getDetailLevel() {
        return detailLevel;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTop() {
        return row * height;
    }

    public int getLeft() {
        return column * width;
    }
}
