package com.velmetec.gif.whatsapp;

import android.service.wallpaper.WallpaperService;

/**
 * The live wallpaper that GIFTask names. Nothing starts GIFTask, so its engine draws nothing.
 */
public class NyanNyanService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }
}
