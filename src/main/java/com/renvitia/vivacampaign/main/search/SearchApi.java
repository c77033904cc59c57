/*
 * Model of a list of users or pages. It is the reply of search, group members and page likers
 * alike, so one adapter and one callback serve all three. Each entry fills either its user_* or
 * its page_* fields according to type.
 */
package com.renvitia.vivacampaign.main.search;

import com.renvitia.vivacampaign.service.callBack.ResponseApi;
import com.renvitia.vivacampaign.service.callBack.image;

import java.util.List;

/**
 * Users and pages: search results, group members and page likers.
 */
public class SearchApi extends ResponseApi {

    private List<SearchEntity> result;

    public List<SearchEntity> getResult() {
        return result;
    }

    /**
     * type is "user" (user_* fields) or "page" (page_* fields).
     */
    public static class SearchEntity {

        /**
         * Compare with "user" or "page" to choose which group of fields to read.
         */
        private String type;
        private int user_id;
        private String user_name;
        private String user_role;
        private image.ImageNameEntity user_image;
        /**
         * An int missing from the reply keeps its default 0, so on user rows page_id reads 0 when
         * the reply leaves it out.
         */
        private int page_id;
        private String page_name;
        private image.ImageNameEntity page_image;

        public String getType() {
            return type;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_role() {
            return user_role;
        }

        public image.ImageNameEntity getUser_image() {
            return user_image;
        }

        public int getPage_id() {
            return page_id;
        }

        public String getPage_name() {
            return page_name;
        }

        public image.ImageNameEntity getPage_image() {
            return page_image;
        }
    }
}
