/*
 * Loads a paged, two-column grid of GIF entries for the category given in the "tag" extra and
 * titles the toolbar with that category followed by " Wallpaper". The adapter is bound to infoList
 * in onCreate; each getData call enqueues a request whose callback appends parsed entries to that
 * list, refreshes the adapter and advances page. Scrolling near the end and the retry button both
 * ask for the page field, never the listener's own page number. Tapping an item opens
 * SliderGIFActivity, and back or up shows a loaded interstitial ad in place of leaving.
 */
package com.velmetec.gif.whatsapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmetec.gif.whatsapp.adapters.ListAdapter;
import com.velmetec.gif.whatsapp.model.WallModel;
import com.velmetec.gif.whatsapp.rest.RestClientCached;
import com.velmetec.gif.whatsapp.utils.Constants;
import com.velmetec.gif.whatsapp.utils.RecyclerItemClickListener;
import com.velmetec.gif.whatsapp.utils.RecyclerViewUtils.EndlessRecyclerOnScrollListener;
import com.velmetec.gif.whatsapp.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatusActivity extends AppCompatActivity {
    private static final String TAG = StatusActivity.class.getSimpleName();
    Toolbar mToolbar;
    /**
     * Each instance has its own list. The adapter, the click handler and the response callback
     * must all use this same list object.
     */
    public List<WallModel> infoList;
    String category;
    EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    ListAdapter mAdapter;
    WallModel wallModel;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    LinearLayout error_layout;
    Button err_btn;
    RelativeLayout load_more_view;
    TextView err_msg;
  /**
   * Next page to request, starting at 1; it advances only when a response parses with status and
   * total, so a page that fails is fetched again on the next load.
   */
  int page =1;
    GridLayoutManager gridLayoutManager;

    /**
     * The interstitial ad.
     */
    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore);
        // Null when the extra is missing; it feeds both the toolbar title and the feed category,
        // so it is read before initToolbar and any request.
        category = getIntent().getStringExtra("tag");
        initToolbar();
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad_unit_id));

        AdRequest adRequestf = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestf);

        recyclerView = findViewById(R.id.recyclerView);

        progressBar = findViewById(R.id.progressBar);
        error_layout = findViewById(R.id.error_layout);
        err_btn = findViewById(R.id.err_btn);
        err_msg = findViewById(R.id.err_msg);
        infoList = new ArrayList<>();
        infoList.clear();
        gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        load_more_view = findViewById(R.id.load_more_view);
        // The adapter shares this exact infoList object, which is how entries added in the
        // callback become visible.
        mAdapter = new ListAdapter(StatusActivity.this, infoList, R.layout.item_list);
        recyclerView.setAdapter(mAdapter);
        if (Utils.isConnected(this)) {

            // The returned list is infoList itself, handed back before the response arrives, so
            // the adapter's list object is kept.
            infoList = getData(page);

        } else {
            // Only the offline branches here make the retry button visible.
            ShowErrorContent(getString(R.string.network_error), true, true);
        }

        err_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isConnected(StatusActivity.this)) {

                    // Requests the same page again, since a failure never advances it.
                    infoList = getData(page);

                } else {
                    ShowErrorContent(getString(R.string.network_error), true, true);
                }
            }
        });

        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                 if (Utils.isConnected(StatusActivity.this)) {
                    // The indicator stays visible until one of the callback branches hides it.
                    load_more_view.setVisibility(View.VISIBLE);
                    getData(page);
                } else {
                    ShowErrorContent(getString(R.string.network_error), true, true);
                }
            }
        };
        recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Valid because the adapter shows infoList itself, in the same order.
                wallModel = infoList.get(position);
                Intent i = new Intent();
                i.putExtra("info", wallModel);
                i.putExtra("position", position);
                i.setClass(StatusActivity.this,SliderGIFActivity.class);

                startActivity(i);

            }
        }));
    }

    /**
     * Unboxing the Boolean arguments would throw on null; every call here passes a literal.
     */
    private void ShowErrorContent(String msg, Boolean show_btn, Boolean show_layout) {
        if (show_layout) {
            error_layout.setVisibility(View.VISIBLE);
        } else {
            error_layout.setVisibility(View.GONE);
        }
        if (show_btn) {
            err_btn.setVisibility(View.VISIBLE);
        } else {
            err_btn.setVisibility(View.GONE);
        }
        err_msg.setText(msg);
    }

    @Override
    public void onResume() {
        endlessRecyclerOnScrollListener.reset(0, true);
        super.onResume();
    }
    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(category+ " Wallpaper");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the ad loaded the press only shows it; otherwise onBackPressed checks again
                // and then performs the default back navigation.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();

                } else
                {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

        } else
        {
            super.onBackPressed();
        }

    }


    /**
     * Returns infoList immediately; the request runs asynchronously and appends entries later on
     * the main thread.
     */
    private List<WallModel> getData(int pageIndex) {

        // Built before the static get() creates the feed call for category and pageIndex.
        new RestClientCached("http://gifserver.example//Android/WhatsappGif/", StatusActivity.this);
        Call<String> call = RestClientCached.get().getDataFeed(category,pageIndex);



        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String res = response.body();

                    try {
                        // Creating JSONObject from String
                        if (res.contains("null")) {
                            // Every bare null, outside any string, becomes a quoted single space
                            // before parsing.
                            res = res.replaceAll(Constants.BARE_NULL, "\" \"");
                        }

                        JSONObject jsonObj = new JSONObject(res);

                        String status = jsonObj.getString("status");
                        // A missing total throws here, which skips the page advance.
                        int count = jsonObj.getInt("total");
                        // Only a status of exactly success adds entries, but page still advances
                        // for any status once total parses.
                        if (status.matches("success")) {
                            // Creating JSONArray from JSONObject
                            JSONArray jsonArray = jsonObj.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                WallModel information = new WallModel();

                                information.setImageUrl(jsonObject.getString("url"));

                                information.setImageCategory(jsonObject.getString("category"));
                                // Every entry of one response carries the same total.
                                information.setCount(count);

                                infoList.add(information);

                            }
                        }
                        progressBar.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                        // Example: with page at 3, a parsed response makes it 4 for the next
                        // scroll load.
                        page = page + 1;
                        load_more_view.setVisibility(View.GONE);
                        // Zero items shows the no-record message without a retry button; any items
                        // hide the error layout, clearing an earlier offline message.
                        if (mAdapter.getItemCount() == 0)
                        {
                            ShowErrorContent(getString(R.string.no_record), false, true);
                        }
                        else
                        { ShowErrorContent(getString(R.string.no_record), false, false);}

                    } catch (JSONException e) {
                        // Parse errors leave page as it was, so the next load asks for the same
                        // page; the message appears only on an empty grid.
                        e.printStackTrace();
                        Log.e(TAG, "getDataList: " + e.toString());
                        progressBar.setVisibility(View.GONE);
                        if (mAdapter.getItemCount() == 0)
                        {
                            ShowErrorContent(getString(R.string.no_record), false, true);
                        }

                        load_more_view.setVisibility(View.GONE);
                    }
                } else {
                    // On an HTTP error status, loaded entries stay and page does not change.
                    Log.e("Error",response.errorBody().toString());

                    progressBar.setVisibility(View.GONE);
                    if (mAdapter.getItemCount() == 0)
                    {
                        ShowErrorContent(getString(R.string.no_record), false, true);
                    }

                    load_more_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Shows the network message without a retry button, only when nothing has loaded.
                progressBar.setVisibility(View.GONE);
                if (mAdapter.getItemCount() == 0)
                {
                    ShowErrorContent(getString(R.string.network_error), false, true);
                }

                load_more_view.setVisibility(View.GONE);
            }
        });

        return infoList;
    }


}
