// Stand-in for the ads library's AdSize (an ad service, not rebuilt): an anchored adaptive banner is
// the given width in dp and 15 % of the screen height, kept between 50 and 90 dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int widthDp, heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        android.util.DisplayMetrics m = context.getResources().getDisplayMetrics();
        int screenDp = (int) (m.heightPixels / m.density);
        return new AdSize(widthDp, Math.max(50, Math.min(90, screenDp * 15 / 100)));
    }

    public int getWidthInPixels(Context context) {
        return (int) (widthDp * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return (int) (heightDp * context.getResources().getDisplayMetrics().density);
    }
}
