/*
 * Robolectric tests that drive SliderGIFActivity against a mock web server, using the helpers and
 * fields the class inherits from FeedTest (serve, feed, server, images, requests, GIF, waitFor).
 * Before each test, external and public storage are pointed at one emptied folder. open() then
 * starts the viewer with an Intent carrying a WallModel and a position, and waits for the pager to
 * get its adapter. The tests then tap buttons or drag the pager and check toasts, snackbars, files
 * written under that folder, and the Intents the activity starts. Setting images before a tap
 * chooses what the image download receives.
 */
package com.velmetec.gif.whatsapp;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velmetec.gif.whatsapp.model.WallModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.stream.Stream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;
import okio.Okio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SliderGIFActivityTest extends FeedTest {
    /**
     * The first four bytes of every PNG file. Tests compare only this prefix of a saved or shared
     * still image, because the encoder decides the rest of the bytes.
     */
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G'};

    /**
     * One folder for every test: FileProvider keeps the roots that it first finds.
     */
    private static final File STORAGE = new File("target/storage").getAbsoluteFile();
    /**
     * The public Pictures folder under STORAGE, made again for each test after the folder is
     * wiped.
     */
    private File pictures;
    private SliderGIFActivity activity;

    /**
     * Robolectric's public folders don't lie under its external storage, as a device's do.
     */
    @Before
    public void pointStorageAtOneFolder() throws IOException {
        // Deletes the previous test's files so listFiles counts only what this test wrote. The
        // walk includes STORAGE itself, so that folder is removed too.
        if (STORAGE.exists()) {
            try (Stream<Path> files = Files.walk(STORAGE.toPath())) {
                // Reverse order puts children before their parent, so each directory is already
                // empty when File.delete reaches it. A non-empty directory would not be deleted.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        // Both roots point at the same folder, so Pictures lies under external storage as it does
        // on a device.
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE.toPath());
        pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Needed because the wipe above removed it. Saves expect the Pictures folder to exist.
        pictures.mkdirs();
    }

    /**
     * Opens the viewer as a tap on a category feed's item does, and waits for its pager.
     */
    private void open(String category, int total, int position) throws Exception {
        // Serves the category's whole list with items 0 through total - 1, so the pager should get
        // exactly total pages.
        serve("whole_list.php?action=" + category, feed(category, total, 0, total - 1));
        WallModel info = new WallModel();
        // The image path ends in the category and position, which keeps each requested image
        // distinct on the mock server.
        info.setImageUrl(server.url("/img/" + category + "/" + position).toString());
        info.setImageCategory(category);
        info.setCount(total);
        // setup() runs the activity through create, start and resume. The extras use the keys the
        // activity reads: "info" and "position".
        activity = Robolectric.buildActivity(SliderGIFActivity.class,
                new Intent().putExtra("info", info).putExtra("position", position)).setup().get();
        // The adapter is set only once the feed has loaded, so the test waits for it instead of
        // asserting at once.
        waitFor(() -> activity.pager.getAdapter() != null);
    }

    /**
     * Looks pages up by their "position" argument rather than by index in the fragment list.
     * Fragments without arguments are skipped, and the test fails if no page matches.
     */
    private View page(int position) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page.getArguments() != null && page.getArguments().getInt("position") == position) {
                return page.getView();
            }
        }
        throw new AssertionError("no page " + position);
    }

    /**
     * Reads the scale of root_container, which the carousel transform scales, not the page's own
     * root.
     */
    private float scaleOfPage(int position) {
        return page(position).findViewById(R.id.root_container).getScaleX();
    }

    private ImageView image(int position) {
        return page(position).findViewById(R.id.pagerImg);
    }

    /**
     * The intent is started after an asynchronous download, so the test waits for it first. peek
     * leaves the intent in the queue, while get removes it, so the next call sees the following
     * intent.
     */
    private Intent startedActivity() throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reads through the ContentResolver, so the bytes are served by the provider that the content
     * URI names, not read from a path.
     */
    private static byte[] read(Uri uri) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            return Okio.buffer(Okio.source(in)).readByteArray();
        }
    }

    /**
     * Checks that a share is an ACTION_SEND whose stream is a content URI from the app's
     * FileProvider, and returns that URI for reading.
     */
    private Uri sharedStream(Intent send) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.velmetec.gif.whatsapp.fileprovider", uri.getAuthority());
        return uri;
    }

    /**
     * The snackbar's text view exists only while the snackbar is shown, so the test waits for it
     * to appear.
     */
    private String snackbar() throws InterruptedException {
        waitFor(() -> activity.findViewById(R.id.snackbar_text) != null);
        return ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString();
    }

    /**
     * The count is taken before the tap. An earlier toast, even one with the same text, then can't
     * satisfy the wait.
     */
    private String toastAfterTapping(int button) throws InterruptedException {
        final int shown = ShadowToast.shownToastCount();
        activity.findViewById(button).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void viewerKeepsTheTextNullInsideAnItemsValues() throws Exception {
        open("Annulled", 2, 1);
        assertEquals(2, activity.pager.getAdapter().getCount());
    }

    @Test
    public void failedDownloadsSaySoAndSaveOrShareNothing() throws Exception {
        open("Goodmorning", 2, 0);
        // The GIF goes out in 64-byte chunks and the connection drops mid-body, so the download
        // starts but never completes.
        images = new MockResponse().setChunkedBody(new Buffer().write(GIF), 64)
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
        assertEquals("Download failed", toastAfterTapping(R.id.fab_save));
        // A failed save must not even create the destination folder.
        assertFalse(new File(pictures, "Gif for Whatsapp 2018").exists());
        // The share download gets a plain 404 instead.
        images = new MockResponse().setResponseCode(404);
        assertEquals("Download failed", toastAfterTapping(R.id.fab_share));

        // images still answers 404 here. Yet a still category reports "Save failed" and "Share
        // failed" rather than "Download failed", and shows no snackbar and starts no activity.
        open("Sad", 2, 0);
        assertEquals("Save failed", toastAfterTapping(R.id.fab_save));
        assertNull(activity.findViewById(R.id.snackbar_text));
        assertEquals("Share failed", toastAfterTapping(R.id.fab_share));
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void shareOverAnEmptyListSaysTheDownloadFailed() throws Exception {
        // With a total of 0 there is no item at position 0, and sharing reports the download as
        // failed.
        open("Goodmorning", 0, 0);
        assertEquals("Download failed", toastAfterTapping(R.id.fab_share));
    }

    @Test
    public void viewerLoadsTheWholeCategoryAndOpensAtThePosition() throws Exception {
        open("Goodmorning", 5, 3);
        // Exactly one request, for the whole list: the viewer makes no paged list.php calls.
        assertEquals(Collections.singletonList("whole_list.php?action=Goodmorning"), requests);
        assertEquals(5, activity.pager.getAdapter().getCount());
        assertEquals(3, activity.pager.getCurrentItem());
        assertEquals("Goodmorning", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void gifCategoriesLoadAsGifsAndOthersAsStillImages() throws Exception {
        open("Goodmorning", 1, 0);
        // Glide cross-fades from the placeholder to the GIF.
        waitFor(() -> image(0).getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) image(0).getDrawable()).getDrawable(1) instanceof GifDrawable);
        open("Sad", 1, 0);
        // Picasso's drawable is matched by class name rather than by type.
        waitFor(() -> image(0).getDrawable() != null
                && image(0).getDrawable().getClass().getName().equals("com.squareup.picasso.PicassoDrawable"));
    }

    @Test
    public void carouselScalesTheSelectedPageFullAndItsNeighboursBetweenWhileScrolling() throws Exception {
        open("Sad", 5, 2);
        // The selected page is at full scale and its neighbours are at 0.8.
        assertEquals(1f, scaleOfPage(2), 0.001f);
        assertEquals(0.8f, scaleOfPage(1), 0.001f);
        assertEquals(0.8f, scaleOfPage(3), 0.001f);

        activity.pager.beginFakeDrag();
        // A negative drag of a third of the width moves the content left, toward page 3.
        activity.pager.fakeDragBy(-activity.pager.getWidth() / 3f);
        assertTrue(scaleOfPage(2) < 1f && scaleOfPage(2) > 0.8f);
        // The scale page 2 loses, page 3 gains. For example, if page 2 has shrunk to 0.93, page 3
        // must be at 0.87. Only the sum of 1.8 is checked.
        assertEquals(1.8f, scaleOfPage(2) + scaleOfPage(3), 0.001f);
    }

    @Test
    public void cancelMenuClosesTheViewer() throws Exception {
        open("Sad", 1, 0);
        // The id is spelled as it is in the menu resource.
        shadowOf(activity).clickMenuItem(R.id.action_cancle);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWritesTheServedGifUnderPicturesAndOffersToViewIt() throws Exception {
        open("Goodmorning", 4, 1);
        activity.findViewById(R.id.fab_save).performClick();
        // The message says Downloads, but the file is checked under Pictures below.
        assertEquals("GIF Saved Successfully in Downloads !", snackbar());
        // Exactly one file lands in the "Gif for Whatsapp 2018" folder, and it holds the served
        // GIF byte for byte.
        File[] saved = new File(pictures, "Gif for Whatsapp 2018").listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(GIF, Files.readAllBytes(saved[0].toPath()));

        // The snackbar's action opens an ACTION_VIEW intent whose data path is the saved file.
        activity.findViewById(R.id.snackbar_action).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(saved[0].getAbsolutePath(), view.getData().getPath());
    }

    @Test
    public void saveOfAStillCategoryWritesAPngToExternalStorage() throws Exception {
        open("Sad", 2, 1);
        activity.findViewById(R.id.fab_save).performClick();
        assertEquals("GIF Saved Successfully in Storage !", snackbar());
        // A still image is written at the top of STORAGE (the external storage root) with a name
        // ending in new.png, not under Pictures.
        File[] saved = STORAGE.listFiles((dir, name) -> name.endsWith("new.png"));
        assertEquals(1, saved.length);
        assertArrayEquals(PNG_SIGNATURE, Arrays.copyOf(Files.readAllBytes(saved[0].toPath()), 4));
    }

    @Test
    public void shareSendsTheServedGifThroughTheFileProvider() throws Exception {
        open("LoveGif", 3, 2);
        activity.findViewById(R.id.fab_share).performClick();
        assertArrayEquals(GIF, read(sharedStream(startedActivity())));
    }

    @Test
    public void shareOfAStillCategorySendsAPng() throws Exception {
        open("Sad", 3, 0);
        activity.findViewById(R.id.fab_share).performClick();
        assertArrayEquals(PNG_SIGNATURE, Arrays.copyOf(read(sharedStream(startedActivity())), 4));
    }

    @Test
    public void shareToOneAppSendsTheGifToItsPackageBehindAProgressDialog() throws Exception {
        open("Goodmorning", 2, 0);
        // Parallel arrays: each button goes with the package at the same index.
        int[] buttons = {R.id.btn_whatsapp, R.id.btn_instagram, R.id.btn_fb};
        String[] packages = {"com.whatsapp", "com.instagram.android", "com.facebook.orca"};
        for (int i = 0; i < buttons.length; i++) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = packages[i];
            // The package is installed before the tap. An app that is not installed gets a toast
            // instead of a share, as the next test shows.
            shadowOf(activity.getPackageManager()).installPackage(installed);

            activity.findViewById(buttons[i]).performClick();
            // The progress dialog is shown while the download runs and must be dismissed by the
            // time the send intent starts.
            MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            Intent send = startedActivity();
            assertEquals(packages[i], send.getPackage());
            assertArrayEquals(GIF, read(sharedStream(send)));
            assertFalse(progress.isShowing());
        }
    }

    @Test
    public void shareToAnAppThatIsNotInstalledSaysSo() throws Exception {
        open("Goodmorning", 2, 0);
        activity.findViewById(R.id.btn_instagram).performClick();
        // Waits on the toast's text, since no earlier count was taken.
        waitFor(() -> "Instagram not Installed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(activity).peekNextStartedActivity() == null);
    }
}
