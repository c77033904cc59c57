/*
 * Reply of send_follower, carrying the new follow's id for cancel_follower.
 */
package com.renvitia.vivacampaign.service.callBack;

public class FollowRequestApi extends ResponseApi {

    private int follow_id;

    public int getFollow_id() {
        return follow_id;
    }
}
