/*
 * Robolectric tests of the start screen. Each test gets a fresh MainActivity, finds items by
 * adapter position through each list's layout manager, and taps them with performClick, reading
 * the started Intent back from the shadow activity. They check list sizes and labels, which screen
 * each tile opens with which category, and the store links of app rows. They also check that
 * adapters keep their items when handed the list they already hold.
 */
package com.velmetec.gif.whatsapp;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velmetec.gif.whatsapp.adapters.AppAdapter;
import com.velmetec.gif.whatsapp.adapters.ListAdapter;
import com.velmetec.gif.whatsapp.model.AppInfo;
import com.velmetec.gif.whatsapp.model.WallModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setupActivity runs through resume and makes the window visible, so the first items are laid
     * out; an item off screen would come back null.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    private View item(int list, int position) {
        RecyclerView recyclerView = activity.findViewById(list);
        return recyclerView.getLayoutManager().findViewByPosition(position);
    }

    private Intent tapped(View view) {
        view.performClick();
        // null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startScreenShowsEveryCategoryTheGifCategoriesAndTheApps() {
        // 27 = CATEGORIES.length, 15 = GIF_CATEGORIES, and 3 app rows are added in onCreate.
        assertEquals(27, ((RecyclerView) activity.findViewById(R.id.category_grid)).getAdapter().getItemCount());
        assertEquals(15, ((RecyclerView) activity.findViewById(R.id.status_grid)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.app_list)).getAdapter().getItemCount());
        assertEquals("LoveGif", ((TextView) item(R.id.category_grid, 0).findViewById(R.id.title)).getText().toString());
        assertEquals("Instagram", ((TextView) item(R.id.app_list, 1).findViewById(R.id.txt_appname)).getText().toString());
    }

    @Test
    public void tileTapsOpenTheCategoryFeedAndTheStatusFeed() {
        // Category tile 1 and status tile 2 hold CATEGORIES[1] and CATEGORIES[2], the strings the
        // tag extras must carry.
        Intent explore = tapped(item(R.id.category_grid, 1));
        assertEquals(ExploreActivity.class.getName(), explore.getComponent().getClassName());
        assertEquals("Goodmorning", explore.getStringExtra("tag"));

        Intent status = tapped(item(R.id.status_grid, 2));
        assertEquals(StatusActivity.class.getName(), status.getComponent().getClassName());
        assertEquals("GoodNight", status.getStringExtra("tag"));
    }

    @Test
    public void appRowAndItsInstallButtonOpenTheStorePage() {
        Uri whatsapp = Uri.parse("market://details?id=com.whatsapp");
        Intent row = tapped(item(R.id.app_list, 0));
        assertEquals(Intent.ACTION_VIEW, row.getAction());
        assertEquals(whatsapp, row.getData());
        // The install button inside a row opens the same store link as the row, here for the third
        // row.
        assertEquals(Uri.parse("market://details?id=com.facebook.orca"),
                tapped(item(R.id.app_list, 2).findViewById(R.id.btn_install)).getData());
    }

    @Test
    public void adaptersGivenTheirOwnListAgainKeepItsItems() {
        List<AppInfo> apps = new ArrayList<>(Arrays.asList(new AppInfo(), new AppInfo()));
        AppAdapter appAdapter = new AppAdapter(activity, apps, R.layout.item_app);
        // The adapter gets back the very list it already holds, and must still have 2 items, so
        // setData has to cope with its argument and its field being the same object.
        appAdapter.setData(apps);
        assertEquals(2, appAdapter.getItemCount());

        List<WallModel> items = new ArrayList<>(Arrays.asList(new WallModel(), new WallModel()));
        ListAdapter listAdapter = new ListAdapter(activity, items, R.layout.item_list);
        listAdapter.setData(items);
        assertEquals(2, listAdapter.getItemCount());
    }
}
