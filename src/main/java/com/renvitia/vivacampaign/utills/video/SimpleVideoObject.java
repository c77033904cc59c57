package com.renvitia.vivacampaign.utills.video;

/** A video row's item: the video's URL and its name. */
public class SimpleVideoObject {
    public final String video;
    public final String name;

    public SimpleVideoObject(String video, String name) {
        this.video = video;
        this.name = name;
    }
}
