/*
 * Sample third-party activity that uses the API the way an app would: it creates and registers the
 * API in onCreate, sends a text share and a login request, and opens XL. Answers come back through
 * handleIntent into onResp, which prints them. The run test installs XL and drives the activity
 * through each request. It feeds every started intent back through XLApp.answer as a new intent,
 * then tears the activity down so that onDestroy detaches the API.
 */
package com.talteto.talk.xl.opensdk.v2.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talteto.talk.xl.opensdk.v2.api.XLAPI;
import com.talteto.talk.xl.opensdk.v2.api.XLAPIEventHandler;
import com.talteto.talk.xl.opensdk.v2.api.XLAPIFactory;
import com.talteto.talk.xl.opensdk.v2.constants.XLConstants;
import com.talteto.talk.xl.opensdk.v2.modelbase.BaseReq;
import com.talteto.talk.xl.opensdk.v2.modelbase.BaseResp;
import com.talteto.talk.xl.opensdk.v2.modelmsg.SendAuth;
import com.talteto.talk.xl.opensdk.v2.modelmsg.SendMessageToXL;
import com.talteto.talk.xl.opensdk.v2.modelmsg.XLMediaMessage;
import com.talteto.talk.xl.opensdk.v2.modelmsg.XLTextObject;
import com.talteto.talk.xlmm.XLApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.TreeSet;

/**
 * Example: a third-party app shares text to XL, asks it for a login and reads its answers.
 * Run with: mvn -B -q test -Dtest=XLApiExample -Dxl.text="..."
 */
@RunWith(RobolectricTestRunner.class)
public class XLApiExample {

    /** The third-party app's Activity. */
    public static class ExampleActivity extends Activity implements XLAPIEventHandler {
        private static final String APP_ID = "example_app_id";
        private XLAPI api;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Creates and registers the API before handling the launch intent, so an answer that
            // started this activity is read by a ready instance.
            api = XLAPIFactory.createDSAPI(this, APP_ID);
            api.registerApp(APP_ID);
            api.handleIntent(getIntent(), this);
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            // Replaces the stored intent so later getIntent calls see this answer rather than the
            // launch intent.
            setIntent(intent);
            api.handleIntent(intent, this);
        }

        @Override
        protected void onDestroy() {
            // Detaching before super.onDestroy releases the shared instance; otherwise a later
            // createDSAPI would keep returning it.
            api.detach();
            super.onDestroy();
        }

        boolean shareText(String text) {
            SendMessageToXL.Req req = new SendMessageToXL.Req();
            req.transaction = XLConstants.T_TEXT;
            req.mediaMessage = new XLMediaMessage(new XLTextObject(text));
            // If checkArgs fails, sendReq is never called and nothing is started.
            return req.checkArgs() && api.sendReq(req);
        }

        boolean login() {
            return api.sendReq(new SendAuth.Req());
        }

        boolean openXL() {
            return api.openXLApp();
        }

        @Override
        public void onReq(BaseReq req) {
        }

        @Override
        public void onResp(BaseResp resp) {
            // Only login answers carry a code, so other responses print without that part.
            String code = resp instanceof SendAuth.Resp ? ", code " + ((SendAuth.Resp) resp).code : "";
            System.out.println("onResp: type " + resp.getType() + ", errCode " + resp.errCode
                    + ", errStr " + resp.errStr + ", transaction " + resp.transaction + code);
        }
    }

    @Test
    public void run() {
        // XL is installed on the application before the activity is built, so the checks made
        // during onCreate and later see the package.
        XLApp.install(RuntimeEnvironment.getApplication());
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity activity = controller.get();

        // The text comes from the xl.text system property, with a default when it is unset.
        activity.shareText(System.getProperty("xl.text", "Hello from the XL open SDK"));
        // The answer arrives through onNewIntent, which passes it to handleIntent and, from there,
        // to onResp for printing.
        controller.newIntent(XLApp.answer(received("Share"), BaseResp.ErrCode.ERR_OK));

        activity.login();
        controller.newIntent(XLApp.answer(received("Login"), BaseResp.ErrCode.ERR_OK));

        activity.openXL();
        // Opening XL gets no answer, so the started intent is only printed.
        received("Open");
        controller.pause().stop().destroy();
    }

    /** Prints the activity that XL was asked to start, with its extras, and returns its intent. */
    private static Intent received(String what) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println(what + ": XL received " + intent.getComponent().flattenToShortString());
        Bundle extras = intent.getExtras();
        // Keys are sorted so the printed extras have a stable order; missing extras print nothing.
        for (String key : extras == null ? new TreeSet<String>() : new TreeSet<>(extras.keySet())) {
            System.out.println("    " + key + " = " + extras.get(key));
        }
        return intent;
    }
}
