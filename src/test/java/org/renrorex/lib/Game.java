package org.renrorex.lib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts AppActivity once per test JVM, as the game does (AppUtils keeps its first activity), and
 * reads back what the bridges sent to the engine.
 */
final class Game {
    /**
     * Kept static so every test in the JVM gets the activity that the first test created.
     */
    private static AppActivity activity;

    static AppActivity start() {
        if (activity == null) {
            activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        }
        // The activity outlives the test that created it: hand it this test's instrumentation, which
        // records what it starts.
        ReflectionHelpers.setField(activity, "mInstrumentation", ShadowInstrumentation.getInstrumentation());
        // Runs what the setup posted before the log is cleared, so those lines aren't kept for
        // this test.
        idle();
        // Drops what earlier tests and the start-up logged, so scripts() and messages() see only
        // this test's lines.
        ShadowLog.clear();
        return activity;
    }

    /** Runs what was posted to the main looper, the game thread included. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scripts that CocosJavascriptJavaBridge.evalString received, in order. */
    static List<String> scripts() {
        return messages("CocosJavascriptJavaBridge");
    }

    /** The first view of the given type in the activity's window. */
    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, a parent before its children; null when no view in the tree matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Oldest first, and only what was logged since start() last cleared the log.
     */
    static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
