// Stand-in for TileView's bitmap provider interface (TileView itself is not rebuilt).
package com.qozix.tileview.graphics;

import android.content.Context;
import android.graphics.Bitmap;

import com.qozix.tileview.tiles.Tile;

/** Supplies the bitmap drawn for a tile. */
public interface BitmapProvider {
    Bitmap getBitmap(Tile tile, Context context);
}
