/*
 * Image payload for a share. The Bitmap constructor stores it as JPEG bytes, shrinking the image
 * until it fits 480 KiB. serialize and deserialize map the fields to flat bundle keys that
 * XLLinkObject also uses, and checkArgs requires bytes or a network URL within limits.
 */
package com.talteto.talk.xl.opensdk.v2.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

/**
 * 图片消息对象。
 */

public class XLImageObject implements XLMediaObject, Serializable {
    /**
     * 480 * 1024 = 491520 bytes.
     */
    private static final int CONTENT_LENGTH_LIMIT = 480 * 1024; // 480kb
    /**
     * Limit in characters on imageUrl.
     */
    private static final int PATH_LENGTH_LIMIT = 10 * 1024;

    public String imageUrl;
    public byte[] imageData;
    public int content_type;
    public long friendId;

    public XLImageObject() {
    }

    private void setImagePath(String path) {
        imageUrl = path;
    }

    public XLImageObject(Bitmap bitmap) {
        try {
            // 压缩后仍超限则缩小尺寸重试，最多5次
            for (int x = 5; x > 0; x--) {
                ByteArrayOutputStream imageBuffer = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, imageBuffer);
                imageData = imageBuffer.toByteArray();
                imageBuffer.close();
                if (imageData.length > CONTENT_LENGTH_LIMIT) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * 0.7),
                            (int) (bitmap.getHeight() * 0.7), true);
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            // A failure such as a side scaled down to 0 pixels leaves imageData from the last
            // completed pass, or null.
            e.printStackTrace();
        }
    }

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("image_image_path", imageUrl);
        bundle.putByteArray("image_image_data", imageData);
        bundle.putInt("content_type", content_type);
        bundle.putLong("friendId", friendId);
    }

    @Override
    public void deserialize(Bundle bundle) {
        imageUrl = bundle.getString("image_image_path");
        imageData = bundle.getByteArray("image_image_data");
        // A missing key gives 1.
        content_type = bundle.getInt("content_type", 1);
        friendId = bundle.getLong("friendId");
    }

    @Override
    public int type() {
        return XLMediaObject.TYPE_IMAGE;
    }

    @Override
    public boolean checkArgs() {

        // Either bytes or a URL must be present.
        if ((imageData == null || imageData.length == 0) && TextUtils.isEmpty(imageUrl)) {
            return false;
        }

        if (imageData != null && imageData.length > CONTENT_LENGTH_LIMIT) {
            return false;
        }

        // A URL must be http or https according to URLUtil.isNetworkUrl.
        if (!TextUtils.isEmpty(imageUrl) && !URLUtil.isNetworkUrl(imageUrl)) {
            return false;
        }

        return !(!TextUtils.isEmpty(imageUrl) && imageUrl.length() > PATH_LENGTH_LIMIT);
    }
}
