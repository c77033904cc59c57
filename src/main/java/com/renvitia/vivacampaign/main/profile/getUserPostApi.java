package com.renvitia.vivacampaign.main.profile;

import com.renvitia.vivacampaign.main.feed.FeedPostApi;
import com.renvitia.vivacampaign.service.Prefrance;
import com.renvitia.vivacampaign.service.callBack.ResponseApi;

import java.util.List;

public class getUserPostApi extends ResponseApi {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * A post row; the constructors build the HEADER row of a profile, wrapping its user details.
     */
    public static class ResultEntity extends FeedPostApi.ResultEntity {

        private getUserDetailsApi details;
        private String image_info;

        public ResultEntity(getUserDetailsApi details) {
            super(Prefrance.HEADER);
            this.details = details;
        }

        /**
         * image_info is the signed-in user's picture info.
         */
        public ResultEntity(String image_info, getUserDetailsApi details) {
            this(details);
            this.image_info = image_info;
        }

        public getUserDetailsApi getUserDetailsApi() {
            return details;
        }

        public String getImage_info() {
            return image_info;
        }
    }
}
