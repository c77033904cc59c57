/*
 * Retrofit interface of the campaign server. Each method is asynchronous: it returns void and
 * delivers the parsed reply to its Callback. Each reply type extends ResponseApi, so callers check
 * isError before reading fields. Form posts send @Field or @FieldMap values url-encoded, path ids
 * fill the {} segments, and offset is a paging query. Several calls pair up through ids from an
 * earlier reply: post_like gives the like id that delete_like takes, and send_follower and
 * send_volunteer give the ids their cancel calls take. Group members, page likers and search all
 * answer with SearchApi.
 */
package com.renvitia.vivacampaign.service;

import com.renvitia.vivacampaign.main.comment.CommentApi;
import com.renvitia.vivacampaign.main.comment.CommentUpdateApi;
import com.renvitia.vivacampaign.main.comment.PostCommentApi;
import com.renvitia.vivacampaign.main.feed.FeedPostApi;
import com.renvitia.vivacampaign.main.group.main.GetGroupApi;
import com.renvitia.vivacampaign.main.group.main.GroupPostApi;
import com.renvitia.vivacampaign.main.page.page.GetPageApi;
import com.renvitia.vivacampaign.main.page.page.PagePostApi;
import com.renvitia.vivacampaign.main.page.seeall.main.PageLikeDisLikeApi;
import com.renvitia.vivacampaign.main.profile.getUserDetailsApi;
import com.renvitia.vivacampaign.main.profile.getUserPostApi;
import com.renvitia.vivacampaign.main.search.SearchApi;
import com.renvitia.vivacampaign.service.callBack.FollowRequestApi;
import com.renvitia.vivacampaign.service.callBack.LikeApi;
import com.renvitia.vivacampaign.service.callBack.Login;
import com.renvitia.vivacampaign.service.callBack.Registration;
import com.renvitia.vivacampaign.service.callBack.ResponseApi;
import com.renvitia.vivacampaign.service.callBack.VolunteerRequestApi;
import com.renvitia.vivacampaign.service.callBack.image;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * The campaign API. Calls after login carry the X-Authorization key (AppController).
 */
public interface api {

    /**
     * Its Login reply carries the api_key for later calls.
     */
    @FormUrlEncoded
    @POST("/login")
    void login(@Field("email") String email, @Field("password") String password, Callback<Login> callback);

    /** Sign-up: creates the account without a key, updates the signed-in user with one. */
    @FormUrlEncoded
    @POST("/register")
    void register(@FieldMap Map<String, String> parameter, Callback<Registration> callback);

    /**
     * Takes the changed profile fields by name and answers with only the error flag and message.
     */
    @FormUrlEncoded
    @POST("/edit_user")
    void edit_user(@FieldMap Map<String, String> parameter, Callback<ResponseApi> callback);

    @FormUrlEncoded
    @POST("/forgot_password")
    void forgot_password(@Field("email") String email, Callback<ResponseApi> callback);

    /**
     * Sent as multipart with a part named image; the reply's result is the uploaded image.
     */
    @Multipart
    @POST("/image")
    void upload_image(@Part("image") TypedFile file, Callback<image> callback);

    /**
     * One feed page; offset selects where the page starts.
     */
    @GET("/post")
    void get_post(@Query("offset") int offset, Callback<FeedPostApi> callback);

    /** post_type2 own, group, page or person; post_on_id the timeline's id; post_images a JSON list. */
    @FormUrlEncoded
    @POST("/post")
    void add_post(@FieldMap Map<String, String> parameter, Callback<ResponseApi> callback);

    /**
     * Only the text can change; no images are sent.
     */
    @FormUrlEncoded
    @PUT("/post/{post_id}")
    void edit_post(@Path("post_id") int post_id, @Field("post_status") String post_status, Callback<ResponseApi> callback);

    @DELETE("/post/{post_id}")
    void delele_post(@Path("post_id") int post_id, Callback<ResponseApi> callback);

    /**
     * Shares post_id with optional text; ShareActivity may send an empty post_status.
     */
    @FormUrlEncoded
    @POST("/post/{post_id}/share")
    void share_post(@Path("post_id") int post_id, @Field("post_status") String post_status, Callback<ResponseApi> callback);

