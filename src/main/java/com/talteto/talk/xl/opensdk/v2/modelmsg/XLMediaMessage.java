/*
 * Wraps a share message: a title, a description, a thumbnail, a mediaObject and some text fields.
 * Builder flattens it into one bundle in which the media object writes its own keys next to the
 * message keys. Reading back restores only the message fields, not mediaObject. checkArgs applies
 * the documented limits, then delegates to the media object.
 */
package com.talteto.talk.xl.opensdk.v2.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

/**
 * XLMediaMessage是XL消息的封装，它包括两个接口。
 *
 * <ul>
 * <li>消息数据：{@link XLMediaMessage.Builder#toBundle(XLMediaMessage)}</li>
 * <li>数据接收：{@link XLMediaMessage.Builder#fromBundle(android.os.Bundle)}</li>
 * </ul>
 *
 */
public class XLMediaMessage {
    /**
     * 设置缩略图
     *
     * @param bm 缩略图的bitmap
     */
    public void setThumbImage(Bitmap bm) {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // A single compression at quality 85 with no scaling, so a large bitmap can exceed 32
            // KiB and fail checkArgs.
            bm.compress(Bitmap.CompressFormat.JPEG, 85, output);
            thumbData = output.toByteArray();
            output.close();
        } catch (Exception e) {
            // On failure thumbData keeps its previous value.
            e.printStackTrace();
        }
    }

    /**
     * Package-private, so callers use it through SendMessageToXL.Req.checkArgs.
     */
    final boolean checkArgs() {

        // 32 * 1024 = 32768 bytes; a null thumbnail passes.
        if (thumbData != null && thumbData.length > 32 * 1024) {

            return false;
        }

        if (title != null && title.length() > 512) {
            return false;
        }

        if (description != null && description.length() > 1024) {
            return false;
        }

        // A media object is required; the other fields are optional and only limited in length.
        if (mediaObject == null) {
            return false;
        }

        if (mediaTagName != null && mediaTagName.length() > 64) {
            return false;
        }

        if (messageAction != null && messageAction.length() > 2048) {
            return false;
        }

        if (messageExt != null && messageExt.length() > 2048) {
            return false;
        }

        // The final answer comes from the payload's own limits.
        return mediaObject.checkArgs();
    }

    /**
     * 获取本消息的类型。
     *
     * @return 本消息对象所对应的类型
     */
    public int getType() {
        return mediaObject == null ? XLMediaObject.TYPE_UNKNOWN : mediaObject.type();
    }

    /**
     * XLMediaMessage的Builder。用于将bundle转换成XLMediaMessage对象或从XLMediaMessage对象转成bundle。
     * <p>
     * <ul>
     * <li>消息数据：{@link #toBundle(XLMediaMessage)}</li>
     * <li>数据接收：{@link #fromBundle(android.os.Bundle)}</li>
     * </ul>
     */
    public static class Builder {

        /**
         * A null mediaMessage throws at its first field access.
         */
        static Bundle toBundle(XLMediaMessage mediaMessage) {

            Bundle bundle = new Bundle();
            bundle.putInt("xl_object_sdkver", mediaMessage.sdkVer);
            bundle.putString("xl_object_title", mediaMessage.title);
            bundle.putString("xl_object_desc", mediaMessage.description);
            bundle.putByteArray("xl_object_thumbdata", mediaMessage.thumbData);
            if (mediaMessage.mediaObject != null) {
                // The payload writes into the same bundle, so its keys must not match the
                // xl_object_ keys.
                mediaMessage.mediaObject.serialize(bundle);
            }
            bundle.putString("xl_object_mediatagname", mediaMessage.mediaTagName);
            bundle.putString("xl_object_msg_action", mediaMessage.messageAction);
            bundle.putString("xl_object_msg_ext", mediaMessage.messageExt);
            return bundle;
        }

        /**
         * 从bundle获得一个XLMediaMessage对象。
         */
        static XLMediaMessage fromBundle(Bundle bundle) {
            // mediaObject is not rebuilt and stays null.
            XLMediaMessage mediaMessage = new XLMediaMessage();
            mediaMessage.sdkVer = bundle.getInt("xl_object_sdkver");
            mediaMessage.title = bundle.getString("xl_object_title");
            mediaMessage.description = bundle.getString("xl_object_desc");
            mediaMessage.thumbData = bundle.getByteArray("xl_object_thumbdata");
            mediaMessage.mediaTagName = bundle.getString("xl_object_mediatagname");
            mediaMessage.messageAction = bundle.getString("xl_object_msg_action");
            mediaMessage.messageExt = bundle.getString("xl_object_msg_ext");
            return mediaMessage;
        }
    }

    /**
     * 标题，512 字符以内。
     */
    public String title;
    /**
     * 描述内容，1024 字符以内。
     */
    public String description;
    /**
     * 缩略图数据，32K 字节以内。
     */
    public byte[] thumbData;
    /**
     * Required by checkArgs; getType returns TYPE_UNKNOWN while it is null.
     */
    public XLMediaObject mediaObject;
    /**
     * 媒体数据标签，64字符以内。
     */
    public String mediaTagName;
    /**
     * 消息action，2048字符以内。
     */
    public String messageAction;
    /**
     * 消息附加数据，2048字符以内。
     */
    public String messageExt;
    /**
     * Copied through the bundle; nothing shown sets it.
     */
    public int sdkVer;

    public XLMediaMessage() {
        // Delegates with no media object, so checkArgs fails until one is set.
        this(null);
    }

    /**
     * XLMediaMessage的构造函数。
     *
     * @param mediaObject 多媒体消息对象，不能为null，否则无法通过checkArgs检测
     */
    public XLMediaMessage(XLMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
