package com.renvitia.vivacampaign.main.image;

import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.BaseActivity;

// SHELL: stands until its issue is taken.
public class ImageActivity extends BaseActivity {

    public static java.util.ArrayList<android.net.Uri> image_array = new java.util.ArrayList<>();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_demo;
    }
}
