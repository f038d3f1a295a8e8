/*
 * Tracks, with a delay, whether the app's activities are in the foreground. Each resume or pause
 * cancels its own pending task and posts it again 800 ms later on the main thread, so isForground
 * changes only when that task runs. Resume and pause each have their own task and do not cancel
 * each other. XLAPIImpl creates one instance in registerApp and calls detach before unregistering
 * it.
 */
package com.talteto.talk.xl.opensdk.v2.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Activity 生命周期回调
 */
public class ActivityLifeCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = Application.ActivityLifecycleCallbacks.class.getSimpleName();
    private Context context;
    /**
     * Delay in milliseconds between a resume or pause and the moment it is applied to isForground.
     */
    private static final int DELAYED = 800;
    /**
     * Written only by the two runnables, which run on the main thread.
     */
    private boolean isForground = false;
    /**
     * The handler uses the main looper, so both runnables run on the UI thread in the order they
     * come due.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ActivityLifeCallbacks(Context context) {
        this.context = context;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Removing the pending task first means a burst of resumes leaves one task, which runs 800
        // ms after the last resume.
        handler.removeCallbacks(onResumedRunnable);
        handler.postDelayed(onResumedRunnable, DELAYED);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Example: a pause at t=0 and the next activity's resume at t=50 give a pause task at 800
        // that sets false and a resume task at 850 that sets true. A switch between activities
        // therefore ends in the foreground.
        handler.removeCallbacks(onPauseRunnable);
        handler.postDelayed(onPauseRunnable, DELAYED);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }


    private Runnable onPauseRunnable = new Runnable() {
        @Override
        public void run() {
            if (isForground) {
                isForground = false;
            }
        }
    };

    private Runnable onResumedRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isForground) {
                isForground = true;
            }
        }
    };


    /**
     * Dropping both pending tasks keeps them from running after XLAPIImpl.unregisterApp has
     * removed these callbacks.
     */
    public final void detach() {
        handler.removeCallbacks(onResumedRunnable);
        handler.removeCallbacks(onPauseRunnable);
        context = null;
    }
}
