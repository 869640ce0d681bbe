package com.velmetec.gif.whatsapp;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    private View item(int list, int position) {
        RecyclerView recyclerView = activity.findViewById(list);
        return recyclerView.getLayoutManager().findViewByPosition(position);
    }

    private Intent tapped(View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startScreenShowsEveryCategoryTheGifCategoriesAndTheApps() {
        assertEquals(27, ((RecyclerView) activity.findViewById(R.id.category_grid)).getAdapter().getItemCount());
        assertEquals(15, ((RecyclerView) activity.findViewById(R.id.status_grid)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.app_list)).getAdapter().getItemCount());
        assertEquals("LoveGif", ((TextView) item(R.id.category_grid, 0).findViewById(R.id.title)).getText().toString());
        assertEquals("Instagram", ((TextView) item(R.id.app_list, 1).findViewById(R.id.txt_appname)).getText().toString());
    }

    @Test
    public void tileTapsOpenTheCategoryFeedAndTheStatusFeed() {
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
        assertEquals(Uri.parse("market://details?id=com.facebook.orca"),
                tapped(item(R.id.app_list, 2).findViewById(R.id.btn_install)).getData());
    }
}
