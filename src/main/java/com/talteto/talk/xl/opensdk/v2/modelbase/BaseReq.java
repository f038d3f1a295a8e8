/*
 * Base class for requests. Subclasses supply getType, and toBundle and fromBundle copy type and
 * transaction under fixed keys. A null bundle is ignored.
 */
package com.talteto.talk.xl.opensdk.v2.modelbase;

import android.os.Bundle;

/**
 * 此类为XL侧请求的基类，其他具体请求子类都继承于此类。
 */
public abstract class BaseReq {

    /**
     * sendShareReq reads this to choose share_type, so for shares it must be one of the T_
     * strings.
     */
    public String transaction;
    public int type;

    public BaseReq() {

    }

    public abstract int getType();

    /**
     * 将该请求的内容序列化至bundle对象中。
     *
     * @param bundle 即将被序列化的内容、
     */
    public void toBundle(Bundle bundle) {
        if (bundle != null) {
            // fromBundle does not read this back, because getType supplies the value.
            bundle.putInt("xlapi_command_type", getType());
            bundle.putInt("xlapi_basereq_type", type);
            bundle.putString("xlapi_basereq_transaction", transaction);
        }
    }

    /**
     * 从bundle中解析出相应的变量。
     *
     * @param bundle bundle对象
     */
    public void fromBundle(Bundle bundle) {
        if (bundle != null) {
            type = bundle.getInt("xlapi_basereq_type");
            transaction = bundle.getString("xlapi_basereq_transaction");
        }
    }

}
