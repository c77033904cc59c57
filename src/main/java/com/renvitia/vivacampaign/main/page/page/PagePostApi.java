/*
 * Response body for a page's posts, using a row type identical to a group's, header constructor
 * included.
 */
package com.renvitia.vivacampaign.main.page.page;

import com.renvitia.vivacampaign.main.group.main.GroupPostApi;
import com.renvitia.vivacampaign.service.callBack.ResponseApi;

import java.util.List;

public class PagePostApi extends ResponseApi {

    private List<PostEntity> post;

    public List<PostEntity> getPost() {
        return post;
    }

    /**
     * The same row as a group's, header included.
     */
    public static class PostEntity extends GroupPostApi.PostEntity {

        /**
         * Passes everything through unchanged, so a page header is built exactly like a group
         * header.
         */
        public PostEntity(String name, String description, String image_info, String thumbnail) {
            super(name, description, image_info, thumbnail);
        }
    }
}
