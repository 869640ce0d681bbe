/*
 * Builds the start screen from three RecyclerViews: two three-column grids of category tiles and a
 * one-column list of app rows. tiles() turns a leading run of CATEGORIES into ImageInfo items that
 * share one drawable, so the category grid holds all 27 entries and the status grid only the first
 * GIF_CATEGORIES of them. appInfo() fills each app row with a store link built from a package
 * name. onCreate sets no listeners itself, so what a tap on a tile or row does is up to the
 * adapters.
 */
package com.velmetec.gif.whatsapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.velmetec.gif.whatsapp.adapters.AppAdapter;
import com.velmetec.gif.whatsapp.adapters.ItemGridAdapter;
import com.velmetec.gif.whatsapp.adapters.StatusGridAdapter;
import com.velmetec.gif.whatsapp.model.AppInfo;
import com.velmetec.gif.whatsapp.model.ImageInfo;
import com.velmetec.gif.whatsapp.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The start screen: a grid of every category, a grid of the GIF categories that opens them as
 * status wallpapers, and the apps that the viewer shares to.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The GIF categories come first.
     */
    private static final String[] CATEGORIES = {Constants.CATEGORY_LOVE_GIF,
            Constants.CATEGORY_GOOD_MORNING_GIF, Constants.CATEGORY_GOOD_NIGHT_GIF,
            Constants.CATEGORY_HAPPY_GIF, Constants.CATEGORY_THANK_GIF,
            Constants.CATEGORY_HAPPY_YEAR_GIF, Constants.CATEGORY_SHOCKING_GIF,
            Constants.CATEGORY_AQUARIUM_GIF, Constants.CATEGORY_BIRTHDAY_GIF,
            Constants.CATEGORY_CANDLE_GIF, Constants.CATEGORY_CONGRATULATION_GIF,
            Constants.CATEGORY_CHRISTMAS_GIF, Constants.CATEGORY_HELO_GIF,
            Constants.CATEGORY_SORRY_GIF, Constants.CATEGORY_FUNNY_GIF,
            Constants.CATEGORY_Eid, Constants.CATEGORY_Missyou_GIF, Constants.CATEGORY_Anger,
            Constants.CATEGORY_AprilFool, Constants.CATEGORY_Cute, Constants.CATEGORY_Flirt,
            Constants.CATEGORY_Easter, Constants.CATEGORY_HappyFriendshipDay,
            Constants.CATEGORY_Loved, Constants.CATEGORY_Sad, Constants.CATEGORY_Missyou,
            Constants.CATEGORY_Valentine};
    /**
     * How many leading entries of CATEGORIES the status grid shows. It must not exceed
     * CATEGORIES.length (27), or tiles() fails on CATEGORIES[i] with
     * ArrayIndexOutOfBoundsException.
     */
    private static final int GIF_CATEGORIES = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        RecyclerView categoryGrid = findViewById(R.id.category_grid);
        categoryGrid.setLayoutManager(new GridLayoutManager(this, 3));
        // One tile per entry, 27 in all, in CATEGORIES order, so the tile at position n carries
        // CATEGORIES[n].
        categoryGrid.setAdapter(new ItemGridAdapter(this, tiles(CATEGORIES.length, R.drawable.tile)));

        RecyclerView statusGrid = findViewById(R.id.status_grid);
        statusGrid.setLayoutManager(new GridLayoutManager(this, 3));
        // Same order, cut after the first 15 entries, so status tile n has the same category
        // string as category tile n; only the drawable differs.
        statusGrid.setAdapter(new StatusGridAdapter(this, tiles(GIF_CATEGORIES, R.drawable.tile_status)));

        List<AppInfo> apps = new ArrayList<>();
        apps.add(appInfo(R.drawable.ic_whatsapp, "WhatsApp", "com.whatsapp"));
        apps.add(appInfo(R.drawable.ic_instagram, "Instagram", "com.instagram.android"));
        apps.add(appInfo(R.drawable.ic_messenger, "Messenger", "com.facebook.orca"));
        RecyclerView appList = findViewById(R.id.app_list);
        appList.setLayoutManager(new LinearLayoutManager(this));
        appList.setAdapter(new AppAdapter(this, apps, R.layout.item_app));
    }

    /**
     * Tiles for the first count categories.
     */
    private static List<ImageInfo> tiles(int count, int imageRes) {
        List<ImageInfo> tiles = new ArrayList<>();
        // A count of zero yields an empty list.
        for (int i = 0; i < count; i++) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setCategory(CATEGORIES[i]);
            imageInfo.setImageRes(imageRes);
            tiles.add(imageInfo);
        }
        return tiles;
    }

    /**
     * A row whose link is the app's store page.
     */
    private static AppInfo appInfo(int image, String name, String packageName) {
        AppInfo appInfo = new AppInfo();
        appInfo.setApp_image(image);
        appInfo.setApp_name(name);
        appInfo.setApp_link("market://details?id=" + packageName);
        return appInfo;
    }
}
