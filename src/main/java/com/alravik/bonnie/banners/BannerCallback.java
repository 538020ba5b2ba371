package com.alravik.bonnie.banners;

/**
 * Handed to a banner's view when it is created; it carries nothing yet.
 */
public interface BannerCallback {
}
