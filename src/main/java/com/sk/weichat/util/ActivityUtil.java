/*
 * Keeps Activities subscribed to the default EventBus and tracks the live ones so they can all be
 * finished at once. An Activity subscribes itself through onActivityCreated or register. Tracker,
 * installed as lifecycle callbacks, adds each created Activity to its list. When that Activity is
 * destroyed, Tracker drops it from the list and unsubscribes it, so a subscription lasts exactly
 * as long as the screen.
 */
package com.sk.weichat.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ActivityUtil {

    // 注册到 EventBus，界面销毁时由 Tracker 自动取消
    public static void register(Activity activity) {
        // The isRegistered check makes a second call, for example from both onActivityCreated and
        // register, do nothing.
        if (!EventBus.getDefault().isRegistered(activity)) {
            EventBus.getDefault().register(activity);
        }
    }

    public static void onActivityCreated(Activity activity) {
        register(activity);
    }

    // MyApplication 注册的回调：记录打开的界面，界面销毁时取消其 EventBus 注册
    public static class Tracker implements Application.ActivityLifecycleCallbacks {
        /**
         * Activities in creation order, from onActivityCreated until onActivityDestroyed.
         */
        private final List<Activity> activities = new ArrayList<>();

        public void finishAll() {
            // The loop runs over a copy, so onActivityDestroyed can remove entries from activities
            // without breaking the iteration.
            for (Activity activity : new ArrayList<>(activities)) {
                activity.finish();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
            // Checked first because an Activity that never called register has nothing to
            // unregister.
            if (EventBus.getDefault().isRegistered(activity)) {
                EventBus.getDefault().unregister(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
