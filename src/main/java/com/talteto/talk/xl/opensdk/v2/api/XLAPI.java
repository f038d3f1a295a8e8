package com.talteto.talk.xl.opensdk.v2.api;

import android.content.Intent;

import com.talteto.talk.xl.opensdk.v2.modelbase.BaseReq;

/**
 * Contract for talking to the package named by XLConstants.DS_PACKAGE_NAME. Instances come from
 * XLAPIFactory, which keeps one shared instance.
 */
public interface XLAPI {

    /**
     * 将app注册到xlapi中
     * @param appId 应用标识
     * @return 注册结果
     */
    boolean registerApp(String appId);

    /**
     * 反注册应用
     */
    void unregisterApp();

    /**
     * 处理来自xlapi返回的请求
     */
    boolean handleIntent(Intent intent, XLAPIEventHandler eventHandler);

    /**
     * 判断是否安装了乡聊
     *
     * @return 是否安装了乡聊
     */
    boolean isXLAppInstalled();

    /**
     * 判断当前乡聊版本是否支持第三方接入api
     */
    boolean isXLAppSupportAPI();

    /**
     * 获取乡聊app支持的api版本
     */
    int getXLAppSupportAPI();

    /**
     * 启动乡聊app
     *
     * @return 结果
     */
    boolean openXLApp();

    /**
     * 发起请求
     *
     * @param req 请求
     * @return 结果
     */
    boolean sendReq(BaseReq req);

    public void detach();
}
