/*
 * XLAPIImpl.handleIntent calls onResp with a SendAuth or SendMessageToXL response; onReq is never
 * called.
 */
package com.talteto.talk.xl.opensdk.v2.api;

import com.talteto.talk.xl.opensdk.v2.modelbase.BaseReq;
import com.talteto.talk.xl.opensdk.v2.modelbase.BaseResp;

public interface XLAPIEventHandler {
    /**
     * @param req 收到的请求
     */
    void onReq(BaseReq req);

    /**
     * @param resp 乡聊发送到第三方应用的响应
     */
    void onResp(BaseResp resp);
}
