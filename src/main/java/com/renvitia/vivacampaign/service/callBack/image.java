/*
 * Upload reply model whose ImageNameEntity, the image type in every model, holds an info string
 * and four strings named by size; show uses the thumbnail as an image URI. ImageNameEntity is
 * Parcelable so lists of images can travel in intent extras, as EditStatusActivity reads them.
 * Gson maps it as JSON for add_post and for upload results.
 */
package com.renvitia.vivacampaign.service.callBack;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of an image upload. ImageNameEntity is the one image type of the models.
 */
public class image extends ResponseApi {

    private ImageNameEntity result;

    public ImageNameEntity getResult() {
        return result;
    }

    public static class ImageNameEntity implements Parcelable {

        private String image_info;
        private String original;
        private String thumbnail;
        private String mini;
        private String large;

        /**
         * Needed by CREATOR, which fills the fields directly.
         */
        public ImageNameEntity() {
        }

        public String getImage_info() {
            return image_info;
        }

        public void setImage_info(String image_info) {
            this.image_info = image_info;
        }

        public String getOriginal() {
            return original;
        }

        public void setOriginal(String original) {
            this.original = original;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getMini() {
            return mini;
        }

        public void setMini(String mini) {
            this.mini = mini;
        }

        public String getLarge() {
            return large;
        }

        public void setLarge(String large) {
            this.large = large;
        }

        @Override
        public int describeContents() {
            // 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the contract with createFromParcel: a field added or moved here must
            // be added or moved there too.
            dest.writeString(image_info);
            dest.writeString(original);
            dest.writeString(thumbnail);
            dest.writeString(mini);
            dest.writeString(large);
        }

        /**
         * Parcelable needs this static CREATOR to rebuild an entity from a Parcel; it reads the
         * five strings in the order writeToParcel wrote them.
         */
        public static final Creator<ImageNameEntity> CREATOR = new Creator<ImageNameEntity>() {
            @Override
            public ImageNameEntity createFromParcel(Parcel in) {
                ImageNameEntity entity = new ImageNameEntity();
                entity.image_info = in.readString();
                entity.original = in.readString();
                entity.thumbnail = in.readString();
                entity.mini = in.readString();
                entity.large = in.readString();
                return entity;
            }

            @Override
            public ImageNameEntity[] newArray(int size) {
                return new ImageNameEntity[size];
            }
        };
    }
}
