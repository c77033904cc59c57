/*
 * Response body for a single page. It holds the page's id, name, description, and profile and
 * cover images, along with the viewer's like id. Only the like id can be changed after loading.
 */
package com.renvitia.vivacampaign.main.page.page;

import com.renvitia.vivacampaign.service.callBack.ResponseApi;
import com.renvitia.vivacampaign.service.callBack.image;

/**
 * like_user_id is the signed-in user's like of the page, 0 when not liked.
 */
public class GetPageApi extends ResponseApi {

    /**
     * Returned as held, with no null guard.
     */
    private PageEntity page;
    private int like_user_id;

    public PageEntity getPage() {
        return page;
    }

    public int getLike_user_id() {
        return like_user_id;
    }

    /**
     * The only setter, so the like state can be updated after a like or unlike without refetching
     * the page.
     */
    public void setLike_user_id(int like_user_id) {
        this.like_user_id = like_user_id;
    }

    public static class PageEntity {

        private int page_id;
        private String page_name;
        private String page_description;
        /**
         * Both the profile and cover images use the shared image.ImageNameEntity type.
         */
        private image.ImageNameEntity page_image;
        private image.ImageNameEntity page_cover_image;

        public int getPage_id() {
            return page_id;
        }

        public String getPage_name() {
            return page_name;
        }

        public String getPage_description() {
            return page_description;
        }

        public image.ImageNameEntity getPage_image() {
            return page_image;
        }

        public image.ImageNameEntity getPage_cover_image() {
            return page_cover_image;
        }
    }
}
