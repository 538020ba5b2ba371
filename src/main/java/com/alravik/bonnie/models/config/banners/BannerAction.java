package com.alravik.bonnie.models.config.banners;

/**
 * What tapping a banner does. FRONT opens the card front named by the result's actionData;
 * PERSISTENT_FRONT does the same for a banner that stays up while its subject lasts (a game in
 * progress).
 */
public enum BannerAction {
    FRONT,
    PERSISTENT_FRONT
}
