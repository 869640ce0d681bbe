/*
 * Robolectric tests of the two feed screens, ExploreActivity and StatusActivity, run against
 * FeedTest's MockWebServer. Each test registers feed bodies or failures for exact request paths
 * and opens an activity with the category in its tag extra. It then uses waitFor to let network
 * callbacks reach the main looper, and checks the grid, the recorded requests and the error
 * layout. The helpers read the screen the way a user sees it: error() turns the error layout into
 * one comparable string, setNetwork sets what ConnectivityManager reports, and tap sends a real
 * touch pair through the grid.
 */
package com.velmetec.gif.whatsapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velmetec.gif.whatsapp.model.WallModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExploreActivityTest extends FeedTest {

    private <T extends Activity> T open(Class<T> activityClass, String category) {
        // setup() takes the activity through create, start, resume and visible, so it is fully
        // started when returned.
        return Robolectric.buildActivity(activityClass, new Intent().putExtra("tag", category)).setup().get();
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    private static String error(Activity activity) {
        // null means the error layout is hidden. Otherwise it returns the message, with " +retry"
        // appended when the retry button shows, for example "No network connection +retry".
        return activity.findViewById(R.id.error_layout).getVisibility() != View.VISIBLE ? null
                : ((TextView) activity.findViewById(R.id.err_msg)).getText()
                + (activity.findViewById(R.id.err_btn).getVisibility() == View.VISIBLE ? " +retry" : "");
    }

    private static void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // null makes getActiveNetworkInfo report no network; otherwise it reports a connected
        // Wi-Fi network.
        shadowOf(manager).setActiveNetworkInfo(!connected ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
    }

    /**
     * Taps the grid's item at a position, through the app's RecyclerItemClickListener.
     */
    private static void tap(RecyclerView grid, int position) {
        View item = grid.getLayoutManager().findViewByPosition(position);
        // The centre of the item in the grid's own coordinates, which is where findChildViewUnder
        // looks.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // To the GestureDetector in RecyclerItemClickListener, a DOWN then an UP at one spot is a
        // single tap. The item must be laid out, or findViewByPosition returns null.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void firstPageFillsTheGridAndScrollingToTheEndAppendsTheNext() throws Exception {
        // Total 12, split as items 0–9 on page 1 and 10–11 on page 2.
        serve("list.php?action=Goodmorning&page=1", feed("Goodmorning", 12, 0, 9));
        serve("list.php?action=Goodmorning&page=2", feed("Goodmorning", 12, 10, 11));
        final ExploreActivity activity = open(ExploreActivity.class, "Goodmorning");
        waitFor(() -> grid(activity).getAdapter().getItemCount() == 10);
        // Only the first page is fetched before any scroll.
        assertEquals(Collections.singletonList("list.php?action=Goodmorning&page=1"), requests);
        assertEquals(2, ((android.support.v7.widget.GridLayoutManager) grid(activity).getLayoutManager()).getSpanCount());
        assertEquals("Goodmorning", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());

        // With position 9 visible, 9 + 4 >= 10, so the scroll listener asks for page 2.
        grid(activity).scrollToPosition(9);
        waitFor(() -> grid(activity).getAdapter().getItemCount() == 12);
        assertEquals(Arrays.asList("list.php?action=Goodmorning&page=1", "list.php?action=Goodmorning&page=2"), requests);
        // Item 11, the last of page 2, is appended after the first ten, with the server URL that
        // feed() wrote.
        assertEquals(server.url("/img/Goodmorning/11.gif").toString(), activity.infoList.get(11).getImageUrl());
        assertEquals(null, error(activity));
    }

    @Test
    public void statusFeedIsTheSameTitledAsWallpaper() throws Exception {
        serve("list.php?action=LoveGif&page=1", feed("LoveGif", 3, 0, 2));
        final StatusActivity activity = open(StatusActivity.class, "LoveGif");
        waitFor(() -> grid(activity).getAdapter().getItemCount() == 3);
        assertEquals("LoveGif Wallpaper", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void theTextNullInsideAnItemsValuesIsKept() throws Exception {
        // The category holds the text null inside it, and that text must survive into both the URL
        // and the category of the parsed items.
        serve("list.php?action=Annulled&page=1", feed("Annulled", 2, 0, 1));
        final ExploreActivity activity = open(ExploreActivity.class, "Annulled");
        waitFor(() -> grid(activity).getAdapter().getItemCount() == 2);
        assertEquals(server.url("/img/Annulled/1.gif").toString(), activity.infoList.get(1).getImageUrl());
        assertEquals("Annulled", activity.infoList.get(1).getImageCategory());
    }

    @Test
    public void aSecondFeedScreenOpenedWhileTheFirstLoadsKeepsItsOwnItems() throws Exception {
        // The half-second body delay keeps the first screen's call in flight while the second
        // screen opens and sends its own.
        responses.put("list.php?action=LoveGif&page=1",
                new MockResponse().setBody(feed("LoveGif", 3, 0, 2)).setBodyDelay(500, TimeUnit.MILLISECONDS));
        for (Class<? extends Activity> feedClass : Arrays.asList(ExploreActivity.class, StatusActivity.class)) {
            // Both screens of one class open before either call completes, and each must end with
            // exactly its own three items.
            final Activity first = open(feedClass, "LoveGif"), second = open(feedClass, "LoveGif");
            waitFor(() -> first.findViewById(R.id.progressBar).getVisibility() == View.GONE
                    && second.findViewById(R.id.progressBar).getVisibility() == View.GONE);
            assertEquals(3, grid(first).getAdapter().getItemCount());
            assertEquals(3, grid(second).getAdapter().getItemCount());
        }
    }

    @Test
    public void noNetworkOffersARetryThatReloadsOnceTheNetworkIsBack() throws Exception {
        serve("list.php?action=Sad&page=1", feed("Sad", 2, 0, 1));
        // Offline before opening, so the first load fails at once.
        setNetwork(false);
        final ExploreActivity activity = open(ExploreActivity.class, "Sad");
        assertEquals("No network connection +retry", error(activity));
        // A retry while still offline keeps the error and sends nothing; the empty requests list
        // confirms this below.
        activity.findViewById(R.id.err_btn).performClick();
        assertEquals("No network connection +retry", error(activity));
        assertTrue(requests.isEmpty());

        setNetwork(true);
        // Once online, the same button loads page 1 and hides the error.
        activity.findViewById(R.id.err_btn).performClick();
        waitFor(() -> grid(activity).getAdapter().getItemCount() == 2);
        assertEquals(null, error(activity));
    }

    @Test
    public void emptyFeedFailedStatusAndHttpErrorShowNoRecord() throws Exception {
        // Three ways to get no items: a success with an empty data array, a failed status with
        // null data, and HTTP 500. All must show the same message with no retry button.
        serve("list.php?action=Sad&page=1", "{\"status\":\"success\",\"total\":0,\"data\":[]}");
        serve("list.php?action=Cute&page=1", "{\"status\":\"failed\",\"total\":0,\"data\":null}");
        responses.put("list.php?action=Flirt&page=1", new MockResponse().setResponseCode(500));
        for (String category : new String[]{"Sad", "Cute", "Flirt"}) {
            final ExploreActivity activity = open(ExploreActivity.class, category);
            waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
            assertEquals(category, "No record found", error(activity));
        }
    }

    @Test
    public void failedCallOverAnEmptyGridShowsNetworkErrorWithoutRetry() throws Exception {
        // The server drops the connection after reading the request, so the call gets no response
        // at all. The message matches the offline one, but without " +retry".
        responses.put("list.php?action=Sad&page=1", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        final ExploreActivity activity = open(ExploreActivity.class, "Sad");
        waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("No network connection", error(activity));
    }

    @Test
    public void thumbnailTapOpensTheViewerWithItemAndPosition() throws Exception {
        serve("list.php?action=LoveGif&page=1", feed("LoveGif", 3, 0, 2));
        for (Class<? extends Activity> feedClass : Arrays.asList(ExploreActivity.class, StatusActivity.class)) {
            final Activity activity = open(feedClass, "LoveGif");
            waitFor(() -> grid(activity).getAdapter().getItemCount() == 3);
            // Position 2 must reach SliderGIFActivity as the position extra, together with the
            // tapped item; that item's count is the feed's total of 3.
            tap(grid(activity), 2);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(SliderGIFActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(2, started.getIntExtra("position", -1));
            WallModel info = (WallModel) started.getSerializableExtra("info");
            assertEquals(server.url("/img/LoveGif/2.gif").toString(), info.getImageUrl());
            assertEquals(3, info.getCount());
        }
    }

    @Test
    public void toolbarUpAndBackLeave() {
        // With no network the screen shows its error at once and sends no request.
        setNetwork(false);
        ExploreActivity up = open(ExploreActivity.class, "Sad");
        ((Toolbar) up.findViewById(R.id.toolbar)).getChildAt(1).performClick();
        // Clicking the toolbar's second child must finish the activity, as back does below.
        assertTrue(up.isFinishing());
        ExploreActivity back = open(ExploreActivity.class, "Sad");
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }
}
