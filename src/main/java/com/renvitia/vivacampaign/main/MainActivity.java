/*
 * Home screen built on BaseActivity. It binds the toolbar with ButterKnife, makes it the action
 * bar, and places a FeedFragment in the container on a fresh start. The search and settings menu
 * items each start their own screen, and any other item falls through to the default handling.
 */
package com.renvitia.vivacampaign.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.feed.FeedFragment;
import com.renvitia.vivacampaign.main.search.SearchActivity;
import com.renvitia.vivacampaign.main.setting.setting.SettingActivity;

/**
 * The home screen: the feed, with search and settings in the menu.
 */
public class MainActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come after super.onCreate, because the views exist only once
        // setContentView has run there.
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        // On recreation the fragment manager restores the existing FeedFragment, so the fragment
        // is added only when there is no saved state, which avoids a duplicate feed.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new FeedFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(this, SearchActivity.class));
        } else if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingActivity.class));
        } else {
            // Ids not handled here return whatever the default handler decides; the two handled
            // ids return true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
