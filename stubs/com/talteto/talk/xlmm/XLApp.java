/*
 * Stand-in for the XL app (package com.talteto.talk.xlmm) under Robolectric. The XL app itself
 * can't be had here and is not rebuilt: this class only installs a package of that name with the
 * activities that the SDK starts, and answers the SDK's requests with the SDK's own classes.
 */
package com.talteto.talk.xlmm;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.talteto.talk.xl.opensdk.v2.constants.XLConstants;
import com.talteto.talk.xl.opensdk.v2.modelbase.BaseResp;
import com.talteto.talk.xl.opensdk.v2.modelmsg.SendAuth;
import com.talteto.talk.xl.opensdk.v2.modelmsg.SendMessageToXL;

import org.robolectric.shadows.ShadowPackageManager;

public final class XLApp {
    public static final String PACKAGE = XLConstants.DS_PACKAGE_NAME;
    public static final int VERSION_CODE = 120;
    public static final String LAUNCHER_ACTIVITY = PACKAGE + ".ui.activity.MainActivity";
    public static final String SHARE_ACTIVITY = PACKAGE + ".ui.activity.other.XLMMShareActivity";
    public static final String AUTH_ACTIVITY = PACKAGE + ".ui.activity.sdk.SDKAuthActivity";

    private XLApp() {
    }

    /** Installs the XL package, with its launcher, share and auth activities, in Robolectric's package manager. */
    public static void install(Context context) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionCode = VERSION_CODE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        packageManager.installPackage(info);
        for (String activity : new String[]{LAUNCHER_ACTIVITY, SHARE_ACTIVITY, AUTH_ACTIVITY}) {
            packageManager.addActivityIfNotPresent(new ComponentName(PACKAGE, activity));
        }
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(new ComponentName(PACKAGE, LAUNCHER_ACTIVITY), launcher);
    }

    /** The Intent that XL sends back for a request that the SDK started: a login's or a share's response. */
    public static Intent answer(Intent request, int errCode) {
        BaseResp resp;
        if (AUTH_ACTIVITY.equals(request.getComponent().getClassName())) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = "code_" + request.getStringExtra("appId");
            resp = auth;
        } else {
            resp = new SendMessageToXL.Resp();
            resp.transaction = new SendMessageToXL.Req(request.getExtras()).transaction;
        }
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        return new Intent().putExtras(extras);
    }
}
