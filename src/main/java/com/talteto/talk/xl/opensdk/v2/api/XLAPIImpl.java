/*
 * Connects a third-party app to the XL app through explicit intents. registerApp stores the appId
 * and, when the context is an Activity, hooks ActivityLifeCallbacks into its Application.
 * unregisterApp and detach undo that, and detach also tells XLAPIFactory to drop its shared
 * instance. sendReq first checks that XL is installed, then routes by request type to one of two
 * XL activities, passing the appId and the caller's package name. handleIntent reads the result
 * intent back into a response object by its command type.
 */
package com.talteto.talk.xl.opensdk.v2.api;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.talteto.talk.xl.opensdk.v2.constants.XLConstants;
import com.talteto.talk.xl.opensdk.v2.modelbase.BaseReq;
import com.talteto.talk.xl.opensdk.v2.modelmsg.SendAuth;
import com.talteto.talk.xl.opensdk.v2.modelmsg.SendMessageToXL;

import java.util.List;
import java.util.Locale;

/**
 * Description: (接口实现)
 */

public class XLAPIImpl implements XLAPI {

    private static final String TAG = XLAPIImpl.class.getSimpleName();
    /**
     * Activity classes inside the XL package: sendReq starts them, and isXLAppSupportAPI checks
     * that they exist.
     */
    private static final String SHARE_ACTIVITY = "com.talteto.talk.xlmm.ui.activity.other.XLMMShareActivity";
    private static final String AUTH_ACTIVITY = "com.talteto.talk.xlmm.ui.activity.sdk.SDKAuthActivity";
    /**
     * Sent with every request. It starts as the constructor value and is replaced by registerApp.
     */
    private String appId;
    private Context mContext;
    /**
     * Set only between a registerApp and an unregisterApp made with an Activity context.
     */
    private ActivityLifeCallbacks mActivityLifeCallbacks;

    XLAPIImpl(Context context, String appId) {
        this.mContext = context;
        this.appId = appId;
    }

    @Override
    public void detach() {
        // Runs before mContext is cleared, because unregistering needs the Activity to reach its
        // Application.
        unregisterApp();
        mContext = null;
        // forget clears the factory only if it still holds this instance, so a newer instance is
        // left alone.
        XLAPIFactory.forget(this);
    }

    @Override
    public boolean registerApp(String appId) {
        // The given appId is the one later requests send. Lifecycle tracking needs an Activity
        // context. With any other context nothing is registered, yet true is still returned. The
        // null check keeps repeated calls from registering twice.
        this.appId = appId;
        if (mActivityLifeCallbacks == null && mContext instanceof Activity) {
            mActivityLifeCallbacks = new ActivityLifeCallbacks(mContext);
            ((Activity) mContext).getApplication().registerActivityLifecycleCallbacks(mActivityLifeCallbacks);
        }
        return true;
    }

    @Override
    public void unregisterApp() {
        if (mContext instanceof Activity && mActivityLifeCallbacks != null) {
            mActivityLifeCallbacks.detach();
            ((Activity) mContext).getApplication().unregisterActivityLifecycleCallbacks(mActivityLifeCallbacks);
            mActivityLifeCallbacks = null;
        }
    }

    @Override
    public boolean handleIntent(Intent intent, XLAPIEventHandler eventHandler) {
        // A missing extra gives 0, which matches no case, so the intent delivers nothing.
        int type = intent.getIntExtra("xlapi_command_type", 0);
        switch (type) {
            case XLConstants.COMMAND_AUTHORIZE:
                eventHandler.onResp(new SendAuth.Resp(intent.getExtras()));
                break;
            case XLConstants.COMMAND_SHARE:
                eventHandler.onResp(new SendMessageToXL.Resp(intent.getExtras()));
                break;

            default:
                break;
        }
        // The result is false whether or not eventHandler received a response.
        return false;
    }

