package com.alravik.bonnie.banners;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The view one banner result is shown in. The banner view factories fill it.
 */
public class BannerView extends LinearLayout {
    public BannerView(Context context) {
        super(context);
    }
}
