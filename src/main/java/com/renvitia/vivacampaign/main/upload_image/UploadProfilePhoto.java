package com.renvitia.vivacampaign.main.upload_image;

import android.content.Intent;

import com.renvitia.vivacampaign.service.callBack.image;

/**
 * The upload for a profile photo: also returns the image as the parcelable image_object.
 */
public class UploadProfilePhoto extends UploadCoverPhoto {

    @Override
    protected void put(Intent result, image.ImageNameEntity uploaded) {
        super.put(result, uploaded);
        result.putExtra("image_object", uploaded);
    }
}
