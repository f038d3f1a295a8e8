/*
 * Text share payload that reports TYPE_TEXT, writes its text, content type and friend id into a
 * Bundle under fixed keys, and reads them back from the same keys.
 */
package com.talteto.talk.xl.opensdk.v2.modelmsg;

import android.os.Bundle;
import android.text.TextUtils;

public class XLTextObject implements XLMediaObject {

    /**
     * 文本信息，长度需要大于0
     */
    public String text;
    public int content_type;
    public long friendId;

    public XLTextObject() {
        // Leaves text null, so checkArgs fails until text is set.
        this(null);
    }

    public XLTextObject(String text) {
        this.text = text;
    }

    @Override
    public boolean checkArgs() {
        // Both null and "" fail.
        return !TextUtils.isEmpty(text);
    }

    @Override
    public void serialize(Bundle data) {
        data.putString("text_content", text);
        data.putInt("content_type", content_type);
        data.putLong("friendId", friendId);
    }

    @Override
    public int type() {
        return XLMediaObject.TYPE_TEXT;
    }

    @Override
    public void deserialize(Bundle data) {
        text = data.getString("text_content");
        // If the key is absent this gives 1, although a fresh object holds 0 before serialize.
        content_type = data.getInt("content_type", 1);
        friendId = data.getLong("friendId");
    }
}
