package com.renvitia.vivacampaign.main.page.likeuser;

import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.search.UserListActivity;

/** The users who like the page of page_id. */
public class Like_PageUser extends UserListActivity {

    @Override
    protected void load() {
        git.get_page_like(getIntent().getIntExtra(getString(R.string.page_id), 0), rows);
    }
}
