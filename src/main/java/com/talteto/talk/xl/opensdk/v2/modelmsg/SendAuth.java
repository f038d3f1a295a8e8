/*
 * Holds the authorization request and response types. Req keeps an appId and a state string, and
 * Resp carries the code and an int state that XL returns. Both chain to the base class for the
 * shared fields, then add their own keys. The private constructor leaves the outer class as a
 * namespace only.
 */
package com.talteto.talk.xl.opensdk.v2.modelmsg;

import android.os.Bundle;

import com.talteto.talk.xl.opensdk.v2.constants.XLConstants;
import com.talteto.talk.xl.opensdk.v2.modelbase.BaseReq;
import com.talteto.talk.xl.opensdk.v2.modelbase.BaseResp;

/**
 * 用于向XL请求授权的SendAuth类。
 */
public class SendAuth {

    private SendAuth() {
    }

    /**
     * 向XL请求授权的请求体。
     */
    public static class Req extends BaseReq {
        private String appId;
        private static final int LENGTH_LIMIT = 1 * 1024;
        private String state;

        public Req() {
        }

        /**
         * Reads the base fields first, then appId and state.
         */
        public Req(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public int getType() {
            // XLAPIImpl.sendReq routes this value to sendLoginReq, which builds its own extras
            // instead of calling toBundle.
            return XLConstants.COMMAND_AUTHORIZE;
        }

        /**
         * {@link Req}为应用向XL请求授权时，传给XL侧的授权请求信息。
         */
        @Override
        public void fromBundle(Bundle bundle) {
            // Base fields come first, so a subclass key never collides with them.
            super.fromBundle(bundle);

            if (bundle != null) {
                appId = bundle.getString("xlapi_sendauth_req_appid");
                state = bundle.getString("xlapi_sendauth_req_state");
            }
        }

        /**
         * {@link Req}为应用向XL请求授权时，传给XL侧的授权请求信息。
         */
        @Override
        public void toBundle(Bundle bundle) {
            // Writes the command type and base fields, then the two auth keys.
            super.toBundle(bundle);

            if (bundle != null) {
                bundle.putString("xlapi_sendauth_req_appid", appId);
                bundle.putString("xlapi_sendauth_req_state", state);
            }
        }
    }

    /**
     * 授权请求的回应体。
     */
    public static class Resp extends BaseResp {
        public String code;
        public int state;

        private static final int LENGTH_LIMIT = 1 * 1024;

        public Resp(Bundle bundle) {
            // Through the base constructor this runs the fromBundle override below, filling code
            // and state as well.
            super(bundle);
        }

        public Resp() {
        }

        public int getType() {
            // handleIntent routes COMMAND_AUTHORIZE to this class.
            return XLConstants.COMMAND_AUTHORIZE;
        }

        public boolean checkArgs() {
            // Returns false for any content.
            return false;
        }

        /**
         * {@link Resp}为XL向应用发送的授权结果。
         */
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);

            if (bundle != null) {
                code = bundle.getString("xlapi_sendauth_resp_code");
                // A missing state key gives 0.
                state = bundle.getInt("xlapi_sendauth_resp_state");
            }
        }

        /**
         * {@link Resp}为XL向应用发送的授权结果。
         */
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);

            if (bundle != null) {
                bundle.putString("xlapi_sendauth_resp_code", code);
                // Req writes state as a string under a different key, while this writes an int.
                bundle.putInt("xlapi_sendauth_resp_state", state);
            }
        }
    }
}
