/*
 * Shows the GIFs of one category in a swipeable pager and lets the user save, share or send the
 * page on screen. onCreate reads the WallModel from the launching intent, starts the category
 * request in getData and wires the toolbar, the three send buttons and the save and share buttons.
 * The request's callback fills infoList, which mResources points to, and setDATA then attaches the
 * adapter and jumps to the start position. Every button shows its interstitial first if it is
 * loaded; otherwise, or once that ad is closed, it starts an AsyncTask for pager.getCurrentItem().
 * The tasks download the entry's URL on a worker thread, write the file under public storage and
 * then share it or report it on the main thread, using the static array, gifInputStream and the
 * file fields as shared scratch state.
 */
package com.velmetec.gif.whatsapp;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velmetec.gif.whatsapp.adapters.CarouselGIFAdapter;
import com.velmetec.gif.whatsapp.model.WallModel;
import com.velmetec.gif.whatsapp.rest.RestClientCached;
import com.velmetec.gif.whatsapp.utils.Constants;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds the pager, the four interstitials and the inner task classes. All network and file work
 * happens in those AsyncTasks, which read mResources, progressBar and dialog of this activity
 * directly rather than receiving them as arguments.
 */
public class SliderGIFActivity extends AppCompatActivity {

    /**
     * Category entries parsed from the server response. It is created empty in onCreate and filled
     * only by the getData callback, so it stays empty until that response arrives, and for good if
     * the request or parsing fails.
     */
    List<WallModel> infoList;
    /**
     * Entry sent by the launching screen under the "info" extra. Its category selects both the
     * server request and the save or share branch taken by the floating buttons, and its count is
     * copied into count.
     */
    WallModel model;
    TextView txt_title;
    /**
     * Static, so the values outlive this instance and are shared by every instance. FIRST_PAGE is
     * the page setDATA jumps to; count is logged in onCreate.
     */
    public static int FIRST_PAGE, count;
    public CarouselGIFAdapter adapter;
    public ViewPager pager;
    Toolbar toolbar;
    File file;
    File gifFile, outputFile;
    public static final int LOOPS = 1000;
    /**
     * Receives the bytes downloaded by GIFTask.
     */
    public byte[] gif_array;
    Bitmap img;


    /**
     * Stream of the download in progress. Each GIF task overwrites it in doInBackground and hands
     * it to streamToBytes, which closes it after a complete read.
     */
    public InputStream gifInputStream;
    /**
     * Static buffer in which the GIF tasks store their result before returning it.
     * GIFDownloadShareTask and GIFDownloadTask write this field to disk instead of their bytes
     * parameter.
     */
    public static byte[] array;
    private static final String TAG = "SliderGIFActivity";
    /**
     * Assigned from getData, which returns infoList itself. Both names therefore refer to one
     * list, and the tasks see entries as soon as the callback adds them.
     */
    List<WallModel> mResources = new ArrayList<>();
    //ProgressBar
    ProgressBar progressBar;
    /**
     * Indeterminate dialog created by showProgress. The three targeted send tasks dismiss it in
     * onPostExecute, so it must have been set by their onPreExecute before that runs.
     */
    MaterialDialog dialog;
    String str_device;
    //Snackbar container
    CoordinatorLayout coordinatorLayout;


    //AdMob
    InterstitialAd mInterstitialAd, fbInterstitialAd, saveInterstitialAd,winterstitialAd;

