package com.talteto.talk.xl.opensdk.v2.modelmsg;

import android.os.Bundle;

/**
 * 小灵对外提供的多媒体消息 Object 接口，第三方可通过该接口实现对应的文字、图片（url）、视频等分享。
 */
public interface XLMediaObject {

    // 文本信息
    public final static int TYPE_TEXT = 10001;
    // 图片
    public final static int TYPE_IMAGE = 10002;
    // 视频（协议）
    public final static int TYPE_VIDEO = 10003;
    // 游戏（加入）
    public final static int TYPE_GAME = 10004;
    // 外链
    public final static int TYPE_LINK = 10005;

    /**
     * Sits outside the 10001-10005 run of the other types, so it never equals any of them.
     */
    public final static int TYPE_UNKNOWN = 10100;

    /**
     * 获取不同子类的类型
     *
     * @return int 消息类型
     */
    int type();

    /**
     * 将不同子类私有数据序列化到 mediaMessage bundle 中
     *
     * @param data bundle data
     */
    void serialize(Bundle data);

    /**
     * 从不同子类私有数据序列化到 mediaMessage bundle 中获取回来.
     *
     * @param data bundle data
     */
    void deserialize(Bundle data);

    /**
     * 子类实现，用来检测数据是否合法。
     * 注意：实现数据检测的时候，调用前最好先做 null 检测！
     *
     * @return true：合法。
     */
    boolean checkArgs();
}
