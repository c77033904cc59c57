/*
 * Page list adapter: a HeaderAdapter tied to a PageActivity, which serves as both its PostHost and
 * its Context. Taps on the header image are forwarded to the activity's img_profile_view.
 */
package com.renvitia.vivacampaign.main.page.page.adapter;

import com.renvitia.vivacampaign.main.group.main.adapter.HeaderAdapter;
import com.renvitia.vivacampaign.main.page.page.PageActivity;
import com.renvitia.vivacampaign.main.page.page.PagePostApi;

import java.util.List;

public class PageAdapter extends HeaderAdapter<PagePostApi.PostEntity> {

    private final PageActivity activity;

    public PageAdapter(PageActivity host, List<PagePostApi.PostEntity> groups) {
        // The one activity fills both the host and the context roles.
        super(host, host, groups);
        activity = host;
    }

    @Override
    protected void img_profile_view() {
        activity.img_profile_view();
    }
}
