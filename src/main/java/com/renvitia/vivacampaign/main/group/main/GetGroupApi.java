/*
 * Response body for a single group. It holds the group's id, name, description, and its profile
 * and cover images, all read-only through getters.
 */
package com.renvitia.vivacampaign.main.group.main;

import com.renvitia.vivacampaign.service.callBack.ResponseApi;
import com.renvitia.vivacampaign.service.callBack.image;

public class GetGroupApi extends ResponseApi {

    private GroupEntity group;

    /**
     * Returned as held, with no null guard.
     */
    public GroupEntity getGroup() {
        return group;
    }

    public static class GroupEntity {

        private int group_id;
        private String group_name;
        private String group_description;
        /**
         * Both the profile and cover images use the shared image.ImageNameEntity type.
         */
        private image.ImageNameEntity group_image;
        private image.ImageNameEntity group_cover_image;

        public int getGroup_id() {
            return group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getGroup_description() {
            return group_description;
        }

        public image.ImageNameEntity getGroup_image() {
            return group_image;
        }

        public image.ImageNameEntity getGroup_cover_image() {
            return group_cover_image;
        }
    }
}
