package com.bradanix.fish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays Android's part for the example and the tests: builds each activity of this app that the app
 * starts, hands the result of one started for result back to the activity that asked for it, and
 * runs the main looper while background work finishes. Starts of other apps are printed only.
 */
final class AndroidHost {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Activity> live = new ArrayList<>();
    private final List<ShadowActivity.IntentForResult> forResult = new ArrayList<>();
    /** What the app started in other apps (WeChat, the package installer), oldest first. */
    final List<Intent> otherApps = new ArrayList<>();

    AndroidHost(Activity first) {
        live.add(first);
    }

    Activity lastLaunched() {
        return live.get(live.size() - 1);
    }

    /** Runs queued and background work until the condition holds or about 5 s have passed. */
    void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            step();
            Thread.sleep(10);
        }
        step();
    }

    /** Runs queued and background work until nothing has happened for about half a second. */
    void settle() throws InterruptedException {
        for (int quiet = 0; quiet < 25; quiet++) {
            if (step()) {
                quiet = 0;
            }
            Thread.sleep(20);
        }
    }

    private boolean step() {
        boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            busy = true;
            launch(started);
        }
        return busy;
    }

    private void launch(Intent intent) {
        Class<? extends Activity> type = activityClass(intent);
        if (type == null) {
            System.out.println("[android] started " + intent + " " + intent.getExtras());
            otherApps.add(intent);
            return;
        }
        Activity caller = null;
        for (Activity a : live) {
            if (!a.isFinishing()) {
                caller = a;
            }
        }
        System.out.println("[android] launching " + type.getName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        live.add(activity);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult asked;
        while ((asked = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            forResult.add(asked);
        }
        for (ShadowActivity.IntentForResult request : forResult) {
            if (request.intent.filterEquals(intent) && activity.isFinishing() && caller != null) {
                forResult.remove(request);
                shadowOf(caller).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                return;
            }
        }
    }

    private Class<? extends Activity> activityClass(Intent intent) {
        if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
            return null;
        }
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
