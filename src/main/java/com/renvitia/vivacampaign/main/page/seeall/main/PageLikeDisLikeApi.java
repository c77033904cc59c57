/*
 * Response body carrying a single page_like_id on top of ResponseApi's shared fields.
 */
package com.renvitia.vivacampaign.main.page.seeall.main;

import com.renvitia.vivacampaign.service.callBack.ResponseApi;

public class PageLikeDisLikeApi extends ResponseApi {

    private int page_like_id;

    public int getPage_like_id() {
        return page_like_id;
    }
}
