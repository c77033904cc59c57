/*
 * Adds no fields to ResponseApi, so only the shared response fields are read from it.
 */
package com.renvitia.vivacampaign.main.comment;

import com.renvitia.vivacampaign.service.callBack.ResponseApi;

public class PostCommentApi extends ResponseApi {
}
