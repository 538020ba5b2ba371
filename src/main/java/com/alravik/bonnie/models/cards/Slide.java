package com.alravik.bonnie.models.cards;

import com.alravik.bonnie.models.config.CardPattern;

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

        /**
         * @return the URL of the given crop, or of the full image when there is no crop
         */
        public String get(CardPattern.ImageCrop crop) {
            return crop == CardPattern.ImageCrop.IMAGE_4X3 ? image_4x3 : image_full;
        }
    }
}