    /**
     * like is sent as a string field; the reply gives the new like count and the post_like_id that
     * delete_like takes.
     */
    @FormUrlEncoded
    @POST("/post/{post_id}/like")
    void post_like(@Field("like") String like, @Path("post_id") int post_id, Callback<LikeApi> callback);

    /**
     * Takes a like id, not a post id.
     */
    @DELETE("/like/{like_id}")
    void delete_like(@Path("like_id") int like_id, Callback<LikeApi> callback);

    @GET("/post/{post_id}/comment")
    void get_comment(@Path("post_id") int post_id, @Query("offset") int offset, Callback<CommentApi> callback);

    @FormUrlEncoded
    @POST("/post/{post_id}/comment")
    void create_comment(@Path("post_id") int post_id, @Field("post_comment") String comment, Callback<PostCommentApi> callback);

    /**
     * Editing and deleting a comment both answer with CommentUpdateApi.
     */
    @FormUrlEncoded
    @PUT("/comment/{post_comment_id}")
    void edit_comment(@Path("post_comment_id") int post_comment_id, @Field("post_comment") String comment, Callback<CommentUpdateApi> callback);

    @DELETE("/comment/{post_comment_id}")
    void delete_comment(@Path("post_comment_id") int post_comment_id, Callback<CommentUpdateApi> callback);

    @GET("/group/{group_id}")
    void get_group(@Path("group_id") int group_id, Callback<GetGroupApi> callback);

    @GET("/group/{group_id}/post")
    void get_grouppost(@Path("group_id") int group_id, @Query("offset") int offset, Callback<GroupPostApi> callback);

    /**
     * The same SearchApi reply as search, so the user list screens can show it.
     */
    @GET("/group/{group_id}/member")
    void get_group_member(@Path("group_id") int group_id, Callback<SearchApi> callback);

    @GET("/page/{page_id}")
    void get_page(@Path("page_id") int page_id, Callback<GetPageApi> callback);

    @GET("/page/{page_id}/post")
    void get_page_post(@Path("page_id") int page_id, @Query("offset") int offset, Callback<PagePostApi> callback);

    @GET("/page/{page_id}/like")
    void get_page_like(@Path("page_id") int page_id, Callback<SearchApi> callback);

    /**
     * Liking posts page_id to /page_like, while unliking deletes /page/{page_id}/like.
     */
    @FormUrlEncoded
    @POST("/page_like")
    void page_like(@Field("page_id") int page_id, Callback<PageLikeDisLikeApi> callback);

    @DELETE("/page/{page_id}/like")
    void page_dislike(@Path("page_id") int page_id, Callback<PageLikeDisLikeApi> callback);

    @GET("/user/{user_id}")
    void get_userdetails_Byid(@Path("user_id") int user_id, Callback<getUserDetailsApi> callback);

    @GET("/user/{user_id}/post")
    void get_user_post(@Path("user_id") int user_id, @Query("offset") int offset, Callback<getUserPostApi> callback);

    /**
     * The follow_id in the reply is what cancel_follower takes, not a user id.
     */
    @FormUrlEncoded
    @POST("/follow")
    void send_follower(@Field("user_id") int user_id, Callback<FollowRequestApi> callback);

    @DELETE("/follow/{follow_id}")
    void cancel_follower(@Path("follow_id") int follow_id, Callback<ResponseApi> callback);

    /**
     * Same pairing: the volunteer_id in the reply is what cancel_volunteer takes.
     */
    @FormUrlEncoded
    @POST("/volunteer")
    void send_volunteer(@Field("user_id") int user_id, Callback<VolunteerRequestApi> callback);

    @DELETE("/volunteer/{volunteer_id}")
    void cancel_volunteer(@Path("volunteer_id") int volunteer_id, Callback<ResponseApi> callback);

    /**
     * q is the raw typed text; SearchActivity calls this only for non-empty text.
     */
    @GET("/search")
    void search(@Query("q") String query, Callback<SearchApi> callback);
}
