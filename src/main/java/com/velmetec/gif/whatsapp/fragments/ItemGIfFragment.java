/*
 * Shows one page of a GIF carousel. A factory packs a position, a scale and the whole item list
 * into the fragment's arguments. onCreate measures the screen, and onCreateView reads the
 * arguments back, sizes the image view from the screen size, loads the item at that position and
 * hands the scale to the root container. Items in one of fifteen GIF categories load through Glide
 * as animated GIFs; every other category loads through Picasso as a still, center-cropped image.
 * The screen size is kept in fields set in onCreate, so onCreateView relies on the lifecycle
 * running onCreate first.
 */
package com.velmetec.gif.whatsapp.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmetec.gif.whatsapp.CarouselLinearLayout;
import com.velmetec.gif.whatsapp.R;
import com.velmetec.gif.whatsapp.SliderGIFActivity;
import com.velmetec.gif.whatsapp.model.WallModel;
import com.velmetec.gif.whatsapp.utils.Constants;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemGIfFragment extends Fragment {
    private static final String TAG = "ItemFragment";
    /**
     * Argument keys; the list key "info" is written as a literal in both newInstance and
     * onCreateView, so the two spellings must stay identical.
     */
    private static  final String POSITON="position";
    private static  final String SCALE="scale";
    private static final String DRAWABLE_RESOURE="resource";
    /**
     * The empty list is only a default; each onCreateView replaces it with the list read from the
     * arguments.
     */
    List<WallModel> imageArray = new ArrayList<>();
    /**
     * Display size in pixels, filled by getWidthAndHeight during onCreate and read when building
     * the image's layout params.
     */
    private int screenHeight;
    private int screenWidth;

    /**
     * Fragment.instantiate creates the fragment and attaches the bundle as its arguments, so the
     * values are restored if the system recreates the fragment. The whole list travels under
     * "info", so each page carries every item and picks its own by pos.
     */
    public static Fragment newInstance(SliderGIFActivity context, int pos, float scale, List<WallModel> list){
        Bundle b =new Bundle();
        b.putInt(POSITON,pos);
        b.putFloat(SCALE,scale);
        b.putSerializable("info", (Serializable) list);
        return Fragment.instantiate(context, ItemGIfFragment.class.getName(),b);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs the activity's window, which is available here because onCreate runs after the
        // fragment is attached.
        getWidthAndHeight();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With no parent there is nowhere to show the page, so no view is built.
        if (container ==null){
            return null;
        }

        int postion = getArguments().getInt(POSITON);
        float scale = getArguments().getFloat(SCALE);
        // The cast expects the stored list to come back as an ArrayList of WallModel.
        imageArray = (ArrayList<WallModel>) getArguments().getSerializable("info");

        // The image is 80 pixels narrower than the screen and two thirds as tall; on a 1080x1920
        // screen that is 1000 by 1280, with the height computed by integer division.
        RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams((screenWidth-80), screenHeight*2/3);


        // attachToRoot is false because the fragment framework adds the returned layout to the
        // container itself.
        RelativeLayout pageLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_image,container,false);
        TextView textView = pageLayout.findViewById(R.id.text);
        CarouselLinearLayout root = pageLayout.findViewById(R.id.root_container);
        ImageView imageView = pageLayout.findViewById(R.id.pagerImg);

        textView.setText("Carousel item: "+postion);
        imageView.setLayoutParams(params);


        // String.matches tests the whole category against each constant as a regex. The constants
        // hold only letters, so this is an exact, case-sensitive comparison, and "Love" does not
        // match "LoveGif". postion must be a valid index into the list, and the category must be
        // non-null.
        if (imageArray.get(postion).getImageCategory().matches(Constants.CATEGORY_GOOD_MORNING_GIF)){
            // asGif makes Glide decode the URL as an animated GIF. The same drawable serves as the
            // placeholder while loading and as the image on error.
            Glide.with(getActivity())
                    .load(imageArray.get(postion).getImageUrl())
                    .asGif() //This is init gif
                    .placeholder(R.drawable.no)
                    .error(R.drawable.no)
                    .crossFade()
                    .into(imageView);
        }else if (imageArray.get(postion).getImageCategory().matches(Constants.CATEGORY_CHRISTMAS_GIF)){
            Glide.with(getActivity())
                    .load(imageArray.get(postion).getImageUrl())
                    .asGif() //This is init gif
                    .placeholder(R.drawable.no)
                    .error(R.drawable.no)
                    .crossFade()
                    .into(imageView);
        }else if (imageArray.get(postion).getImageCategory().matches(Constants.CATEGORY_GOOD_NIGHT_GIF)){
            Glide.with(getActivity())
                    .load(imageArray.get(postion).getImageUrl())
                    .asGif() //This is init gif
                    .placeholder(R.drawable.no)
                    .error(R.drawable.no)
                    .crossFade()
                    .into(imageView);
        }else if (imageArray.get(postion).getImageCategory().matches(Constants.CATEGORY_HAPPY_YEAR_GIF)){
            Glide.with(getActivity())
                    .load(imageArray.get(postion).getImageUrl())
                    .asGif() //This is init gif
                    .placeholder(R.drawable.no)
                    .error(R.drawable.no)
                    .crossFade()
                    .into(imageView);
        }else if (imageArray.get(postion).getImageCategory().matches(Constants.CATEGORY_HAPPY_GIF)){
            Glide.with(getActivity())
                    .load(imageArray.get(postion).getImageUrl())
                    .asGif() //This is init gif
                    .placeholder(R.drawable.no)
                    .error(R.drawable.no)
                    .crossFade()
                    .into(imageView);
        }else if (imageArray.get(postion).getImageCategory().matches(Constants.CATEGORY_THANK_GIF)){
            Glide.with(getActivity())
                    .load(imageArray.get(postion).getImageUrl())
                    .asGif() //This is init gif
                    .placeholder(R.drawable.no)
                    .error(R.drawable.no)
                    .crossFade()
                    .into(imageView);
        }else if (imageArray.get(postion).getImageCategory().matches(Constants.CATEGORY_SHOCKING_GIF)){
            Glide.with(getActivity())
                    .load(imageArray.get(postion).getImageUrl())
                    .asGif() //This is init gif
                    .placeholder(R.drawable.no)
                    .error(R.drawable.no)
                    .crossFade()
                    .into(imageView);
        }else if (imageArray.get(postion).getImageCategory().matches(Constants.CATEGORY_AQUARIUM_GIF)){
            Glide.with(getActivity())
                    .load(imageArray.get(postion).getImageUrl())
                    .asGif() //This is init gif
                    .placeholder(R.drawable.no)
                    .error(R.drawable.no)
                    .crossFade()
                    .into(imageView);
        }else if (imageArray.get(postion).getImageCategory().matches(Constants.CATEGORY_BIRTHDAY_GIF)){
            Glide.with(getActivity())
                    .load(imageArray.get(postion).getImageUrl())
                    .asGif() //This is init gif
                    .placeholder(R.drawable.no)
                    .error(R.drawable.no)
                    .crossFade()
                    .into(imageView);
        }else if (imageArray.get(postion).getImageCategory().matches(Constants.CATEGORY_CANDLE_GIF)){
            Glide.with(getActivity())
                    .load(imageArray.get(postion).getImageUrl())
                    .asGif() //This is init gif
                    .placeholder(R.drawable.no)
                    .error(R.drawable.no)
                    .crossFade()
                    .into(imageView);
        }else if (imageArray.get(postion).getImageCategory().matches(Constants.CATEGORY_CONGRATULATION_GIF)){
            Glide.with(getActivity())
                    .load(imageArray.get(postion).getImageUrl())
                    .asGif() //This is init gif
                    .placeholder(R.drawable.no)
                    .error(R.drawable.no)
                    .crossFade()
                    .into(imageView);
        }else if (imageArray.get(postion).getImageCategory().matches(Constants.CATEGORY_SORRY_GIF)){
            Glide.with(getActivity())
                    .load(imageArray.get(postion).getImageUrl())
                    .asGif() //This is init gif
                    .placeholder(R.drawable.no)
                    .error(R.drawable.no)
                    .crossFade()
                    .into(imageView);
        }else if (imageArray.get(postion).getImageCategory().matches(Constants.CATEGORY_FUNNY_GIF)){
            Glide.with(getActivity())
                    .load(imageArray.get(postion).getImageUrl())
                    .asGif() //This is init gif
                    .placeholder(R.drawable.no)
                    .error(R.drawable.no)
                    .crossFade()
                    .into(imageView);
        }else if (imageArray.get(postion).getImageCategory().matches(Constants.CATEGORY_LOVE_GIF)){
            Glide.with(getActivity())
                    .load(imageArray.get(postion).getImageUrl())
                    .asGif() //This is init gif
                    .placeholder(R.drawable.no)
                    .error(R.drawable.no)
                    .crossFade()
                    .into(imageView);
        }else if (imageArray.get(postion).getImageCategory().matches(Constants.CATEGORY_HELO_GIF)){
            Glide.with(getActivity())
                    .load(imageArray.get(postion).getImageUrl())
                    .asGif() //This is init gif
                    .placeholder(R.drawable.no)
                    .error(R.drawable.no)
                    .crossFade()
                    .into(imageView);
        }else {
            // Categories outside the fifteen tested above load as a still image; fit scales it to
            // the view's bounds and centerCrop fills them.
            Picasso.with(getActivity())
                    .load(imageArray.get(postion).getImageUrl())
                    .placeholder(R.drawable.no)
                    .error(R.drawable.no)
                    .centerCrop()
                    .fit()
                    .into(imageView);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The scale read from the arguments is passed to the carousel container once the image is
        // set up.
        root.setScaleBoth(scale);

        return pageLayout;
    }
    /**
     * Reads the default display's metrics through the activity's window manager and keeps the
     * width and height in pixels.
     */
    private void getWidthAndHeight() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;

    }

}
