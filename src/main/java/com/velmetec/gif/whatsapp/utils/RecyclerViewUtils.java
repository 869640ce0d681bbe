/*
 * Holds a scroll listener for paged grids. Each onScrolled first checks whether the item count has
 * grown, which ends the pending load. It then checks whether the last visible position is within
 * VISIBLE_THRESHOLD of the end, which starts the next load. Subclasses supply onLoadMore; reset
 * lets a caller set the count and the loading flag directly.
 */
package com.velmetec.gif.whatsapp.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewUtils {

    /**
     * Calls onLoadMore once when the last visible item comes near the end of the list, and not
     * again until the item count has grown past the count seen before that call.
     */
    public static abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        private static final int VISIBLE_THRESHOLD = 4;
        private int previousTotal = 0;
        /**
         * Starts true, so nothing is requested until the first page raises the count above
         * previousTotal (0).
         */
        private boolean loading = true;
        private int current_page = 1;
        private GridLayoutManager mLayoutManager;

        public EndlessRecyclerOnScrollListener(GridLayoutManager layoutManager) {
            mLayoutManager = layoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int totalItemCount = mLayoutManager.getItemCount();
            if (loading && totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
            // With 10 items, a last visible position of 6 gives 6 + 4 >= 10 and triggers a load;
            // position 5 does not.
            if (!loading && mLayoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= totalItemCount) {
                // current_page starts at 1, so the first call asks for page 2.
                current_page++;
                loading = true;
                onLoadMore(current_page);
            }
        }

        /**
         * previousTotal is the item count that loading must pass before the next onLoadMore.
         */
        public void reset(int previousTotal, boolean loading) {
            this.previousTotal = previousTotal;
            this.loading = loading;
        }

        public abstract void onLoadMore(int current_page);
    }
}
