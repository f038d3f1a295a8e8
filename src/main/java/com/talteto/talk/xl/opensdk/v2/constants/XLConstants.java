/*
 * Shared constants: the XL package name, the command type codes stored under "xlapi_command_type",
 * the transaction strings that select the share type, and result codes. The receiving side uses
 * COMMAND_SHARE and COMMAND_AUTHORIZE for routing; sendShareReq accepts only the five T_ strings.
 */
package com.talteto.talk.xl.opensdk.v2.constants;

/**
 * Description: (常量类)
 */
public class XLConstants {

    /**
     * 乡聊包名
     */
    public static final String DS_PACKAGE_NAME = "com.talteto.talk.xlmm";

    /**
     * 登录命令
     */
    public static final int COMMAND_AUTHORIZE = 10002;

    /**
     * 发送文本
     */
    public static final int COMMAND_SEND_TEXT = 10003;

    /**
     * 发送图片
     */
    public static final int COMMAND_SEND_IMG = 10004;

    /**
     * 发送链接
     */
    public static final int COMMAND_SEND_LINK = 10005;

    /**
     * 发送视频
     */
    public static final int COMMAND_SEND_VIDEO = 10006;

    /**
     * 文本类型
     */
    public static final String T_TEXT = "t_text";
    /**
     * 图片类型
     */
    public static final String T_IMAGE = "t_image";

    /**
     * 视频类型
     */
    public static final String T_VIDEO = "t_video";

    /**
     * 小游戏类型
     */
    public static final String T_GAME = "t_game";

    /**
     * Transaction value for link shares; sendShareReq sends it as share_type.
     */
    public static final String T_LINK = "t_link";

    /**
     * 请求成功
     */
    public static final int ERR_OK = 0;
    /**
     * 用户取消
     */
    public static final int ERR_CANCEL = -2;
    /**
     * 用户拒绝
     */
    public static final int ERR_FAIL = -4;
    /**
     * 没有玩该游戏
     */
    public static final int ERR_GAME_PLAY = 1008;
    /**
     * These codes are used as they stand; none of them is read by the code in this package.
     */
    public static final int ERR_610 = 610;
    public static final int ERR_4305 = 4305;
    public static final int ERR_4308 = 4308;
    public static final int ERR_4309 = 4309;
    public static final int ERR_96 = 96;
    /**
     * Holds -1, the same value as BaseResp.ErrCode.ERR_COMM.
     */
    public static final int ERR_1 = -1;
    /**
     * 分享
     */
    public static final int COMMAND_SHARE = 10001;
}
