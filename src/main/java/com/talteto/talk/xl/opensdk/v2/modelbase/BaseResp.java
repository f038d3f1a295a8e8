/*
 * Base class for responses from XL. Subclasses supply getType and checkArgs, and the bundle
 * constructor fills errCode, errStr and transaction through fromBundle. toBundle also writes the
 * command type that handleIntent uses to choose the response class.
 */
package com.talteto.talk.xl.opensdk.v2.modelbase;

import android.os.Bundle;

/**
 * 此类为XL侧响应的基类，其他具体响应子类都继承于此类。
 */
public abstract class BaseResp {
    public String errStr;
    public String transaction;
    public int errCode;

    public BaseResp() {
    }

    protected BaseResp(Bundle bundle) {
        // This call dispatches to a subclass override before the subclass constructor body runs.
        // SendAuth.Resp declares its fields without initializers, so the values read here are
        // kept.
        fromBundle(bundle);
    }

    /**
     * 检查参数的合法性。
     */
    public abstract boolean checkArgs();

    /**
     * 该Resp的类型，分为分享的Resp（10001）和授权的Resp（10002）。
     *
     * @return 该Resp的类型
     */
    public abstract int getType();

    /**
     * 将该Resp的内容序列化至bundle对象中。
     *
     * @param bundle 即将被序列化的内容、
     */
    public void toBundle(Bundle bundle) {
        if (bundle != null) {
            // handleIntent reads this key to decide between SendAuth.Resp and
            // SendMessageToXL.Resp.
            bundle.putInt("xlapi_command_type", getType());
            bundle.putInt("xlapi_baseresp_errcode", errCode);
            bundle.putString("xlapi_baseresp_errstr", errStr);
            bundle.putString("xlapi_baseresp_transaction", transaction);
        }
    }

    /**
     * 从bundle中解析出该Resp所需要的内容。
     *
     * @param bundle 即将被解析的bundle对象
     */
    public void fromBundle(Bundle bundle) {
        if (bundle != null) {
            // A missing key gives 0, which equals ErrCode.ERR_OK, and missing strings give null.
            errCode = bundle.getInt("xlapi_baseresp_errcode");
            errStr = bundle.getString("xlapi_baseresp_errstr");
            transaction = bundle.getString("xlapi_baseresp_transaction");
        }
    }

    /**
     * Negative values are errors and 0 is success.
     */
    public static interface ErrCode {
        /**
         * 成功
         */
        public static final int ERR_OK = 0;
        /**
         * 普通错误类型
         */
        public static final int ERR_COMM = -1;
        /**
         * 用户取消
         */
        public static final int ERR_USER_CANCEL = -2;
        /**
         * 分享失败
         */
        public static final int ERR_SENT_FAILED = -3;
        /**
         * 授权失败
         */
        public static final int ERR_AUTH_DENIED = -4;
        /**
         * 不支持错误，乡聊版本不支持
         */
        public static final int ERR_UNSUPPORT = -5;
        public static final int ERR_BAN = -6;
    }
}
