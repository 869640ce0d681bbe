package com.velmetec.gif.whatsapp;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startScreenShowsCategoryTiles() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = activity.findViewById(R.id.category_grid);
        assertEquals(27, grid.getAdapter().getItemCount());
        TextView title = grid.getChildAt(0).findViewById(R.id.title);
        assertEquals("LoveGif", title.getText().toString());
    }
}
