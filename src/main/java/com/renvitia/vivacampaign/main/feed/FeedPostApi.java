/*
 * Holds the feed reply that Retrofit deserializes: an error flag and a list of posts. Each
 * ResultEntity carries a post's id, author, target user, shared post, group, page, text, video,
 * type strings, counts, like id and images. FeedFragment also makes synthetic rows with the two
 * constructors: a header that carries the user's thumbnail, and a hint row. getTypes turns
 * post_type and the image count into an integer row kind, and getPost_datetime formats the stored
 * time through AppController instead of returning it raw.
 */
package com.renvitia.vivacampaign.main.feed;

import com.renvitia.vivacampaign.AppController;
import com.renvitia.vivacampaign.service.Prefrance;

import java.util.List;

public class FeedPostApi {

    /**
     * When true, FeedFragment does not read result and adds nothing to the list.
     */
    private boolean error;

    /**
     * Posts in server order. FeedFragment appends them after its header row.
     */
    private List<ResultEntity> result;

    public void setError(boolean error) {
        this.error = error;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public boolean isError() {
        return error;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * One feed row. Both constructors take arguments, so a row read from JSON gets its post_type
     * only from the reply, while rows built in code set only the type (and, for the header, the
     * thumbnail).
     */
    public static class ResultEntity {
        private int post_id;
        /**
         * The post's author. PostPopup compares its user_id with the signed-in user's id to choose
         * the menu.
         */
        private PostUserIdEntity post_user_id;
        private PostOnUserIdEntity post_on_user_id;
        /**
         * Set when the post shares another post; it holds that post's id and author.
         */
        private ShareIdEntity share_id;
        private GroupIdEntity group_id;
        private PageIdEntity page_id;
        private String post_status;
        private String post_videos;
        /**
         * Decides the row kind in getTypes. Server rows use the TXT, IMAGE and VIDEO constants;
         * rows built in code use HEADER or HINT.
         */
        private String post_type;
        private String post_type2;
        private String post_datetime;
        /**
         * Changed in place by FeedFragment when the comment screen returns a new count.
         */
        private int post_comment_cnt;
        /**
         * Replaced with the server's count after each like or unlike reply.
         */
        private int post_like_cnt;
        /**
         * Set only by the two-argument constructor, for the header row; posts read from JSON leave
         * it null.
         */
        private String user_header_image;

        /**
         * Maps post_type to a row kind: HEADER 0, IMAGE with one or two images 1, VIDEO 2, TXT 3,
         * IMAGE with three or more images 4, HINT 5. Any other string, or IMAGE with a null image
         * list, keeps the starting value 3. For example, an IMAGE post with 3 images gives 4, and
         * one with 2 gives 1. equals is called on post_type, so it has to be set.
         */
        public int getTypes() {
            int type = 3;
            if (post_type.equals(Prefrance.TXT)) {
                type = 3;
            } else if (post_type.equals(Prefrance.IMAGE)) {
                if (getPost_images() != null) {
                    // Strictly more than two: a non-null but empty list also gives 1.
                    if (getPost_images().size() > 2) {
                        type = 4;
                    } else {
                        type = 1;
                    }
                }
            } else if (post_type.equals(Prefrance.VIDEO)) {
                type = 2;
            } else if (post_type.equals(Prefrance.HEADER)) {
                type = 0;
            } else if (post_type.equals(Prefrance.HINT)) {
                type = 5;
            }
            return type;
        }

        public String getUser_header_image() {
            return user_header_image;
        }

        /**
         * The like id that comes back with each like or unlike reply, stored next to
         * post_like_cnt.
         */
        private int post_like_usr;
        /**
         * Null when the post has no images; in that case PostEdit puts no image list in its
         * bundle.
         */
        private List<PostImagesEntity> post_images;

        /**
         * Builds the header row: the second argument becomes post_type and the thumbnail goes into
         * user_header_image. Every other field keeps its default.
         */
        public ResultEntity(String thumbnail, String header) {
            setPost_type(header);
            user_header_image = thumbnail;
        }

        /**
         * Builds a row that has only a type, used for the HINT row; its ids and counts stay 0 and
         * its objects stay null.
         */
        public ResultEntity(String header) {
            setPost_type(header);

        }

        public void setPost_id(int post_id) {
            this.post_id = post_id;
        }

        public void setPost_user_id(PostUserIdEntity post_user_id) {
            this.post_user_id = post_user_id;
        }

        public void setPost_on_user_id(PostOnUserIdEntity post_on_user_id) {
            this.post_on_user_id = post_on_user_id;
        }

        public ShareIdEntity getShare_id() {
            return share_id;
        }

        public void setShare_id(ShareIdEntity share_id) {
            this.share_id = share_id;
        }

        public void setGroup_id(GroupIdEntity group_id) {
            this.group_id = group_id;
        }

        public void setPage_id(PageIdEntity page_id) {
            this.page_id = page_id;
        }

        public void setPost_status(String post_status) {
            this.post_status = post_status;
        }

        public void setPost_videos(String post_videos) {
            this.post_videos = post_videos;
        }

        public void setPost_type(String post_type) {
            this.post_type = post_type;
        }

        public void setPost_type2(String post_type2) {
            this.post_type2 = post_type2;
        }

        public void setPost_datetime(String post_datetime) {
            this.post_datetime = post_datetime;
        }

        public void setPost_comment_cnt(int post_comment_cnt) {
            this.post_comment_cnt = post_comment_cnt;
        }

        public void setPost_like_cnt(int post_like_cnt) {
            this.post_like_cnt = post_like_cnt;
        }

        public void setPost_like_usr(int post_like_usr) {
            this.post_like_usr = post_like_usr;
        }

        public void setPost_images(List<PostImagesEntity> post_images) {
            this.post_images = post_images;
        }

        public int getPost_id() {
            return post_id;
        }

        public PostUserIdEntity getPost_user_id() {
            return post_user_id;
        }

        public PostOnUserIdEntity getPost_on_user_id() {
            return post_on_user_id;
        }

        public GroupIdEntity getGroup_id() {
            return group_id;
        }

        public PageIdEntity getPage_id() {
            return page_id;
        }

        public String getPost_status() {
            return post_status;
        }

        public String getPost_videos() {
            return post_videos;
        }

        public String getPost_type() {
            return post_type;
        }

        public String getPost_type2() {
            return post_type2;
        }

        public String getPost_datetime() {
            // Returns AppController's formatted form of the stored time, so the string given to
            // the setter is not what comes back.
            return AppController.getInstance().getTime(post_datetime);
        }

        public int getPost_comment_cnt() {
            return post_comment_cnt;
        }

        public int getPost_like_cnt() {
            return post_like_cnt;
        }

        public int getPost_like_usr() {
            return post_like_usr;
        }

        public List<PostImagesEntity> getPost_images() {
            return post_images;
        }

        /**
         * A post's author: id, display name and profile image, each in its own field.
         */
        public static class PostUserIdEntity {

            private int user_id;
            private String user_name;
            private UserImageEntity user_image;

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public void setUser_image(UserImageEntity user_image) {
                this.user_image = user_image;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public UserImageEntity getUser_image() {
                return user_image;
            }

            /**
             * Five variants of one profile image, held as strings.
             */
            public static class UserImageEntity {

                private String image_info;
                private String original;
                private String thumbnail;
                private String mini;
                private String large;

                public void setImage_info(String image_info) {
                    this.image_info = image_info;
                }

                public void setOriginal(String original) {
                    this.original = original;
                }

                public void setThumbnail(String thumbnail) {
                    this.thumbnail = thumbnail;
                }

                public void setMini(String mini) {
                    this.mini = mini;
                }

                public void setLarge(String large) {
                    this.large = large;
                }

                public String getImage_info() {
                    return image_info;
                }

                public String getOriginal() {
                    return original;
                }

                public String getThumbnail() {
                    return thumbnail;
                }

                public String getMini() {
                    return mini;
                }

                public String getLarge() {
                    return large;
                }
            }
        }

        /**
         * Same fields as PostUserIdEntity, for the user the post was written on; its
         * UserImageEntity is a separate nested type with the same five fields.
         */
        public static class PostOnUserIdEntity {

            private int user_id;
            private String user_name;
            private UserImageEntity user_image;

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public void setUser_image(UserImageEntity user_image) {
                this.user_image = user_image;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public UserImageEntity getUser_image() {
                return user_image;
            }

            public static class UserImageEntity {

                private String image_info;
                private String original;
                private String thumbnail;
                private String mini;
                private String large;

                public void setImage_info(String image_info) {
                    this.image_info = image_info;
                }

                public void setOriginal(String original) {
                    this.original = original;
                }

                public void setThumbnail(String thumbnail) {
                    this.thumbnail = thumbnail;
                }

                public void setMini(String mini) {
                    this.mini = mini;
                }

                public void setLarge(String large) {
                    this.large = large;
                }

                public String getImage_info() {
                    return image_info;
                }

                public String getOriginal() {
                    return original;
                }

                public String getThumbnail() {
                    return thumbnail;
                }

                public String getMini() {
                    return mini;
                }

                public String getLarge() {
                    return large;
                }
            }
        }

        /**
         * The post that was shared: its id and its author, typed as PostUserIdEntity. It is
         * declared without static, so in Java each instance is tied to an enclosing ResultEntity.
         */
        public class ShareIdEntity {

            private int post_id;
            private PostUserIdEntity post_user_id;

            public int getPost_id() {
                return post_id;
            }

            public void setPost_id(int post_id) {
                this.post_id = post_id;
            }

            public PostUserIdEntity getPost_user_id() {
                return post_user_id;
            }

            public void setPost_user_id(PostUserIdEntity post_user_id) {
                this.post_user_id = post_user_id;
            }
        }

        /**
         * The group a post belongs to: id, name and group image.
         */
        public static class GroupIdEntity {

            private int group_id;
            private String group_name;
            private GroupImageEntity group_image;

            public void setGroup_id(int group_id) {
                this.group_id = group_id;
            }

            public void setGroup_name(String group_name) {
                this.group_name = group_name;
            }

            public void setGroup_image(GroupImageEntity group_image) {
                this.group_image = group_image;
            }

            public int getGroup_id() {
                return group_id;
            }

            public String getGroup_name() {
                return group_name;
            }

            public GroupImageEntity getGroup_image() {
                return group_image;
            }

            /**
             * The same five image variants as the user image types, for a group.
             */
            public static class GroupImageEntity {

                private String image_info;
                private String original;
                private String thumbnail;
                private String mini;
                private String large;

                public void setImage_info(String image_info) {
                    this.image_info = image_info;
                }

                public void setOriginal(String original) {
                    this.original = original;
                }

                public void setThumbnail(String thumbnail) {
                    this.thumbnail = thumbnail;
                }

                public void setMini(String mini) {
                    this.mini = mini;
                }

                public void setLarge(String large) {
                    this.large = large;
                }

                public String getImage_info() {
                    return image_info;
                }

                public String getOriginal() {
                    return original;
                }

                public String getThumbnail() {
                    return thumbnail;
                }

                public String getMini() {
                    return mini;
                }

                public String getLarge() {
                    return large;
                }
            }
        }

        /**
         * The page a post belongs to: id, name and page image.
         */
        public static class PageIdEntity {

            private int page_id;
            private String page_name;
            private PageImageEntity page_image;

            public void setPage_id(int page_id) {
                this.page_id = page_id;
            }

            public void setPage_name(String page_name) {
                this.page_name = page_name;
            }

            public void setPage_image(PageImageEntity page_image) {
                this.page_image = page_image;
            }

            public int getPage_id() {
                return page_id;
            }

            public String getPage_name() {
                return page_name;
            }

            public PageImageEntity getPage_image() {
                return page_image;
            }

            /**
             * The same five image variants, for a page.
             */
            public static class PageImageEntity {

                private String image_info;
                private String original;
                private String thumbnail;
                private String mini;
                private String large;

                public void setImage_info(String image_info) {
                    this.image_info = image_info;
                }

                public void setOriginal(String original) {
                    this.original = original;
                }

                public void setThumbnail(String thumbnail) {
                    this.thumbnail = thumbnail;
                }

                public void setMini(String mini) {
                    this.mini = mini;
                }

                public void setLarge(String large) {
                    this.large = large;
                }

                public String getImage_info() {
                    return image_info;
                }

                public String getOriginal() {
                    return original;
                }

                public String getThumbnail() {
                    return thumbnail;
                }

                public String getMini() {
                    return mini;
                }

                public String getLarge() {
                    return large;
                }
            }
        }

        /**
         * One image attached to a post. PostEdit copies each of these five fields into an
         * image.ImageNameEntity before sending them to the edit screen.
         */
        public static class PostImagesEntity {

            private String image_info;
            private String original;
            private String thumbnail;
            private String mini;
            private String large;

            public void setImage_info(String image_info) {
                this.image_info = image_info;
            }

            public void setOriginal(String original) {
                this.original = original;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public void setMini(String mini) {
                this.mini = mini;
            }

            public void setLarge(String large) {
                this.large = large;
            }

            public String getImage_info() {
                return image_info;
            }

            public String getOriginal() {
                return original;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public String getMini() {
                return mini;
            }

            public String getLarge() {
                return large;
            }
        }
    }
}
