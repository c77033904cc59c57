/*
 * Response body for a list of comments. Its result holds one row per comment with the author's id,
 * first and last name, and image, plus the comment's id, text and datetime string. Every field is
 * read through a getter; the comment text alone can be replaced, through setPost_comment.
 */
package com.renvitia.vivacampaign.main.comment;

import com.renvitia.vivacampaign.service.callBack.ResponseApi;
import com.renvitia.vivacampaign.service.callBack.image;

import java.util.List;

public class CommentApi extends ResponseApi {

    /**
     * Returned as held, with no null guard in getResult.
     */
    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {

        private int user_id;
        private String user_fname;
        private String user_lname;
        private image.ImageNameEntity user_image;
        private int post_comment_id;
        private String post_comment;
        /**
         * Kept as the server's string; nothing here parses it.
         */
        private String post_comment_datetime;

        public int getUser_id() {
            return user_id;
        }

        public String getUser_fname() {
            return user_fname;
        }

        public String getUser_lname() {
            return user_lname;
        }

        public image.ImageNameEntity getUser_image() {
            return user_image;
        }

        public int getPost_comment_id() {
            return post_comment_id;
        }

        public String getPost_comment() {
            return post_comment;
        }

        /**
         * The only setter, so a row's text can be changed in place without refetching the list.
         */
        public void setPost_comment(String post_comment) {
            this.post_comment = post_comment;
        }

        public String getPost_comment_datetime() {
            return post_comment_datetime;
        }
    }
}
