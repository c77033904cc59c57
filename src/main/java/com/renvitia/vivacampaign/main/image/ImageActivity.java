/*
 * Stacks one full-width square image view per Uri in the static image_array. Callers fill the list
 * before starting this screen, and it is read only once, in onCreate.
 */
package com.renvitia.vivacampaign.main.image;

import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.BaseActivity;

import java.util.ArrayList;

/**
 * Shows each image of image_array, set by the caller before it starts this screen.
 */
public class ImageActivity extends BaseActivity {

    /**
     * Static, so it outlives this screen and is shared by every instance; nothing here clears it,
     * so the last set stays until a caller replaces it.
     */
    public static ArrayList<Uri> image_array = new ArrayList<>();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout images = (LinearLayout) findViewById(R.id.images);
        for (Uri uri : image_array) {
            SimpleDraweeView view = new SimpleDraweeView(this);
            // An aspect ratio of 1 makes each view as tall as it is wide, and FIT_CENTER scales
            // the whole image inside that square without cropping.
            view.setAspectRatio(1);
            view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            view.setImageURI(uri);
            // An empty list leaves the container with no views.
            images.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
