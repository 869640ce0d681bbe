// Stand-in for android-gif-drawable's native GIF decoder, whose library can't load on the JVM:
// GifImageView.setImageResource falls back to ImageView's own.
package com.velmetec.gif.whatsapp;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        // Always false, so nothing is decoded, unlike the library method, which returns true after
        // setting a GifDrawable.
        return false;
    }
}
