/*
 * Lists a group's members: load asks the api for the members of the group in the group_id extra
 * and hands the inherited rows along to receive the result.
 */
package com.renvitia.vivacampaign.main.group.joined;

import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.search.UserListActivity;

/** The members of the group of group_id. */
public class Join_GroupUser extends UserListActivity {

    @Override
    protected void load() {
        // A missing extra reads as group id 0.
        git.get_group_member(getIntent().getIntExtra(getString(R.string.group_id), 0), rows);
    }
}
