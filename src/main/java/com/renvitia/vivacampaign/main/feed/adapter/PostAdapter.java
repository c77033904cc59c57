/*
 * Shared RecyclerView adapter over post entities, where each entity's getTypes value is its view
 * type. Type 0 is the header, 2 a video post, 5 a hint row, and any other value a plain post.
 * Subclasses supply the header layout and its binding and may turn on the per-post menu. Post rows
 * show the author, a tappable title, the time, text, counts, like state and images; likes,
 * comments, profile taps and the status entry call the PostHost, while group and page names in a
 * title open their screens directly. add, addAll and remove edit the shared list and redraw every
 * row.
 */
package com.renvitia.vivacampaign.main.feed.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.feed.FeedPostApi;
import com.renvitia.vivacampaign.main.group.main.GroupActivity;
import com.renvitia.vivacampaign.main.page.page.PageActivity;
import com.renvitia.vivacampaign.utills.MainViewHolder;
import com.renvitia.vivacampaign.utills.video.SimpleVideoObject;

import java.util.List;

/**
 * A header row (view type 0) and post rows of every other view type, shared by the feed, group,
 * page and profile lists. Row taps go to the host.
 */
public abstract class PostAdapter<T extends FeedPostApi.ResultEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and held by reference, so the caller and the adapter share one list; changes made
     * directly on it need a notify call before they show.
     */
    public List<T> groups;
    protected final PostHost host;
    protected final Context context;

    /**
     * The host receives row actions and the context inflates images and starts screens; in the
     * adapters shown both are the same screen.
     */
    public PostAdapter(PostHost host, Context context, List<T> groups) {
        this.host = host;
        this.context = context;
        this.groups = groups;
    }

    protected abstract RecyclerView.ViewHolder onCreateHeader(LayoutInflater inflater, ViewGroup parent);

    protected abstract void onBindHeader(RecyclerView.ViewHolder holder, T header);

    /** The write-a-status entry with the user's thumbnail; every list's header has one. */
    protected void bindStatus(View header, String thumbnail) {
        ((SimpleDraweeView) header.findViewById(R.id.status_image)).setImageURI(Uri.parse(thumbnail));
        // A fresh listener is set on every bind, so a recycled header never keeps an old one.
        header.findViewById(R.id.status_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.status_Main();
            }
        });
    }

    /** The post menu; lists without one leave it hidden. */
    protected void onMenu(int position, View view) {
    }

    /**
     * The default false hides menu_option; FeedAdapter overrides it to return true.
     */
    protected boolean hasMenu() {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the data, so every entity must carry a types value; the header
        // row has to report 0 to be drawn as a header.
        return groups.get(position).getTypes();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Example: types 0 builds the subclass header, 2 a VideoViewHolder, 5 the hint holder, and
        // 1 or 3 both fall to the plain raw_post row.
        if (viewType == 0) {
            return onCreateHeader(inflater, parent);
        } else if (viewType == 2) {
            return new VideoViewHolder(inflater.inflate(VideoViewHolder.LAYOUT_RES, parent, false));
        } else if (viewType == 5) {
            return new Feed_HintHolder(inflater.inflate(R.layout.raw_hint, parent, false));
        }
        return new MainViewHolder(inflater.inflate(R.layout.raw_post, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = groups.get(position);
        // Recomputed from the item, which gives the same value as the holder because both come
        // from getTypes.
        int type = getItemViewType(position);
        if (type == 0) {
            onBindHeader(holder, item);
        } else if (type != 5) {
            bindPost(holder.itemView, item, position);
            // Video rows first bind like plain posts, then pass the videos and status text to the
            // holder; the cast holds because onCreateViewHolder built a VideoViewHolder for type
            // 2.
            if (type == 2) {
                ((VideoViewHolder) holder).bind(this, new SimpleVideoObject(item.getPost_videos(), item.getPost_status()));
            }
        }
    }

    private void bindPost(View row, final T post, final int position) {
        // Every post row needs a non-null author, which the profile tap also reads later.
        final FeedPostApi.ResultEntity.PostUserIdEntity author = post.getPost_user_id();
        ((SimpleDraweeView) row.findViewById(R.id.profile_pic)).setImageURI(Uri.parse(author.getUser_image().getThumbnail()));
        TextView title = (TextView) row.findViewById(R.id.title_txt);
        title.setText(title(post));
        // Without LinkMovementMethod, the ClickableSpans that title adds for groups and pages
        // would not respond to taps.
        title.setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) row.findViewById(R.id.timezone_txt)).setText(post.getPost_datetime());
        ((TextView) row.findViewById(R.id.other_txt)).setText(post.getPost_status());
        ((TextView) row.findViewById(R.id.like_txt)).setText(String.valueOf(post.getPost_like_cnt()));
        ((TextView) row.findViewById(R.id.comment_txt)).setText(String.valueOf(post.getPost_comment_cnt()));
        CheckBox like = (CheckBox) row.findViewById(R.id.like_click);
        // post_like_usr is a like id: 0 means the viewer has not liked the post, and any other
        // value is the like that unliking removes.
        like.setChecked(post.getPost_like_usr() != 0);
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so once the host updates post_like_usr on this entity, the
                // next tap takes the other branch.
                if (post.getPost_like_usr() == 0) {
                    // Example: post_like_usr 0 calls like_post(post_id, position), while
                    // post_like_usr 57 calls disslike_post(57, position).
                    host.like_post(post.getPost_id(), position);
                } else {
                    host.disslike_post(post.getPost_like_usr(), position);
                }
            }
        });
        row.findViewById(R.id.comment_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.comment(post.getPost_id(), position);
            }
        });
        row.findViewById(R.id.profile_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.intent(author.getUser_id());
            }
        });
        // The listener is set even when the menu is hidden, but a GONE view receives no taps.
        View menu = row.findViewById(R.id.menu_option);
        menu.setVisibility(hasMenu() ? View.VISIBLE : View.GONE);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenu(position, v);
            }
        });
        LinearLayout images = (LinearLayout) row.findViewById(R.id.images);
        // The null check covers row layouts without an images container.
        if (images != null) {
            // Clearing first stops a recycled row from keeping the previous post's images.
            images.removeAllViews();
            // A null image list leaves the container empty.
            if (post.getPost_images() != null) {
                for (FeedPostApi.ResultEntity.PostImagesEntity image : post.getPost_images()) {
                    SimpleDraweeView view = (SimpleDraweeView) LayoutInflater.from(context).inflate(R.layout.raw_post_image, images, false);
                    view.setImageURI(Uri.parse(image.getThumbnail()));
                    images.addView(view);
                }
            }
        }
    }

    /** The author, then the group, page or user the post was made on, or whose post was shared. */
    private CharSequence title(FeedPostApi.ResultEntity post) {
        // Starts with the author's name. The checks run in order, so only the first of group,
        // page, posted-on user or shared post that is present adds text; for example, a post with
        // both a group and a page shows only the group.
        SpannableStringBuilder title = new SpannableStringBuilder(post.getPost_user_id().getUser_name());
        if (post.getGroup_id() != null) {
            link(title, post.getGroup_id().getGroup_name(), GroupActivity.class, R.string.group_id, post.getGroup_id().getGroup_id());
        } else if (post.getPage_id() != null) {
            link(title, post.getPage_id().getPage_name(), PageActivity.class, R.string.page_id, post.getPage_id().getPage_id());
        } else if (post.getPost_on_user_id() != null) {
            // Posted-on user and shared-post names are plain text, not links.
            title.append(context.getString(R.string.title_on)).append(post.getPost_on_user_id().getUser_name());
        } else if (post.getShare_id() != null) {
            // A shared post needs share_id's own author to be non-null, or this line throws.
            title.append(context.getString(R.string.title_shared)).append(post.getShare_id().getPost_user_id().getUser_name());
        }
        return title;
    }

    private void link(SpannableStringBuilder title, String name, final Class<?> screen, final int key, final int id) {
        // The title_on text goes in before the span start, so only the name becomes tappable.
        title.append(context.getString(R.string.title_on));
        // start is taken after the prefix. Example: with a three-letter author and a
        // four-character title_on, start is 7, and a six-letter group name makes the span cover 7
        // to 13.
        int start = title.length();
        title.append(name);
        title.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, screen);
                // The id goes as an int extra under the group_id or page_id string key passed in.
                intent.putExtra(context.getString(key), id);
                context.startActivity(intent);
            }
        }, start, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * Appends to the end of the list, after any rows already there.
     */
    public void add(T item) {
        groups.add(item);
        // The screens clear groups before adding their header back.
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        // Also redraws every row, including the header.
        groups.addAll(items);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Rows after the removed one shift down by one; index 0 is the header row.
        groups.remove(position);
        notifyDataSetChanged();
    }
}
