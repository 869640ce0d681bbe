/*
 * A LinearLayout that CarouselGIFAdapter shrinks and grows while pages scroll; setScaleBoth gives
 * both axes one factor, so a page keeps its proportions.
 */
package com.velmetec.gif.whatsapp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A carousel page's container, scaled about its centre as the pager scrolls.
 */
public class CarouselLinearLayout extends LinearLayout {

    public CarouselLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleBoth(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
