package com.alravik.bonnie.models.cards;

import java.io.Serializable;

/**
 * One photo of a gallery: its full size in pixels and the URLs of its crops.
 */
public class Slide implements Serializable {
    public int width;
    public int height;
    public Crops crops;

    public static class Crops implements Serializable {
        public String image_4x3;
        public String image_full;
    }
}
