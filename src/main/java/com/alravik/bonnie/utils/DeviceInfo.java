/*
 * Tells whether the device runs Android 5.0 (API 21, Lollipop) or newer.
 */
package com.alravik.bonnie.utils;

import android.os.Build;

public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static boolean isLollipopOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
