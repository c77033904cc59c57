/*
 * Base list screen of users and pages. onCreate injects views, builds an empty SearchAdapter and
 * attaches it, and only then calls load, so the rows callback finds mAdapter set. A subclass's
 * load starts a request with rows, and each successful reply replaces the whole list.
 */
package com.renvitia.vivacampaign.main.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.BaseActivity;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A list of users and pages through SearchAdapter; a subclass says where its rows come from.
 */
public abstract class UserListActivity extends BaseActivity {

    @InjectView(R.id.list)
    SuperRecyclerView mRecycler;
    protected SearchAdapter mAdapter;

    /** Asks for the rows, answering to rows. */
    protected abstract void load();

    protected final Callback<SearchApi> rows = new Callback<SearchApi>() {
        @Override
        public void success(SearchApi searchApi, Response response) {
            // Cleared before the error check, so an error reply leaves an empty list instead of
            // the old rows.
            mAdapter.clear();
            if (!searchApi.isError()) {
                mAdapter.addAll(searchApi.getResult());
            }
        }

        // A network failure keeps the current rows and shows nothing.
        @Override
        public void failure(RetrofitError error) {
        }
    };

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_demo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        mAdapter = new SearchAdapter(this, new ArrayList<SearchApi.SearchEntity>());
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mAdapter);
        load();
    }
}
