/*
 * Robolectric tests for the API instance returned by XLAPIFactory.createDSAPI, each run against a
 * freshly built Activity and detached afterwards. They cover how one instance is shared until
 * detached, how registerApp ties it to the activity's pause and resume, and how installed-package
 * checks decide what the API reports. They also cover the intents sendReq starts for shares and
 * logins, and how handleIntent turns answers built by XLApp.answer into calls to the handler.
 * Started activities are read back from the application's queue, and scheduled work from the main
 * looper's next task time.
 */
package com.talteto.talk.xl.opensdk.v2.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.talteto.talk.xl.opensdk.v2.constants.XLConstants;
import com.talteto.talk.xl.opensdk.v2.modelbase.BaseReq;
import com.talteto.talk.xl.opensdk.v2.modelbase.BaseResp;
import com.talteto.talk.xl.opensdk.v2.modelmsg.SendAuth;
import com.talteto.talk.xl.opensdk.v2.modelmsg.SendMessageToXL;
import com.talteto.talk.xl.opensdk.v2.modelmsg.XLImageObject;
import com.talteto.talk.xl.opensdk.v2.modelmsg.XLLinkObject;
import com.talteto.talk.xl.opensdk.v2.modelmsg.XLMediaMessage;
import com.talteto.talk.xl.opensdk.v2.modelmsg.XLMediaObject;
import com.talteto.talk.xl.opensdk.v2.modelmsg.XLTextObject;
import com.talteto.talk.xlmm.XLApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XLAPIImplTest {
    private static final String APP_ID = "test_app";

    private ActivityController<Activity> controller;
    private Activity activity;
    private XLAPI api;
    /**
     * Every response passed to onResp is appended here in delivery order, so tests can read
     * answers back by index.
     */
    private final List<BaseResp> responses = new ArrayList<>();
    /**
     * onReq is left empty because these tests only check responses.
     */
    private final XLAPIEventHandler handler = new XLAPIEventHandler() {
        @Override
        public void onReq(BaseReq req) {
        }

        @Override
        public void onResp(BaseResp resp) {
            responses.add(resp);
        }
    };

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        // tearDown detaches this instance. Without that, a later createDSAPI would hand back the
        // same object, as the first test shows.
        api = XLAPIFactory.createDSAPI(activity, APP_ID);
    }

    @After
    public void tearDown() {
        api.detach();
    }

    /**
     * Pops the oldest activity start recorded by the application; null when nothing was started
     * since the last call.
     */
    private Intent nextStarted() {
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    /**
     * Builds a share request whose transaction is what the SDK matches against share types such as
     * T_TEXT, T_IMAGE or T_LINK.
     */
    private static SendMessageToXL.Req share(String transaction, XLMediaObject object) {
        SendMessageToXL.Req req = new SendMessageToXL.Req();
        req.transaction = transaction;
        req.mediaMessage = new XLMediaMessage(object);
        return req;
    }

    /** Time of the next task pending on the main looper, zero when none is. */
    private static Duration pending() {
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
    }

    @Test
    public void createDSAPIKeepsOneInstanceUntilDetached() {
        XLAPI first = api;
        // A different context and app id still yield the same object while the first is attached.
        assertSame(first, XLAPIFactory.createDSAPI(activity.getApplication(), "other"));

        // Once the first instance is detached, createDSAPI builds a new one, and that one works
        // against the new activity.
        first.detach();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        api = XLAPIFactory.createDSAPI(next, APP_ID);
        assertNotSame(first, api);
        XLApp.install(next);
        assertTrue(api.openXLApp());
    }

    @Test
    public void registerAppFollowsActivityLifecycleUntilUnregistered() {
        // Drains tasks queued by setup, so pending() only sees tasks caused by the calls below.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(api.registerApp(APP_ID));
        // Registering the same id twice is accepted.
        assertTrue(api.registerApp(APP_ID));
        controller.pause();
        // Pausing the registered activity schedules a task 800 ms ahead. Letting it run and then
        // resuming schedules another one 800 ms ahead.
        assertEquals(Duration.ofMillis(SystemClock.uptimeMillis() + 800), pending());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        controller.resume();
        assertEquals(Duration.ofMillis(SystemClock.uptimeMillis() + 800), pending());

        api.unregisterApp();
        // Unregistering removes the pending task, and later pause and resume calls schedule
        // nothing.
        assertEquals(Duration.ZERO, pending());
        controller.pause().resume();
        assertEquals(Duration.ZERO, pending());

        api.detach();
        // Built from the Application rather than an Activity, the API registers but does not
        // follow this activity's lifecycle.
        api = XLAPIFactory.createDSAPI(activity.getApplication(), APP_ID);
        assertTrue(api.registerApp(APP_ID));
        controller.pause().resume();
        assertEquals(Duration.ZERO, pending());
    }

    @Test
    public void findsInstalledXLAndItsSupport() {
        // With no XL package installed, every check is negative, the supported version is 0 and
        // nothing is started.
        assertFalse(api.isXLAppInstalled());
        assertFalse(api.isXLAppSupportAPI());
        assertEquals(0, api.getXLAppSupportAPI());
        assertFalse(api.openXLApp());
        assertNull(nextStarted());

        XLApp.install(activity);
        assertTrue(api.isXLAppInstalled());
        assertTrue(api.isXLAppSupportAPI());
        assertEquals(XLApp.VERSION_CODE, api.getXLAppSupportAPI());
        assertTrue(api.openXLApp());
        // Opening XL starts its launcher activity, found through the MAIN/LAUNCHER filter that
        // install adds.
        assertEquals(new ComponentName(XLApp.PACKAGE, XLApp.LAUNCHER_ACTIVITY), nextStarted().getComponent());

        // Removing only the auth activity is enough to make the support check fail, while the
        // package stays installed.
        shadowOf(activity.getPackageManager()).removeActivity(new ComponentName(XLApp.PACKAGE, XLApp.AUTH_ACTIVITY));
        assertFalse(api.isXLAppSupportAPI());
    }

    @Test
    public void sendReqSharesTextToXL() {
        XLApp.install(activity);
        assertTrue(api.sendReq(share(XLConstants.T_TEXT, new XLTextObject("hello"))));

        Intent intent = nextStarted();
        assertEquals(new ComponentName(XLApp.PACKAGE, XLApp.SHARE_ACTIVITY), intent.getComponent());
        assertEquals(XLConstants.T_TEXT, intent.getStringExtra("share_type"));
        assertEquals(APP_ID, intent.getStringExtra("appId"));
        assertEquals(activity.getPackageName(), intent.getStringExtra("third_packageName"));
        assertEquals("hello", intent.getStringExtra("text_content"));
        // The default of 0 makes the check fail when the command extra is absent.
        assertEquals(XLConstants.COMMAND_SHARE, intent.getIntExtra("xlapi_command_type", 0));
    }

    @Test
    public void sendReqCarriesImageAndLinkFields() {
        XLApp.install(activity);
        XLImageObject image = new XLImageObject();
        image.imageData = new byte[]{1, 2, 3};
        assertTrue(api.sendReq(share(XLConstants.T_IMAGE, image)));
        Intent intent = nextStarted();
        assertEquals(XLConstants.T_IMAGE, intent.getStringExtra("share_type"));
        assertArrayEquals(image.imageData, intent.getByteArrayExtra("image_image_data"));

        XLLinkObject link = new XLLinkObject();
        link.title = "title";
        link.shareUrl = "https://example.org/a";
        link.imageUrl = "https://example.org/a.png";
        assertTrue(api.sendReq(share(XLConstants.T_LINK, link)));
        intent = nextStarted();
        assertEquals(XLConstants.T_LINK, intent.getStringExtra("share_type"));
        assertEquals(link.title, intent.getStringExtra("title"));
        // A link's shareUrl travels under the same text_content key that text shares use, and its
        // imageUrl under image_image_path.
        assertEquals(link.shareUrl, intent.getStringExtra("text_content"));
        assertEquals(link.imageUrl, intent.getStringExtra("image_image_path"));
    }

    @Test
    public void sendReqRefusesUnknownTransactionAndMissingXL() {
        // Without XL the request is refused and a toast is shown instead of starting anything.
        assertFalse(api.sendReq(share(XLConstants.T_TEXT, new XLTextObject("hello"))));
        assertEquals("请先安装乡聊app", ShadowToast.getTextOfLatestToast());

        XLApp.install(activity);
        // Unknown and null transactions are refused even with XL installed; the null check after
        // them confirms that none of the three calls started an activity.
        assertFalse(api.sendReq(share("t_other", new XLTextObject("hello"))));
        assertFalse(api.sendReq(share(null, new XLTextObject("hello"))));
        assertNull(nextStarted());
    }

    @Test
    public void sendReqAsksXLForLogin() {
        XLApp.install(activity);
        assertTrue(api.sendReq(new SendAuth.Req()));

        Intent intent = nextStarted();
        assertEquals(new ComponentName(XLApp.PACKAGE, XLApp.AUTH_ACTIVITY), intent.getComponent());
        assertEquals("third_login", intent.getStringExtra("action_auth_third"));
        assertEquals(activity.getPackageName(), intent.getStringExtra("third_packageName"));
        assertEquals(APP_ID, intent.getStringExtra("appId"));
        assertEquals(1, intent.getIntExtra("type", 0));
    }

    @Test
    public void handleIntentDeliversXLAnswers() {
        XLApp.install(activity);
        api.sendReq(new SendAuth.Req());
        // For this auth answer, handleIntent returns false. The code contains APP_ID because
        // XLApp.answer builds it as "code_" plus the request's appId extra, e.g. "code_test_app".
        assertFalse(api.handleIntent(XLApp.answer(nextStarted(), BaseResp.ErrCode.ERR_AUTH_DENIED), handler));
        SendAuth.Resp auth = (SendAuth.Resp) responses.get(0);
        assertEquals(BaseResp.ErrCode.ERR_AUTH_DENIED, auth.errCode);
        assertTrue(auth.code.contains(APP_ID));

        api.sendReq(share(XLConstants.T_TEXT, new XLTextObject("hello")));
        api.handleIntent(XLApp.answer(nextStarted(), BaseResp.ErrCode.ERR_OK), handler);
        // Index 1 holds the share answer, since the auth answer was delivered first.
        SendMessageToXL.Resp sent = (SendMessageToXL.Resp) responses.get(1);
        assertEquals(BaseResp.ErrCode.ERR_OK, sent.errCode);
        assertEquals(XLConstants.T_TEXT, sent.transaction);

        // An intent carrying another command type and an intent with no extras both reach no
        // handler, so the count stays at the two earlier answers.
        Bundle other = new Bundle();
        other.putInt("xlapi_command_type", XLConstants.COMMAND_SEND_TEXT);
        api.handleIntent(new Intent().putExtras(other), handler);
        api.handleIntent(new Intent(), handler);
        assertEquals(2, responses.size());
    }
}
