/*
 * Holds the share request and its response. Req carries a media message and a scene, flattened
 * into the same bundle as the base fields through XLMediaMessage.Builder. handleIntent builds
 * Resp, which adds nothing to the base fields.
 */
package com.talteto.talk.xl.opensdk.v2.modelmsg;

import android.os.Bundle;

import com.talteto.talk.xl.opensdk.v2.constants.XLConstants;
import com.talteto.talk.xl.opensdk.v2.modelbase.BaseReq;
import com.talteto.talk.xl.opensdk.v2.modelbase.BaseResp;

/**
 * 第三方应用主动发送消息给XL。
 */
public class SendMessageToXL {

    /**
     * 第三方应用主动调用XL的能力发送请求。
     */
    public static class Req extends BaseReq {
        public String action_auth_third;

        public int scene;
        public XLMediaMessage mediaMessage;

        public Req() {
        }

        public Req(Bundle bundle) {
            // Restores the base fields, the message fields, the scene and action_auth_third.
            fromBundle(bundle);
        }

        @Override
        public int getType() {
            // XLAPIImpl.sendReq routes on it.
            return XLConstants.COMMAND_SHARE;
        }

        /**
         * {@link Req}第三方主动向XL请求时，传过去的请求信息。
         */
        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);

            if (bundle != null) {
                // Builder.fromBundle does not restore mediaObject, so a Req rebuilt here has a
                // message without a media object.
                mediaMessage = XLMediaMessage.Builder.fromBundle(bundle);
                scene = bundle.getInt("xl_object_msg_sence");
                action_auth_third = bundle.getString("action_auth_third");
            }
        }

        /**
         * {@link Req}第三方主动向XL请求时，传给XL侧的请求信息。
         */
        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);

            if (bundle != null) {
                // A null mediaMessage makes Builder.toBundle throw; inside sendShareReq that
                // becomes false.
                bundle.putAll(XLMediaMessage.Builder.toBundle(mediaMessage));
                bundle.putInt("xl_object_msg_sence", scene);
                // Always writes the fixed value, whatever the field holds.
                bundle.putString("action_auth_third", "third_login");
            }
        }

        /**
         * sendShareReq does not call this; it passes only when a media message exists and its own
         * limits hold.
         */
        public boolean checkArgs() {
            if (mediaMessage == null) {
                return false;
            }

            return mediaMessage.checkArgs();
        }
    }

    /**
     * XL处理完第三方应用请求之后的返回结果。
     */
    public static class Resp extends BaseResp {
        public Resp() {
        }

        public Resp(Bundle bundle) {
            super(bundle);
        }

        @Override
        public int getType() {
            // handleIntent routes COMMAND_SHARE here.
            return XLConstants.COMMAND_SHARE;
        }

        @Override
        public boolean checkArgs() {
            // Returns true for any content.
            return true;
        }
    }
}
