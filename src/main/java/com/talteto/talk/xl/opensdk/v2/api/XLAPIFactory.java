package com.talteto.talk.xl.opensdk.v2.api;

import android.content.Context;

public class XLAPIFactory {
    private static XLAPI api = null;

    /**
     * Only the first call's context and appId are used; later calls return that instance and
     * ignore their arguments, until the instance is detached. The next call after detach builds a
     * new instance from its own context and appId.
     */
    public synchronized static XLAPI createDSAPI(Context context, String appId) {
        if (api == null) {
            api = new XLAPIImpl(context, appId);
        }
        return api;
    }

    /**
     * Called by XLAPIImpl.detach, so that the next createDSAPI builds a new instance.
     */
    synchronized static void forget(XLAPI detached) {
        if (api == detached) {
            api = null;
        }
    }
}