    /**
     * Builds the screen and all click handlers. Data arrives later through getData's callback, so
     * every handler can run before the pager has an adapter; the tasks then fail on an empty list
     * and show their failure toast.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifslider);

        infoList = new ArrayList<>();
        infoList.clear();

        // Reset the VM policy so file:// URIs can be handed to other apps
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        //Instagram ad unit
        mInterstitialAd = new InterstitialAd(this);
        // This unit is used by the toolbar navigation, the cancel menu item and btn_instagram.
        mInterstitialAd.setAdUnitId(getString(R.string.inter_ad_unit_id));

        // A freshly created ad object is neither loading nor loaded, so each of these guarded
        // blocks issues one request here.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }


        //Facebook ad unit
        fbInterstitialAd = new InterstitialAd(this);
        // Shown by the btn_fb handler before GIFfbTask runs.
        fbInterstitialAd.setAdUnitId(getString(R.string.inter_ad_instagram_id));

        if (!fbInterstitialAd.isLoading() && !fbInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            fbInterstitialAd.loadAd(adRequest);
        }
        //WhatsApp ad unit
        winterstitialAd = new InterstitialAd(this);
        // Shared by btn_whatsapp and fab_share. Each of those handlers replaces the close listener
        // the other set, so the task started on close belongs to whichever button was tapped last.
        winterstitialAd.setAdUnitId(getString(R.string.inter_ad_whatsapp_id));

        if (!winterstitialAd.isLoading() && !winterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            winterstitialAd.loadAd(adRequest);
        }

        //Save ad unit
        saveInterstitialAd = new InterstitialAd(this);
        // Used by the fab_save handler, for the listed categories only.
        saveInterstitialAd.setAdUnitId(getString(R.string.inter_ad_facebook_id));

        if (!saveInterstitialAd.isLoading() && !saveInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            saveInterstitialAd.loadAd(adRequest);
        }


        //Snackbar container
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        //ProgressBar
        progressBar = findViewById(R.id.progressBar);
        // banner AdView
        AdView mAdView = findViewById(R.id.adView);
        // The banner loads independently of the interstitials and of the data request.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //get data
        model = (WallModel) getIntent().getSerializableExtra("info");

        // Index to open once the list arrives; it is 0 when the intent has no position. ViewPager
        // clamps an index past the end to the last page, so a stale position still opens a valid
        // page.
        FIRST_PAGE = getIntent().getIntExtra("position", 0);
        // Requires the intent to carry a WallModel under "info". Without it model is null and
        // onCreate throws a NullPointerException here.
        count = model.getCount();
        // Starts the asynchronous request. The returned list is empty at this point and is the
        // same object the callback fills later.
        mResources = getData();
        Log.e("count", String.valueOf(count));

        // pager is assigned before onCreate returns, and setDATA, which uses it, runs only from
        // the Retrofit callback later on the main thread, so the order is safe for that call.
        pager = findViewById(R.id.myviewpager);
        Log.e("Pager", String.valueOf(pager));

        // title

        txt_title = findViewById(R.id.title);
        toolbar = findViewById(R.id.appbar);
        setSupportActionBar(toolbar);
        // The toolbar title is left blank because txt_title shows the category instead.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Shows mInterstitialAd instead of leaving when it is ready. After closing it the user
        // stays on this screen, unless btn_instagram has already attached its close listener to
        // the same ad object, in which case closing starts a GIFInstagramTask.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    onBackPressed();
                }
            }
        });


        // getImageCategory must not be null, here and in the save and share handlers, where
        // matches is called on it.
        txt_title.setText(model.getImageCategory());


        // With clipping off, neighbouring pages can draw into the pager's padding instead of being
        // cut at its edge.
        pager.setClipToPadding(false);

        // Converts 40 dp to pixels for this screen; at a density of 2.0 the result is 80 px, and
        // the cast drops any fraction.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());

        // A negative page margin draws pages closer than their width, so they overlap by that many
        // pixels; with 80 px the call is setPageMargin(-80) and the side pages show beside the
        // current one.
        pager.setPageMargin(-margin);

        //WhatsApp
        findViewById(R.id.btn_whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the ad is ready, the send waits for onAdClosed below; otherwise it starts
                // at once. The flag false pins the send to one target package inside
                // GIFDownloadAndShareTask.
                if (winterstitialAd != null && winterstitialAd.isLoaded()) {
                    winterstitialAd.show();
                } else {
                    new GIFDownloadAndShareTask(false)
                            .execute(pager.getCurrentItem());
                }
                // Set after show() but within the same click handling, so it is in place before
                // the user can close the ad. It replaces any earlier listener, and getCurrentItem
                // is read at close time, so the page sent is the one on screen then.
                winterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        new GIFDownloadAndShareTask(false)
                                .execute(pager.getCurrentItem());
                    }
                });
            }
        });
        // Same ad-then-task pattern as btn_whatsapp, with mInterstitialAd and GIFInstagramTask
        // pinned to its target package.
        findViewById(R.id.btn_instagram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    new GIFInstagramTask(false)
                            .execute(pager.getCurrentItem());
                }
                mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        new GIFInstagramTask(false)
                                .execute(pager.getCurrentItem());
                    }
                });
            }
        });
        // Same pattern again with fbInterstitialAd and GIFfbTask.
        findViewById(R.id.btn_fb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fbInterstitialAd != null && fbInterstitialAd.isLoaded()) {
                    fbInterstitialAd.show();
                } else {
                    new GIFfbTask(false)
                            .execute(pager.getCurrentItem());
                }
                fbInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        new GIFfbTask(false)
                                .execute(pager.getCurrentItem());
                    }
                });
            }
        });


        //fabSave
        findViewById(R.id.fab_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.matches tests the whole category against a regex; these names hold no
                // regex metacharacters, so each branch is an exact comparison. Every listed
                // category takes the same path: saveInterstitialAd if loaded, then
                // GIFDownloadTask, which keeps the raw GIF bytes. A new category needs a branch
                // here and in the share handler, or it falls to the final else.
                if (model.getImageCategory().matches("BirthdayGif")) {
                    if (saveInterstitialAd != null && saveInterstitialAd.isLoaded()) {
                        saveInterstitialAd.show();
                    } else {
                        new SliderGIFActivity.GIFDownloadTask()
                                .execute(pager.getCurrentItem());
                    }
                    // Attached in every listed branch, so closing this ad from any category starts
                    // one GIFDownloadTask for the page showing at that moment.
                    saveInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            new SliderGIFActivity.GIFDownloadTask()
                                    .execute(pager.getCurrentItem());
                        }
                    });
                } else if (model.getImageCategory().matches("EidMubarak")) {
                    if (saveInterstitialAd != null && saveInterstitialAd.isLoaded()) {
                        saveInterstitialAd.show();
                    } else {
                        new SliderGIFActivity.GIFDownloadTask()
                                .execute(pager.getCurrentItem());
                    }
                    saveInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            new SliderGIFActivity.GIFDownloadTask()
                                    .execute(pager.getCurrentItem());
                        }
                    });
                } else if (model.getImageCategory().matches("Easter")) {
                    if (saveInterstitialAd != null && saveInterstitialAd.isLoaded()) {
                        saveInterstitialAd.show();
                    } else {
                        new SliderGIFActivity.GIFDownloadTask()
                                .execute(pager.getCurrentItem());
                    }
                    saveInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            new SliderGIFActivity.GIFDownloadTask()
                                    .execute(pager.getCurrentItem());
                        }
                    });
                } else if (model.getImageCategory().matches("AprilFool")) {
                    if (saveInterstitialAd != null && saveInterstitialAd.isLoaded()) {
                        saveInterstitialAd.show();
                    } else {
                        new SliderGIFActivity.GIFDownloadTask()
                                .execute(pager.getCurrentItem());
                    }
                    saveInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            new SliderGIFActivity.GIFDownloadTask()
                                    .execute(pager.getCurrentItem());
                        }
                    });
                } else if (model.getImageCategory().matches("Aquarium")) {
                    if (saveInterstitialAd != null && saveInterstitialAd.isLoaded()) {
                        saveInterstitialAd.show();
                    } else {
                        new SliderGIFActivity.GIFDownloadTask()
                                .execute(pager.getCurrentItem());
                    }
                    saveInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            new SliderGIFActivity.GIFDownloadTask()
                                    .execute(pager.getCurrentItem());
                        }
                    });
                } else if (model.getImageCategory().matches("Valentine")) {
                    if (saveInterstitialAd != null && saveInterstitialAd.isLoaded()) {
                        saveInterstitialAd.show();
                    } else {
                        new SliderGIFActivity.GIFDownloadTask()
                                .execute(pager.getCurrentItem());
                    }
                    saveInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            new SliderGIFActivity.GIFDownloadTask()
                                    .execute(pager.getCurrentItem());
                        }
                    });
                } else if (model.getImageCategory().matches("Candle")) {
                    if (saveInterstitialAd != null && saveInterstitialAd.isLoaded()) {
                        saveInterstitialAd.show();
                    } else {
                        new SliderGIFActivity.GIFDownloadTask()
                                .execute(pager.getCurrentItem());
                    }
                    saveInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            new SliderGIFActivity.GIFDownloadTask()
                                    .execute(pager.getCurrentItem());
                        }
                    });
                } else if (model.getImageCategory().matches("Christmas")) {
                    if (saveInterstitialAd != null && saveInterstitialAd.isLoaded()) {
                        saveInterstitialAd.show();
                    } else {
                        new SliderGIFActivity.GIFDownloadTask()
                                .execute(pager.getCurrentItem());
                    }
                    saveInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            new SliderGIFActivity.GIFDownloadTask()
                                    .execute(pager.getCurrentItem());
                        }
                    });
                } else if (model.getImageCategory().matches("CongratulationGif")) {
                    if (saveInterstitialAd != null && saveInterstitialAd.isLoaded()) {
                        saveInterstitialAd.show();
                    } else {
                        new SliderGIFActivity.GIFDownloadTask()
                                .execute(pager.getCurrentItem());
                    }
                    saveInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            new SliderGIFActivity.GIFDownloadTask()
                                    .execute(pager.getCurrentItem());
                        }
                    });
                } else if (model.getImageCategory().matches("funnygif")) {
                    if (saveInterstitialAd != null && saveInterstitialAd.isLoaded()) {
                        saveInterstitialAd.show();
                    } else {
                        new SliderGIFActivity.GIFDownloadTask()
                                .execute(pager.getCurrentItem());
                    }
                    saveInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            new SliderGIFActivity.GIFDownloadTask()
                                    .execute(pager.getCurrentItem());
                        }
                    });
                } else if (model.getImageCategory().matches("Goodmorning")) {
                    if (saveInterstitialAd != null && saveInterstitialAd.isLoaded()) {
                        saveInterstitialAd.show();
                    } else {
                        new SliderGIFActivity.GIFDownloadTask()
                                .execute(pager.getCurrentItem());
                    }
                    saveInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            new SliderGIFActivity.GIFDownloadTask()
                                    .execute(pager.getCurrentItem());
                        }
                    });
                } else if (model.getImageCategory().matches("GoodNight")) {
                    if (saveInterstitialAd != null && saveInterstitialAd.isLoaded()) {
                        saveInterstitialAd.show();
                    } else {
                        new SliderGIFActivity.GIFDownloadTask()
                                .execute(pager.getCurrentItem());
                    }
                    saveInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            new SliderGIFActivity.GIFDownloadTask()
                                    .execute(pager.getCurrentItem());
                        }
                    });
                } else if (model.getImageCategory().matches("HappyGif")) {
                    if (saveInterstitialAd != null && saveInterstitialAd.isLoaded()) {
                        saveInterstitialAd.show();
                    } else {
                        new SliderGIFActivity.GIFDownloadTask()
                                .execute(pager.getCurrentItem());
                    }
                    saveInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            new SliderGIFActivity.GIFDownloadTask()
                                    .execute(pager.getCurrentItem());
                        }
                    });
                } else if (model.getImageCategory().matches("HappyNewYear")) {
                    if (saveInterstitialAd != null && saveInterstitialAd.isLoaded()) {
                        saveInterstitialAd.show();
                    } else {
                        new SliderGIFActivity.GIFDownloadTask()
                                .execute(pager.getCurrentItem());
                    }
                    saveInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            new SliderGIFActivity.GIFDownloadTask()
                                    .execute(pager.getCurrentItem());
                        }
                    });
                } else if (model.getImageCategory().matches("HihelloGif")) {
                    if (saveInterstitialAd != null && saveInterstitialAd.isLoaded()) {
                        saveInterstitialAd.show();
                    } else {
                        new SliderGIFActivity.GIFDownloadTask()
                                .execute(pager.getCurrentItem());
                    }
                    saveInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            new SliderGIFActivity.GIFDownloadTask()
                                    .execute(pager.getCurrentItem());
                        }
                    });
                } else if (model.getImageCategory().matches("LoveGif")) {
                    if (saveInterstitialAd != null && saveInterstitialAd.isLoaded()) {
                        saveInterstitialAd.show();
                    } else {
                        new SliderGIFActivity.GIFDownloadTask()
                                .execute(pager.getCurrentItem());
                    }
                    saveInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            new SliderGIFActivity.GIFDownloadTask()
                                    .execute(pager.getCurrentItem());
                        }
                    });
                } else if (model.getImageCategory().matches("ShockingGif")) {
                    if (saveInterstitialAd != null && saveInterstitialAd.isLoaded()) {
                        saveInterstitialAd.show();
                    } else {
                        new SliderGIFActivity.GIFDownloadTask()
                                .execute(pager.getCurrentItem());
                    }
                    saveInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            new SliderGIFActivity.GIFDownloadTask()
                                    .execute(pager.getCurrentItem());
                        }
                    });
                } else if (model.getImageCategory().matches("SorryGif")) {
                    if (saveInterstitialAd != null && saveInterstitialAd.isLoaded()) {
                        saveInterstitialAd.show();
                    } else {
                        new SliderGIFActivity.GIFDownloadTask()
                                .execute(pager.getCurrentItem());
                    }
                    saveInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            new SliderGIFActivity.GIFDownloadTask()
                                    .execute(pager.getCurrentItem());
                        }
                    });
                } else if (model.getImageCategory().matches("ThankYou")) {
                    if (saveInterstitialAd != null && saveInterstitialAd.isLoaded()) {
                        saveInterstitialAd.show();
                    } else {
                        new SliderGIFActivity.GIFDownloadTask()
                                .execute(pager.getCurrentItem());
                    }
                    saveInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            new SliderGIFActivity.GIFDownloadTask()
                                    .execute(pager.getCurrentItem());
                        }
                    });
                } else {
                    // Categories not listed skip the ad and go through LongTask, which decodes the
                    // file to a Bitmap and stores it as PNG; for an animated file BitmapFactory
                    // decodes only the first frame.
                    new LongTask()
                            .execute(pager.getCurrentItem());
                }

            }
        });

        //fabShare
        findViewById(R.id.fab_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the save handler but uses winterstitialAd and GIFDownloadShareTask,
                // which shares the unaltered GIF bytes with an ACTION_SEND that names no package.
                // The order of branches differs from the save list, which has no effect because at
                // most one name can match.
                if (model.getImageCategory().matches("BirthdayGif")) {
                    if (winterstitialAd != null && winterstitialAd.isLoaded()) {
                        winterstitialAd.show();
                    } else {
                        new GIFDownloadShareTask()
                                .execute(pager.getCurrentItem());

                    }
                    // Replaces the listener btn_whatsapp may have set on this same ad, so the next
                    // close of winterstitialAd starts a general share rather than a targeted send.
                    winterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            new GIFDownloadShareTask()
                                    .execute(pager.getCurrentItem());

                        }
                    });
                } else if (model.getImageCategory().matches("Aquarium")) {
                    if (winterstitialAd != null && winterstitialAd.isLoaded()) {
                        winterstitialAd.show();
                    } else {
                        new GIFDownloadShareTask()
                                .execute(pager.getCurrentItem());

                    }
                    winterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            new GIFDownloadShareTask()
                                    .execute(pager.getCurrentItem());

                        }
                    });
                } else if (model.getImageCategory().matches("EidMubarak")) {
                    if (winterstitialAd != null && winterstitialAd.isLoaded()) {
                        winterstitialAd.show();
                    } else {
                        new GIFDownloadShareTask()
                                .execute(pager.getCurrentItem());

                    }
                    winterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            new GIFDownloadShareTask()
                                    .execute(pager.getCurrentItem());

                        }
                    });
                } else if (model.getImageCategory().matches("Easter")) {
                    if (winterstitialAd != null && winterstitialAd.isLoaded()) {
                        winterstitialAd.show();
                    } else {
                        new GIFDownloadShareTask()
                                .execute(pager.getCurrentItem());

                    }
                    winterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            new GIFDownloadShareTask()
                                    .execute(pager.getCurrentItem());

                        }
                    });
                } else if (model.getImageCategory().matches("AprilFool")) {
                    if (winterstitialAd != null && winterstitialAd.isLoaded()) {
                        winterstitialAd.show();
                    } else {
                        new GIFDownloadShareTask()
                                .execute(pager.getCurrentItem());

                    }
                    winterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            new GIFDownloadShareTask()
                                    .execute(pager.getCurrentItem());

                        }
                    });
                } else if (model.getImageCategory().matches("Valentine")) {
                    if (winterstitialAd != null && winterstitialAd.isLoaded()) {
                        winterstitialAd.show();
                    } else {
                        new GIFDownloadShareTask()
                                .execute(pager.getCurrentItem());

                    }
                    winterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            new GIFDownloadShareTask()
                                    .execute(pager.getCurrentItem());

                        }
                    });
                } else if (model.getImageCategory().matches("Candle")) {
                    if (winterstitialAd != null && winterstitialAd.isLoaded()) {
                        winterstitialAd.show();
                    } else {
                        new GIFDownloadShareTask()
                                .execute(pager.getCurrentItem());

                    }
                    winterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            new GIFDownloadShareTask()
                                    .execute(pager.getCurrentItem());

                        }
                    });
                } else if (model.getImageCategory().matches("Christmas")) {
                    if (winterstitialAd != null && winterstitialAd.isLoaded()) {
                        winterstitialAd.show();
                    } else {
                        new GIFDownloadShareTask()
                                .execute(pager.getCurrentItem());

                    }
                    winterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            new GIFDownloadShareTask()
                                    .execute(pager.getCurrentItem());

                        }
                    });
                } else if (model.getImageCategory().matches("CongratulationGif")) {
                    if (winterstitialAd != null && winterstitialAd.isLoaded()) {
                        winterstitialAd.show();
                    } else {
                        new GIFDownloadShareTask()
                                .execute(pager.getCurrentItem());

                    }
                    winterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            new GIFDownloadShareTask()
                                    .execute(pager.getCurrentItem());

                        }
                    });
                } else if (model.getImageCategory().matches("funnygif")) {
                    if (winterstitialAd != null && winterstitialAd.isLoaded()) {
                        winterstitialAd.show();
                    } else {
                        new GIFDownloadShareTask()
                                .execute(pager.getCurrentItem());

                    }
                    winterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            new GIFDownloadShareTask()
                                    .execute(pager.getCurrentItem());

                        }
                    });
                } else if (model.getImageCategory().matches("Goodmorning")) {
                    if (winterstitialAd != null && winterstitialAd.isLoaded()) {
                        winterstitialAd.show();
                    } else {
                        new GIFDownloadShareTask()
                                .execute(pager.getCurrentItem());

                    }
                    winterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            new GIFDownloadShareTask()
                                    .execute(pager.getCurrentItem());

                        }
                    });
                } else if (model.getImageCategory().matches("GoodNight")) {
                    if (winterstitialAd != null && winterstitialAd.isLoaded()) {
                        winterstitialAd.show();
                    } else {
                        new GIFDownloadShareTask()
                                .execute(pager.getCurrentItem());

                    }
                    winterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            new GIFDownloadShareTask()
                                    .execute(pager.getCurrentItem());

                        }
                    });
                } else if (model.getImageCategory().matches("HappyGif")) {
                    if (winterstitialAd != null && winterstitialAd.isLoaded()) {
                        winterstitialAd.show();
                    } else {
                        new GIFDownloadShareTask()
                                .execute(pager.getCurrentItem());

                    }
                    winterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            new GIFDownloadShareTask()
                                    .execute(pager.getCurrentItem());

                        }
                    });
                } else if (model.getImageCategory().matches("HappyNewYear")) {
                    if (winterstitialAd != null && winterstitialAd.isLoaded()) {
                        winterstitialAd.show();
                    } else {
                        new GIFDownloadShareTask()
                                .execute(pager.getCurrentItem());

                    }
                    winterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            new GIFDownloadShareTask()
                                    .execute(pager.getCurrentItem());

                        }
                    });
                } else if (model.getImageCategory().matches("HihelloGif")) {
                    if (winterstitialAd != null && winterstitialAd.isLoaded()) {
                        winterstitialAd.show();
                    } else {
                        new GIFDownloadShareTask()
                                .execute(pager.getCurrentItem());

                    }
                    winterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            new GIFDownloadShareTask()
                                    .execute(pager.getCurrentItem());

                        }
                    });
                } else if (model.getImageCategory().matches("LoveGif")) {
                    if (winterstitialAd != null && winterstitialAd.isLoaded()) {
                        winterstitialAd.show();
                    } else {
                        new GIFDownloadShareTask()
                                .execute(pager.getCurrentItem());

                    }
                    winterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            new GIFDownloadShareTask()
                                    .execute(pager.getCurrentItem());

                        }
                    });
                } else if (model.getImageCategory().matches("ShockingGif")) {
                    if (winterstitialAd != null && winterstitialAd.isLoaded()) {
                        winterstitialAd.show();
                    } else {
                        new GIFDownloadShareTask()
                                .execute(pager.getCurrentItem());

                    }
                    winterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            new GIFDownloadShareTask()
                                    .execute(pager.getCurrentItem());

                        }
                    });
                } else if (model.getImageCategory().matches("SorryGif")) {
                    if (winterstitialAd != null && winterstitialAd.isLoaded()) {
                        winterstitialAd.show();
                    } else {
                        new GIFDownloadShareTask()
                                .execute(pager.getCurrentItem());

                    }
                    winterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            new GIFDownloadShareTask()
                                    .execute(pager.getCurrentItem());

                        }
                    });
                } else if (model.getImageCategory().matches("ThankYou")) {
                    if (winterstitialAd != null && winterstitialAd.isLoaded()) {
                        winterstitialAd.show();
                    } else {
                        new GIFDownloadShareTask()
                                .execute(pager.getCurrentItem());

                    }
                    winterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            new GIFDownloadShareTask()
                                    .execute(pager.getCurrentItem());

                        }
                    });
                } else {
                    // Unlisted categories share a PNG re-encoding through ShareTask, without an
                    // ad.
                    new ShareTask()
                            .execute(pager.getCurrentItem());
                }


            }
        });


    }

    /**
     * Shows a snackbar that stays until it is dismissed or its action is tapped. folder is only
     * the label in the message and is not derived from save_file.
     */
    private void showSnackbar(final File save_file, String folder) {
        final Snackbar snackbar = Snackbar.make(coordinatorLayout, "GIF Saved Successfully in " + folder + " !", Snackbar.LENGTH_INDEFINITE)
                .setAction("View GIF", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent();
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        i.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse("file://" + save_file.getAbsolutePath());
                        i.setDataAndType(uri, "image/*");
                        startActivity(i);

                    }
                });
        snackbar.setActionTextColor(Color.YELLOW);
        View sbView = snackbar.getView();
        // Recolours the snackbar's built-in text view, found by the support library id, in white
        // against the yellow action text.
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();

    }


    /**
     * Shows the bar before starting downloadandSetWall, whose onPostExecute hides it again in both
     * outcomes.
     */
    private void setWallpaper(int posi) {
        progressBar.setVisibility(View.VISIBLE);
        new downloadandSetWall().execute(posi);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_slider, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_cancle is handled; every item, including that one, still reaches the
        // superclass call below.
        switch (item.getItemId()) {
            case R.id.action_cancle:

                // The ad is shown and finish() follows at once, without waiting for onAdClosed.
                if (mInterstitialAd.isLoaded()) {

                    mInterstitialAd.show();

                }

                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds an indeterminate progress dialog, since progress(true, 0) asks for a spinner with no
     * maximum, and stores it in dialog. Each call creates a new dialog and replaces the reference
     * to the previous one.
     */
    private void showProgress() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.title_sac)
                .content(R.string.please_wait)
                .progress(true, 0);
        dialog = builder.build();
        dialog.show();
    }

    /**
     * Requests the list for the model's category and returns infoList at once; parsing happens
     * later in the Retrofit callback, which then calls setDATA. Callers cannot assume the returned
     * list holds any entries.
     */
    private List<WallModel> getData() {

        // A new client is constructed with the base URL and this activity before every request;
        // the object is not kept, and the call comes from RestClientCached.get() right after.
        new RestClientCached("http://api.example//Android/WhatsappGif/", this);
        Call<String> call = RestClientCached.get().getAllList(model.getImageCategory());
        Log.e("call", String.valueOf(call));

        // enqueue runs the request off the main thread and delivers onResponse or onFailure on the
        // main thread on Android, so the callbacks can touch views directly.
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // A non-success HTTP status goes to the else branch, which logs and hides the bar;
                // setDATA is skipped and the pager keeps no adapter.
                if (response.isSuccessful()) {
                    String result = response.body();

                    try {
                        // Matches of the regex in Constants.BARE_NULL are replaced by a quoted
                        // space, so later getString calls receive a string; the replacement runs
                        // only when the text contains null at all.
                        if (result.contains("null")) {
                            result = result.replaceAll(Constants.BARE_NULL, "\" \"");
                        }
                        JSONObject jsonObject = new JSONObject(result);

                        String status = jsonObject.getString("status");
                        // total is read before status is checked, so a response without it throws
                        // JSONException even when status is not success.
                        int count = jsonObject.getInt("total");

                        // Only a status of exactly success adds entries; any other status still
                        // reaches setDATA with whatever infoList holds, usually nothing.
                        if (status.matches("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Each element must have url and category as strings, or a
                            // JSONException stops the loop, keeps the entries already added and
                            // skips setDATA.
                            for (int i = 0; i < jsonArray.length(); ++i) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                WallModel wallModel = new WallModel();
                                wallModel.setImageUrl(object.getString("url"));
                                wallModel.setImageCategory(object.getString("category"));
                                // Every entry carries the response's total, not its own index: a
                                // total of 12 stores 12 in each entry, whatever the array length.
                                wallModel.setCount(count);
                                infoList.add(wallModel);
                            }

                        }
                        progressBar.setVisibility(View.GONE);
                        // Attaches the adapter now that the list is built; this also runs when
                        // status was not success, giving an empty pager.
                        setDATA();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(TAG, "getDataList: " + e.toString());
                        progressBar.setVisibility(View.GONE);
                    }

                } else {
                    Log.e("Error", response.errorBody().toString());
                    progressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure only hides the bar; no retry is made and infoList stays empty.
                progressBar.setVisibility(View.GONE);
            }
        });


        // Returned before the callback has run, so the list is empty here.
        return infoList;
    }

    /**
     * Binds infoList to the pager. The adapter receives the list itself, so entries added later
     * reach the pager only after notifyDataSetChanged.
     */
    private void setDATA() {
        adapter = new CarouselGIFAdapter(this, getSupportFragmentManager(), infoList);

        pager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The adapter also listens for page changes, so CarouselGIFAdapter must implement
        // ViewPager.OnPageChangeListener.
        pager.addOnPageChangeListener(adapter);
        // Set after the adapter so the target page exists; FIRST_PAGE 5 with 12 entries opens on
        // the sixth GIF.
        pager.setCurrentItem(FIRST_PAGE);
        // Keeps 6 pages on each side of the current one alive, so up to 13 page fragments exist at
        // once instead of the default 3.
        pager.setOffscreenPageLimit(6);
    }

    /**
     * Shares a still PNG of the current entry for categories without a GIF branch; the decoded
     * image is re-encoded before sharing.
     */
    private class ShareTask extends AsyncTask<Integer, Void, String> {

        @Override
        protected String doInBackground(Integer... params) {
            URL url;
            try {
                // params[0] is the pager position; an empty mResources makes get throw, and the
                // broad catch below treats it like any other failure.
                url = new URL(mResources.get(params[0]).getImageUrl());
                // BitmapFactory returns null for data it cannot decode; compress then throws
                // NullPointerException, which the catch turns into a failed share.
                Bitmap bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                // Named by the current time in milliseconds, so shares made at different
                // milliseconds get separate files in the public Pictures directory.
                outputFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        "Image" + System.currentTimeMillis() + ".png");
                FileOutputStream outPutStream = new FileOutputStream(outputFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outPutStream);
                outPutStream.flush();
                outPutStream.close();
                // Makes the file readable by every app, in addition to the FileProvider URI handed
                // out in onPostExecute.
                outputFile.setReadable(true, false);
            } catch (Exception e) {
                e.printStackTrace();
                // outputFile doubles as the success flag that onPostExecute checks.
                outputFile = null;
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressBar.setVisibility(View.GONE);
            // The bar is hidden before this check, so it is cleared whether the task succeeded or
            // failed.
            if (outputFile == null) {
                Toast.makeText(getApplicationContext(), "Share failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // getUriForFile requires this authority to match a provider declared by the app, with
            // paths covering the public Pictures directory; otherwise it throws
            // IllegalArgumentException, which is not caught here.
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                    getApplicationContext(),
                    "com.velmetec.gif.whatsapp.fileprovider",
                    outputFile));
            shareIntent.setType("image/*");
            // Launch sharing dialog for image
            startActivity(shareIntent);

        }
    }

    /**
     * Shares the original GIF bytes of the current entry for the listed categories via fab_share;
     * unlike the targeted send tasks it uses progressBar rather than the dialog.
     */
    private class GIFDownloadShareTask extends AsyncTask<Integer, Integer, byte[]> {
        URL gifURL;

        @Override
        protected byte[] doInBackground(Integer... params) {
            try {
                // Only opening the URL and its stream is inside the try; reading is left to
                // streamToBytes, which reports its own failure as null.
                gifURL = new URL(mResources.get(params[0]).getImageUrl());
                HttpURLConnection connection = (HttpURLConnection) gifURL.openConnection();
                gifInputStream = connection.getInputStream();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException | IndexOutOfBoundsException e) {
                e.printStackTrace();
                return null;
            }
            // The result is stored in the static array and also returned to onPostExecute.
            array = streamToBytes(gifInputStream);
            return array;
        }


        @Override
        protected void onPostExecute(byte[] bytes) {
            // progressBar was shown in onPreExecute and is hidden before the null check, so both
            // outcomes clear it.
            progressBar.setVisibility(View.GONE);
            if (bytes == null) {
                Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // Written straight into the public Pictures directory, which must already exist;
            // otherwise FileOutputStream throws an IOException that is only logged, and nothing is
            // shared.
            File gifFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "gifImage" + System.currentTimeMillis() + ".gif");
            try {

                FileOutputStream fos = new FileOutputStream(gifFile);
                fos.write(array);
                fos.flush();
                fos.close();


                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // Uses the same provider authority as ShareTask, so the same manifest declaration
                // applies to every share path.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                        getApplicationContext(),
                        "com.velmetec.gif.whatsapp.fileprovider",
                        gifFile));

                shareIntent.setType("image/*");

                startActivity(shareIntent);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    private class GIFDownloadAndShareTask extends AsyncTask<Integer, Integer, byte[]> {
        URL gifURL;
        Boolean isAllShare;

        public GIFDownloadAndShareTask(boolean isAllShare) {
            this.isAllShare = isAllShare;
        }

        @Override
        protected byte[] doInBackground(Integer... params) {
            try {
                gifURL = new URL(mResources.get(params[0]).getImageUrl());
                HttpURLConnection connection = (HttpURLConnection) gifURL.openConnection();
                gifInputStream = connection.getInputStream();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException | IndexOutOfBoundsException e) {
                e.printStackTrace();
                return null;
            }
            array = streamToBytes(gifInputStream);
            return array;
        }


        @Override
        protected void onPostExecute(byte[] bytes) {
            // The dialog from showProgress is dismissed first, so a failed download also clears
            // it.
            dialog.dismiss();
            if (bytes == null) {
                Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // Named by the current time in milliseconds, so successive sends leave separate files
            // in Pictures.
            final File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            final File gifFile = new File(path, "gifImage" + System.currentTimeMillis() + ".gif");
            try {
                // mkdirs creates Pictures when missing; its result is ignored, and the write below
                // fails into the IOException catch if the directory still cannot be used.
                path.mkdirs();
                FileOutputStream fos = new FileOutputStream(gifFile);
                // Writes the bytes parameter, which is what doInBackground returned for this task.
                fos.write(bytes);
                fos.flush();
                fos.close();


                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                // The file is written before this check, so when the package is missing the GIF
                // still remains in Pictures.
                if (!isAllShare) {
                    // getPackageInfo serves only as an installed check: it throws
                    // NameNotFoundException when the package is absent, which skips setPackage and
                    // startActivity and ends in the toast below.
                    getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                    shareIntent.setPackage("com.whatsapp");
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                        getApplicationContext(),
                        "com.velmetec.gif.whatsapp.fileprovider",
                        gifFile));

                shareIntent.setType("image/*");

                startActivity(shareIntent);

            } catch (IOException e) {
                e.printStackTrace();
            } catch (PackageManager.NameNotFoundException e) {
                Toast.makeText(getApplicationContext(), "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }
    }

    /**
     * Same flow as GIFDownloadAndShareTask with another target package and message: download on a
     * worker thread, write to Pictures, check that the package is installed, then send.
     */
    private class GIFInstagramTask extends AsyncTask<Integer, Integer, byte[]> {
        URL gifURL;
        Boolean isAllShare;

        public GIFInstagramTask(boolean isAllShare) {
            this.isAllShare = isAllShare;
        }

        @Override
        protected byte[] doInBackground(Integer... params) {
            try {
                gifURL = new URL(mResources.get(params[0]).getImageUrl());
                HttpURLConnection connection = (HttpURLConnection) gifURL.openConnection();
                gifInputStream = connection.getInputStream();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException | IndexOutOfBoundsException e) {
                e.printStackTrace();
                return null;
            }
            array = streamToBytes(gifInputStream);
            return array;
        }


        @Override
        protected void onPostExecute(byte[] bytes) {

            // Relies on showProgress having run in onPreExecute, which sets the dialog dismissed
            // here.
            dialog.dismiss();
            if (bytes == null) {
                Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            final File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            final File gifFile = new File(path, "gifImage" + System.currentTimeMillis() + ".gif");
            try {
                path.mkdirs();
                FileOutputStream fos = new FileOutputStream(gifFile);
                fos.write(bytes);
                fos.flush();
                fos.close();


                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                if (!isAllShare) {
                    getPackageManager().getPackageInfo("com.instagram.android", PackageManager.GET_META_DATA);
                    shareIntent.setPackage("com.instagram.android");
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                        getApplicationContext(),
                        "com.velmetec.gif.whatsapp.fileprovider",
                        gifFile));

                shareIntent.setType("image/*");

                startActivity(shareIntent);

            } catch (IOException e) {
                e.printStackTrace();
            } catch (PackageManager.NameNotFoundException e) {
                Toast.makeText(getApplicationContext(), "Instagram not Installed", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }
    }

    /**
     * Same flow as GIFDownloadAndShareTask again, for the package checked below and its own
     * not-installed message.
     */
    private class GIFfbTask extends AsyncTask<Integer, Integer, byte[]> {
        URL gifURL;
        Boolean isAllShare;

        public GIFfbTask(boolean isAllShare) {
            this.isAllShare = isAllShare;
        }

        @Override
        protected byte[] doInBackground(Integer... params) {
            try {
                gifURL = new URL(mResources.get(params[0]).getImageUrl());
                HttpURLConnection connection = (HttpURLConnection) gifURL.openConnection();
                gifInputStream = connection.getInputStream();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException | IndexOutOfBoundsException e) {
                e.printStackTrace();
                return null;
            }
            array = streamToBytes(gifInputStream);
            return array;
        }


        @Override
        protected void onPostExecute(byte[] bytes) {
            dialog.dismiss();
            if (bytes == null) {
                Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            final File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            final File gifFile = new File(path, "gifImage" + System.currentTimeMillis() + ".gif");
            try {
                path.mkdirs();
                FileOutputStream fos = new FileOutputStream(gifFile);
                fos.write(bytes);
                fos.flush();
                fos.close();


                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                if (!isAllShare) {
                    getPackageManager().getPackageInfo("com.facebook.orca", PackageManager.GET_META_DATA);
                    shareIntent.setPackage("com.facebook.orca");
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                        getApplicationContext(),
                        "com.velmetec.gif.whatsapp.fileprovider",
                        gifFile));

                shareIntent.setType("image/*");

                startActivity(shareIntent);

            } catch (IOException e) {
                e.printStackTrace();
            } catch (PackageManager.NameNotFoundException e) {
                Toast.makeText(getApplicationContext(), "Facebook not Installed", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }
    }

    /**
     * Saves the original GIF bytes of the current entry into a subfolder of Pictures and offers to
     * open the file; fab_save uses it for the listed categories.
     */
    private class GIFDownloadTask extends AsyncTask<Integer, Integer, byte[]> {
        URL gifURL;

        @Override
        protected byte[] doInBackground(Integer... params) {
            try {
                // The same position rules as the share tasks apply: an empty list or a stale
                // position makes get throw, caught below as a failed download.
                gifURL = new URL(mResources.get(params[0]).getImageUrl());
                HttpURLConnection connection = (HttpURLConnection) gifURL.openConnection();
                gifInputStream = connection.getInputStream();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException | IndexOutOfBoundsException e) {
                e.printStackTrace();
                return null;
            }
            array = streamToBytes(gifInputStream);
            return array;
        }


        @Override
        protected void onPostExecute(byte[] bytes) {

            progressBar.setVisibility(View.GONE);
            if (bytes == null) {
                Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // Saves go into a dedicated subfolder of the public Pictures directory, created by
            // mkdirs just below if needed.
            File path = new File((Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)),
                    "Gif for Whatsapp 2018");
            path.mkdirs();
            File gifFile = new File(path, "gifImage" + System.currentTimeMillis() + ".gif");

            Log.e("path", String.valueOf(gifFile));
            try {
                FileOutputStream fos = new FileOutputStream(gifFile);
                fos.write(array);
                fos.flush();
                fos.close();
                // Reached only when the write succeeds; a failed write logs the exception and
                // shows nothing to the user.
                showSnackbar(gifFile, "Downloads");
            } catch (IOException e1) {
                e1.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Saves a PNG re-encoding of the current entry to the root of external storage for categories
     * without a GIF branch.
     */
    private class LongTask extends AsyncTask<Integer, Void, String> {

        @Override
        protected String doInBackground(Integer... params) {

            URL url;
            try {
                url = new URL(mResources.get(params[0]).getImageUrl());
                // img is an activity field, so the last decoded bitmap stays referenced after the
                // task ends.
                img = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                // Writes to the root of external storage, not into Pictures like the GIF tasks.
                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                //create a date string for the file name
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HH_mm_ss");
                // The name has one-second resolution: two saves within the same second get the
                // same name and the second one replaces the first.
                String currentTimeStamp = dateFormat.format(new Date());
                file = new File(extStorageDirectory, currentTimeStamp + "new.png");
                OutputStream outStream = new FileOutputStream(file);
                img.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.flush();
                outStream.close();
            } catch (IOException | IndexOutOfBoundsException e) {
                Log.e("saveImage()", e.getMessage());
                // file is reset to null so onPostExecute reports Save failed instead of showing
                // the path of an earlier save.
                file = null;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressBar.setVisibility(View.GONE);
            // file is an activity field set by doInBackground, which runs before this method.
            if (file == null) {
                Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // The Storage label matches the storage-root location used in doInBackground.
            showSnackbar(file, "Storage");

        }
    }

    /**
     * Downloads the current entry as a Bitmap with Picasso and sets it as the static wallpaper;
     * setWallpaper starts it after showing the bar.
     */
    private class downloadandSetWall extends AsyncTask<Integer, Integer, Bitmap> {

        @Override
        protected Bitmap doInBackground(Integer... params) {

            Bitmap result = null;
            try {
                // Picasso's get() loads synchronously and may not be called on the main thread,
                // which is why it runs in doInBackground; a failure leaves result null for the
                // toast.
                result = Picasso.with(SliderGIFActivity.this)
                        .load(mResources.get(params[0]).getImageUrl()).get();


            } catch (IOException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            return result;
        }


        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            progressBar.setVisibility(View.GONE);
            if (bitmap == null) {
                Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            WallpaperManager wpm = WallpaperManager.getInstance(SliderGIFActivity.this);
            // Re-suggests the manager's current desired size, so the wallpaper keeps the
            // dimensions the system already expects.
            wpm.suggestDesiredDimensions(wpm.getDesiredMinimumWidth(), wpm.getDesiredMinimumHeight());
            try {
                // setBitmap replaces the system wallpaper; an IOException is only logged and the
                // user gets no message.
                wpm.setBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Downloads raw bytes from a given URL, clears the wallpaper and opens the live wallpaper
     * preview for NyanNyanService. It takes a URL string rather than a pager position.
     */
    private class GIFTask extends AsyncTask<String, Integer, byte[]> {

        URL gifURL;
        @Override
        protected byte[] doInBackground(String... params) {

            try {
                // params[0] is a full URL string, unlike the other tasks, which take a list
                // position.
                gifURL = new URL(params[0]);
                HttpURLConnection
                        connection = (HttpURLConnection) gifURL.openConnection();
                gifInputStream = connection.getInputStream();

            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            // The bytes are kept in gif_array on the activity; this task does not pass them to
            // anything else.
            gif_array = streamToBytes(gifInputStream);
            return gif_array;
        }

        @Override
        protected void onPostExecute(byte[] bytes) {
            super.onPostExecute(bytes);
            progressBar.setVisibility(View.GONE);
            if (bytes == null) {
                Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }

            WallpaperManager wpm = WallpaperManager.getInstance(SliderGIFActivity.this);
            try {
                // Resets the wallpaper to the system default before the live wallpaper preview
                // opens; a failure is only logged and the preview still opens.
                wpm.clear();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // ACTION_CHANGE_LIVE_WALLPAPER with EXTRA_LIVE_WALLPAPER_COMPONENT opens the system
            // preview for one live wallpaper, here NyanNyanService in this package, where the user
            // confirms it.
            Intent intent =
                    new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(SliderGIFActivity.this, NyanNyanService.class));

            Log.i("Intent....", "...." + intent);
            // Now start the intent
            startActivity(intent);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setProgress(values[0]);
        }
    }

    /**
     * Reads a stream to its end into one byte array and closes it. It returns null on a read
     * failure, which every caller's onPostExecute turns into a Download failed toast.
     */
    private byte[] streamToBytes(InputStream is) {
        ByteArrayOutputStream os = new ByteArrayOutputStream(9145728);
        // Each read fills at most this buffer, and the output stream starts with the same
        // capacity, so files up to that size need no regrowth.
        byte[] buffer = new byte[9145728];
        int len;
        try {
            // read returns -1 at end of stream, and chunks are appended in order: reads of 300000
            // and 200000 bytes followed by -1 give a 500000-byte result. A read of 0 simply loops
            // again.
            while ((len = is.read(buffer)) >= 0) {
                os.write(buffer, 0, len);
            }
            is.close();
        } catch (java.io.IOException e) {
            // A partial download is discarded rather than returned, so callers do not write a
            // truncated file.
            return null;
        }
        return os.toByteArray();
    }
}