    @Override
    public boolean isXLAppInstalled() {
        PackageManager manager = mContext.getPackageManager();
        List<PackageInfo> pinfo = manager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                // Lowercasing with the English locale lets a mixed-case package name still equal
                // the lowercase constant.
                String pn = pinfo.get(i).packageName.toLowerCase(Locale.ENGLISH);
                if (pn.equals(XLConstants.DS_PACKAGE_NAME)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isXLAppSupportAPI() {
        // Supported when XL has both activities that sendReq starts.
        PackageManager manager = mContext.getPackageManager();
        try {
            // If either lookup throws NameNotFoundException the result is false, so both
            // activities must exist.
            manager.getActivityInfo(new ComponentName(XLConstants.DS_PACKAGE_NAME, SHARE_ACTIVITY), 0);
            manager.getActivityInfo(new ComponentName(XLConstants.DS_PACKAGE_NAME, AUTH_ACTIVITY), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public int getXLAppSupportAPI() {
        try {
            // Returns the installed XL's versionCode, or 0 when the package is not found.
            return mContext.getPackageManager().getPackageInfo(XLConstants.DS_PACKAGE_NAME, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public boolean openXLApp() {
        try {
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(XLConstants.DS_PACKAGE_NAME);
            // The result is null when the package is absent or has no launch activity.
            if (intent == null) {
                return false;
            }
            // Any failure to start the activity is caught and gives false.
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean sendReq(BaseReq baseReq) {
        // When XL is not installed, the method shows a toast on mContext and returns false without
        // starting anything.
        if (!isXLAppInstalled()) {
            Toast.makeText(mContext, "请先安装乡聊app", Toast.LENGTH_SHORT).show();
            return false;
        }
        //分享类型的请求参数
        if (baseReq.getType() == XLConstants.COMMAND_SHARE) {
            // Share requests pass the whole request, which writes its own fields into the extras.
            return sendShareReq(mContext, baseReq);
        } else if (baseReq.getType() == XLConstants.COMMAND_AUTHORIZE) {
            // Login ignores the request's fields; only the appId and the caller's package name are
            // sent.
            return sendLoginReq(mContext);
        }

        // Any other type, such as COMMAND_SEND_TEXT, returns false.
        return false;
    }

    private boolean sendShareReq(Context ctx, BaseReq baseReq) {
        try {
            ComponentName componentName = new ComponentName(XLConstants.DS_PACKAGE_NAME, SHARE_ACTIVITY);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setComponent(componentName);

            // args carries the caller identity and the request's own toBundle output; share_type
            // goes on the intent directly.
            Bundle args = new Bundle();
            //第三方包名
            args.putString("third_packageName", ctx.getPackageName());
            //appid
            args.putString("appId", appId);

            // transaction chooses share_type. An unknown value returns false before anything
            // starts, and a null transaction throws, which the catch below turns into false.
            if (baseReq.transaction.equals(XLConstants.T_TEXT)) {
                intent.putExtra("share_type", XLConstants.T_TEXT);
            } else if (baseReq.transaction.equals(XLConstants.T_IMAGE)) {
                intent.putExtra("share_type", XLConstants.T_IMAGE);
            } else if (baseReq.transaction.equals(XLConstants.T_VIDEO)) {
                intent.putExtra("share_type", XLConstants.T_VIDEO);
            } else if (baseReq.transaction.equals(XLConstants.T_GAME)) {
                intent.putExtra("share_type", XLConstants.T_GAME);
            } else if (baseReq.transaction.equals(XLConstants.T_LINK)) {
                intent.putExtra("share_type", XLConstants.T_LINK);
            } else {
                return false;
            }

            // Writes the command type, the base fields and the flattened media message into args.
            baseReq.toBundle(args);

            intent.putExtras(args);
            // Failures to start the activity, and exceptions thrown while building the extras, are
            // caught and give false.
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean sendLoginReq(Context ctx) {
        try {
            ComponentName componentName = new ComponentName(XLConstants.DS_PACKAGE_NAME, AUTH_ACTIVITY);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setComponent(componentName);
            //标识第三方登录授权
            intent.putExtra("action_auth_third", "third_login");
            intent.putExtra("third_packageName", ctx.getPackageName());
            intent.putExtra("appId", appId);
            intent.putExtra("type", 1);
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
