package com.renvitia.vivacampaign.service;

/**
 * post_type values of a post row (FeedPostApi.ResultEntity.getTypes).
 */
public class Prefrance {
    public static final String HEADER = "header";
    public static final String HINT = "hint";
    public static final String TXT = "text";
    public static final String IMAGE = "image";
    public static final String VIDEO = "video";
}
