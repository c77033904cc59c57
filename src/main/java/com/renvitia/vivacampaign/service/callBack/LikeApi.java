/*
 * Reply of post_like and delete_like: the post's like count and a like id.
 */
package com.renvitia.vivacampaign.service.callBack;

public class LikeApi extends ResponseApi {

    private int post_like_cnt;
    private int post_like_id;

    public int getPost_like_cnt() {
        return post_like_cnt;
    }

    public int getPost_like_id() {
        return post_like_id;
    }
}
