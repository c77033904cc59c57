/*
 * Model of the login reply: user_details holds the api_key and the profile. Each profile field has
 * a setter, so a stored copy can be updated in place and written back as JSON. api_key and user_id
 * have no setters, so rewriting the copy keeps the same key and id.
 */
package com.renvitia.vivacampaign.service.callBack;

/**
 * Reply of login, stored as JSON under login_api and rewritten by the screens that edit the user.
 */
public class Login extends ResponseApi {

    private UserDetailsEntity user_details;

    public UserDetailsEntity getUser_details() {
        return user_details;
    }

    /**
     * Field names follow the reply's JSON keys; renaming one stops it from being filled.
     */
    public static class UserDetailsEntity {

        private String api_key;
        private int user_id;
        /**
         * A plain string with a setter, changed along with the other profile fields.
         */
        private String last_page;
        /**
         * Typed as UserImageEntity, so the picture maps to the shared five image fields.
         */
        private UserImageEntity user_image;
        private String user_fname;
        private String user_lname;
        private String user_gender;
        /**
         * Kept as the reply's string; no date parsing happens here.
         */
        private String user_dob;
        private String user_country;
        private String user_role;

        public String getApi_key() {
            return api_key;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getLast_page() {
            return last_page;
        }

        public void setLast_page(String last_page) {
            this.last_page = last_page;
        }

        public UserImageEntity getUser_image() {
            return user_image;
        }

        public void setUser_image(UserImageEntity user_image) {
            this.user_image = user_image;
        }

        public String getUser_fname() {
            return user_fname;
        }

        public void setUser_fname(String user_fname) {
            this.user_fname = user_fname;
        }

        public String getUser_lname() {
            return user_lname;
        }

        public void setUser_lname(String user_lname) {
            this.user_lname = user_lname;
        }

        public String getUser_gender() {
            return user_gender;
        }

        public void setUser_gender(String user_gender) {
            this.user_gender = user_gender;
        }

        public String getUser_dob() {
            return user_dob;
        }

        public void setUser_dob(String user_dob) {
            this.user_dob = user_dob;
        }

        public String getUser_country() {
            return user_country;
        }

        public void setUser_country(String user_country) {
            this.user_country = user_country;
        }

        public String getUser_role() {
            return user_role;
        }

        public void setUser_role(String user_role) {
            this.user_role = user_role;
        }

        /**
         * The user's picture; the same five fields as every image.
         */
        public static class UserImageEntity extends image.ImageNameEntity {
        }
    }
}
