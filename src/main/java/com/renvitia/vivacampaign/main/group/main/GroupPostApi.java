/*
 * Response body for a group's posts, and the row type that pages share. PostEntity extends the
 * feed row with a name, description and image string that the header row uses. The constructor
 * builds that header row, typed Prefrance.HEADER, with the viewer's thumbnail; rows from the
 * server are read through the inherited post fields.
 */
package com.renvitia.vivacampaign.main.group.main;

import com.renvitia.vivacampaign.main.feed.FeedPostApi;
import com.renvitia.vivacampaign.service.Prefrance;
import com.renvitia.vivacampaign.service.callBack.ResponseApi;

import java.util.List;

public class GroupPostApi extends ResponseApi {

    private List<PostEntity> post;

    public List<PostEntity> getPost() {
        return post;
    }

    /**
     * A post row; the constructor builds the HEADER row of a group or page (the thumbnail is the
     * signed-in user's, kept as user_header_image).
     */
    public static class PostEntity extends FeedPostApi.ResultEntity {

        /**
         * Set only by the constructor in the code shown, and read by HeaderAdapter for the header.
         */
        private String name;
        private String description;
        private String image_info;

        public PostEntity(String name, String description, String image_info, String thumbnail) {
            // The thumbnail and row type are handed to the feed row's constructor.
            super(thumbnail, Prefrance.HEADER);
            this.name = name;
            this.description = description;
            this.image_info = image_info;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getImage_info() {
            return image_info;
        }

        public String getThumbnail() {
            // Returns the thumbnail given to the constructor; HeaderAdapter passes it to
            // bindStatus for the status entry.
            return getUser_header_image();
        }
    }
}
