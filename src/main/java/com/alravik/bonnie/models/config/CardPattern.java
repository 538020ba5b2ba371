package com.alravik.bonnie.models.config;

import java.io.Serializable;

/**
 * How one card is laid out on a card front: full width or as a thumbnail beside its text, and the
 * crop of its image (none means the full image).
 */
public class CardPattern implements Serializable {
    public enum CardLayoutType {
        FULL,
        THUMB
    }

    public enum CardLayoutAlign {
        LEFT,
        CENTER
    }

    public enum ImageCrop {
        IMAGE_4X3(4f / 3f);

        private final float aspectRatio;

        ImageCrop(float aspectRatio) {
            this.aspectRatio = aspectRatio;
        }

        /**
         * @return width divided by height
         */
        public float getAspectRatio() {
            return aspectRatio;
        }
    }

    public CardLayoutType cardType = CardLayoutType.THUMB;
    public CardLayoutAlign align = CardLayoutAlign.CENTER;
    public ImageCrop imageCrop;

    /**
     * A hash of the pattern's values that stays the same from one run to the next, so it can key
     * stored rows. Never negative.
     */
    public int positiveHashCode() {
        return (cardType + "/" + align + "/" + imageCrop).hashCode() & Integer.MAX_VALUE;
    }

    @Override
    public String toString() {
        return "CardPattern{" + cardType + ", " + align + ", " + imageCrop + "}";
    }
}
