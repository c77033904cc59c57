/*
 * Search screen on the shared user list. load runs once from the base onCreate and again on each
 * keyboard action, sending the typed text to search with the inherited rows callback, which
 * replaces the list.
 */
package com.renvitia.vivacampaign.main.search;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.renvitia.vivacampaign.R;

/**
 * Finds users and pages by name: the keyboard's search action sends the query.
 */
public class SearchActivity extends UserListActivity {

    @InjectView(R.id.query)
    EditText query;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, because the base class injects query there.
        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                load();
                // True for every action id, so each action is consumed here.
                return true;
            }
        });
    }

    @Override
    protected void load() {
        if (query.length() > 0) {
            git.search(query.getText().toString(), rows);
        }
    }
}
