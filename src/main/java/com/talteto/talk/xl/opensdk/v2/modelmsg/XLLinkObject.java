/*
 * Link payload for a share: a title, the link and an optional preview image given as bytes or a
 * URL. The Bitmap constructor stores the preview as JPEG bytes under 128 KiB when five shrink
 * passes are enough. The bundle keys are the same as in XLImageObject, with the link stored under
 * "text_content".
 */
package com.talteto.talk.xl.opensdk.v2.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;

/**
 * 链接消息对象。
 */
public class XLLinkObject implements XLMediaObject {

    public String title;
    /**
     * 链接url
     */
    public String shareUrl;

    public byte[] imageData;

    public String imageUrl; //预览图url;
    public int content_type;
    public long friendId;

    public XLLinkObject() {
    }

    private void setImagePath(String path) {
        imageUrl = path;
    }

    /**
     * The bitmap becomes the preview image, not the link.
     */
    public XLLinkObject(Bitmap bitmap) {

        try {
            // 压缩后仍超限则缩小尺寸重试，最多5次
            for (int x = 5; x > 0; x--) {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                imageData = os.toByteArray();
                os.close();
                if (imageData.length > 128 * 1024) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * 0.7),
                            (int) (bitmap.getHeight() * 0.7), true);
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void serialize(Bundle bundle) {
        bundle.putString("title", title);
        // The link is stored under the text key.
        bundle.putString("text_content", shareUrl);
        bundle.putString("image_image_path", imageUrl);
        bundle.putByteArray("image_image_data", imageData);
        bundle.putInt("content_type", content_type);
        bundle.putLong("friendId", friendId);
    }

    public void deserialize(Bundle bundle) {
        title = bundle.getString("title");
        shareUrl = bundle.getString("text_content");
        imageUrl = bundle.getString("image_image_path");
        imageData = bundle.getByteArray("image_image_data");
        // A missing key gives 1.
        content_type = bundle.getInt("content_type", 1);
        friendId = bundle.getLong("friendId");
    }

    public int type() {
        return XLMediaObject.TYPE_LINK;
    }

    public boolean checkArgs() {
        // A link is required; the preview image is optional.
        if (TextUtils.isEmpty(shareUrl)) {
            return false;
        }

        if (imageData != null && imageData.length > 128 * 1024) {
            return false;
        }

        // A preview URL must be http or https.
        if (!TextUtils.isEmpty(imageUrl) && !URLUtil.isNetworkUrl(imageUrl)) {
            return false;
        }

        // Allows at most 10240 characters in a preview URL.
        return !(!TextUtils.isEmpty(imageUrl) && imageUrl.length() > 10 * 1024);
    }
}
