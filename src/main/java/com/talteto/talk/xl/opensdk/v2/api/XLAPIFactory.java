package com.talteto.talk.xl.opensdk.v2.api;

import android.content.Context;

public class XLAPIFactory {
    private static XLAPI api = null;

    /**
     * Only the first call's context and appId are used; later calls return that instance and
     * ignore their arguments.
     */
    public synchronized static XLAPI createDSAPI(Context context, String appId) {
        if (api == null) {
            api = new XLAPIImpl(context, appId);
        }
        return api;
    }
}
