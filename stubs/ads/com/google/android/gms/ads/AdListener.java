// Stand-in for the ad service's listener, which can't be had here: the stand-in ads never close,
// so nothing calls it.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
