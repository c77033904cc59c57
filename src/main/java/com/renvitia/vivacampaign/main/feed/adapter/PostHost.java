package com.renvitia.vivacampaign.main.feed.adapter;

/**
 * The screen behind a list of posts: the feed, a group, a page or a profile.
 */
public interface PostHost {

    void like_post(int post_id, int position);

    void disslike_post(int like_id, int position);

    void comment(int post_id, int position);

    void intent(int user_id);

    void status_Main();
}
