/*
 * Model of the user-details reply from get_userdetails_Byid. ResultEntity carries the profile's
 * name, role and two images, plus two nested records of the signed-in user's follow and volunteer
 * state toward this user. Field names match the reply's JSON keys, so renaming a field stops it
 * from being filled. Only the two nested records have setters, so their state can be changed in
 * place after a follow or volunteer request without fetching the profile again.
 */
package com.renvitia.vivacampaign.main.profile;

import com.renvitia.vivacampaign.service.callBack.ResponseApi;
import com.renvitia.vivacampaign.service.callBack.image;

public class getUserDetailsApi extends ResponseApi {

    /**
     * Set from the reply's result object; there is no setter, so only parsing fills it.
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {

        private int user_id;
        private String user_fname;
        private String user_lname;
        private String user_role;
        /**
         * The same five-field image type that posts, search rows and uploads use.
         */
        private image.ImageNameEntity user_image;
        private image.ImageNameEntity cover_image;
        /**
         * The follow_id held here is the id cancel_follower takes, not this user's id.
         */
        private UserFollowIdEntity user_follow_id;
        /**
         * Its volunteer_id is the id cancel_volunteer takes, in the same way.
         */
        private UserVolunteerIdEntity user_volunteer_id;

        public int getUser_id() {
            return user_id;
        }

        public String getUser_fname() {
            return user_fname;
        }

        public String getUser_lname() {
            return user_lname;
        }

        public String getUser_role() {
            return user_role;
        }

        public image.ImageNameEntity getUser_image() {
            return user_image;
        }

        public image.ImageNameEntity getCover_image() {
            return cover_image;
        }

        public UserFollowIdEntity getUser_follow_id() {
            return user_follow_id;
        }

        public UserVolunteerIdEntity getUser_volunteer_id() {
            return user_volunteer_id;
        }

        /**
         * The signed-in user's follow of this user; follow_id 0 when none.
         */
        public static class UserFollowIdEntity {

            private int follow_id;
            private int followstatus;

            public int getFollow_id() {
                return follow_id;
            }

            public void setFollow_id(int follow_id) {
                this.follow_id = follow_id;
            }

            public int getFollowstatus() {
                return followstatus;
            }

            public void setFollowstatus(int followstatus) {
                this.followstatus = followstatus;
            }
        }

        /**
         * The signed-in user's volunteer request to this user; volunteer_id 0 when none.
         */
        public static class UserVolunteerIdEntity {

            private int volunteer_id;
            private int volunteer_status;

            public int getVolunteer_id() {
                return volunteer_id;
            }

            public void setVolunteer_id(int volunteer_id) {
                this.volunteer_id = volunteer_id;
            }

            public int getVolunteer_status() {
                return volunteer_status;
            }

            public void setVolunteer_status(int volunteer_status) {
                this.volunteer_status = volunteer_status;
            }
        }
    }
}
