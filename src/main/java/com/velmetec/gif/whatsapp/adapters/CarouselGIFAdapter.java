/*
 * Feeds a ViewPager one fragment per WallModel and, as the pager's page-change listener, scales
 * the pages' containers during a scroll. getItem sets each page's starting scale when its fragment
 * is created. onPageScrolled then rescales the current page and its right neighbour by the scroll
 * offset, finding them in the FragmentManager by the tag that FragmentPagerAdapter assigns. The
 * activity's pager field must be the ViewPager this adapter is attached to, or the tags don't
 * match, no page is found and nothing is scaled.
 */
package com.velmetec.gif.whatsapp.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velmetec.gif.whatsapp.CarouselLinearLayout;
import com.velmetec.gif.whatsapp.R;
import com.velmetec.gif.whatsapp.SliderGIFActivity;
import com.velmetec.gif.whatsapp.fragments.ItemGIfFragment;
import com.velmetec.gif.whatsapp.model.WallModel;

import java.util.List;

/**
 * One ItemGIfFragment page for each item. The page opened first is at full scale and the others
 * smaller; while the pager scrolls, the current and next pages are scaled between the two.
 */
public class CarouselGIFAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    public final static float BIG_SCALE = 1.0f;
    public final static float SMALL_SCALE = 0.8f;
    /**
     * 1.0 - 0.8 = 0.2, the span covered as the offset runs from 0 to 1.
     */
    public final static float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;
    private SliderGIFActivity context;
    private FragmentManager fragmentManager;
    private List<WallModel> list;

    public CarouselGIFAdapter(SliderGIFActivity context, FragmentManager fm, List<WallModel> list) {
        super(fm);
        this.context = context;
        this.fragmentManager = fm;
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        float scale = position == SliderGIFActivity.FIRST_PAGE ? BIG_SCALE : SMALL_SCALE;
        return ItemGIfFragment.newInstance(context, position, scale, list);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        CarouselLinearLayout current = getRootView(position);
        // For the last page, position + 1 finds no fragment; a page whose view isn't created yet
        // also gives null, and null pages are skipped.
        CarouselLinearLayout next = getRootView(position + 1);
        if (current != null) {
            // At offset 0.25 the current page goes to 1.0 - 0.2 × 0.25 = 0.95 and the next to 0.8
            // + 0.05 = 0.85; at offset 1 they have swapped scales.
            current.setScaleBoth(BIG_SCALE - DIFF_SCALE * positionOffset);
        }
        if (next != null) {
            next.setScaleBoth(SMALL_SCALE + DIFF_SCALE * positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The page's container, found through the tag that FragmentPagerAdapter gives each page.
     */
    private CarouselLinearLayout getRootView(int position) {
        Fragment fragment = fragmentManager.findFragmentByTag("android:switcher:" + context.pager.getId() + ":" + position);
        View view = fragment == null ? null : fragment.getView();
        return view == null ? null : view.findViewById(R.id.root_container);
    }
}
