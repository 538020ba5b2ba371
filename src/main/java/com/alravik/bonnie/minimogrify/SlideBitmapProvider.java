/*
 * Supplies tile bitmaps for a tiled slide viewer. Each tile's position is mapped back to slide
 * pixels, and an image-service URL is built for that cropped and resized region. Glide downloads
 * the file, which is decoded and padded to the tile's size when the tile is cut short at the
 * slide's edge.
 */
package com.alravik.bonnie.minimogrify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.alravik.bonnie.models.cards.Slide;
import com.imaging.url.ImageRegion;
import com.imaging.url.ImageSize;
import com.imaging.url.ImgixSvc;
import com.newrelic.agent.android.NewRelic;
import com.qozix.tileview.graphics.BitmapProvider;
import com.qozix.tileview.tiles.Tile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class SlideBitmapProvider implements BitmapProvider {

    private final Slide slide;

    public SlideBitmapProvider(Slide s) {
        slide = s;
    }

    /**
     * Downloads the part of the slide covered by the tile and returns it as a tile-sized bitmap.
     */
    @Override
    public Bitmap getBitmap(Tile tile, Context context) {
        // Tile coordinates are in scaled view pixels, and dividing by the detail level's scale
        // gives slide pixels, e.g. left 512 at scale 0.5 is slide x 1024.
        float scale = tile.getDetailLevel().getScale();

        int tileTop = (int)(tile.getTop() / scale);
        int tileLeft = (int)(tile.getLeft() / scale);

        // tiles outside of the slide return nothing
        if (tileTop > slide.height || tileLeft > slide.width) {
            return null;
        }

        int tileWidth = tile.getWidth();
        int tileHeight = tile.getHeight();

        // Clamping to the slide size trims edge tiles: with slide width 1300 and tile width 256,
        // that tile's right is min(1024 + 256 / 0.5, 1300) = 1300.
        int tileRight = (int) Math.min(tileLeft + tileWidth / scale, slide.width);
        int tileBottom = (int) Math.min(tileTop + tileHeight / scale, slide.height);

        // The requested size is the clamped region scaled back to view pixels, so the example
        // gives round(276 * 0.5) = 138 rather than the full 256.
        int width = Math.round((tileRight - tileLeft) * scale);
        int height = Math.round((tileBottom - tileTop) * scale);

        ImageSize size = new ImageSize(width, height);
        ImageRegion region = new ImageRegion(
                tileTop,
                tileRight,
                tileBottom,
                tileLeft);

        // rely on glide to download and cache the image
        final String url = ImgixSvc.croppedUrl(slide.crops.image_full,
                region,
                size,
                60);

        Bitmap img = null;

        FileInputStream fis = null;
        try {
            // get() blocks the calling thread until Glide has the file on disk.
            File file = Glide.with(context).load(url).downloadOnly(width, height).get();
            fis = new FileInputStream(file);
            img = BitmapFactory.decodeStream(fis);

            // once the image is back, copy it into a bitmap of the tile's size
            if (width != tile.getWidth() || height != tile.getHeight()) {
                // The smaller image is drawn at the top-left of a tile-sized bitmap, leaving the
                // rest blank, so the tile always receives a bitmap of its own dimensions.
                Bitmap scaledImg = Bitmap.createBitmap(tile.getWidth(),
                        tile.getHeight(),
                        img.getConfig());

                Canvas cnvs = new Canvas(scaledImg);
                cnvs.drawBitmap(img,
                        0,
                        0,
                        null);
                img = scaledImg;
            }
        } catch (InterruptedException | FileNotFoundException | ExecutionException e) {
            // These failures happen before decoding, so img is still null and the tile gets no
            // bitmap.
            Log.e("SlideBitmapProvider", "Error loading full: " + slide.crops.image_full + " | " + url, e);
            NewRelic.recordHandledException(e);
        } finally {
            if (fis != null) try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return img;
    }
}
