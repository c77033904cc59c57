/*
 * Binds and clears the view fields of VideoViewHolder. inject looks up each required child by id
 * in the source and casts it to its field's widget type. reset sets the same twelve fields back to
 * null.
 */
package com.renvitia.vivacampaign.main.feed.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvitia.vivacampaign.R;

public class VideoViewHolder$$ViewInjector {
  /**
   * Each lookup is required, so a layout lacking one of these ids fails here. The quoted text
   * names the field in that failure's message. Each cast must match the widget type in the layout,
   * or a ClassCastException follows.
   */
  public static void inject(ButterKnife.Finder finder, VideoViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_view, "field 'imageView'");
    target.imageView = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.profile_click, "field 'profile_click'");
    target.profile_click = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.profile_pic, "field 'profile_pic'");
    target.profile_pic = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.title_txt, "field 'title_txt'");
    target.title_txt = (TextView) view;
    view = finder.findRequiredView(source, R.id.timezone_txt, "field 'timezone_txt'");
    target.timezone_txt = (TextView) view;
    // The id other_txt fills the field other_text, so the id and the field name differ here,
    // unlike the other lookups.
    view = finder.findRequiredView(source, R.id.other_txt, "field 'other_text'");
    target.other_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.like_txt, "field 'like_txt'");
    target.like_txt = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_txt, "field 'comment_txt'");
    target.comment_txt = (TextView) view;
    view = finder.findRequiredView(source, R.id.like_click, "field 'like_click'");
    target.like_click = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.comment_click, "field 'comment_click'");
    target.comment_click = (TextView) view;
    view = finder.findRequiredView(source, R.id.menu_option, "field 'menu_option'");
    target.menu_option = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ic_play, "field 'ic_play'");
    target.ic_play = (ImageView) view;
  }

  /**
   * Drops the holder's references to its child views; the fields stay null until inject runs again
   * on a view.
   */
  public static void reset(VideoViewHolder target) {
    target.imageView = null;
    target.profile_click = null;
    target.profile_pic = null;
    target.title_txt = null;
    target.timezone_txt = null;
    target.other_text = null;
    target.like_txt = null;
    target.comment_txt = null;
    target.like_click = null;
    target.comment_click = null;
    target.menu_option = null;
    target.ic_play = null;
  }
}
