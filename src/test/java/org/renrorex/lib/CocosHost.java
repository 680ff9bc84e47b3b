package org.renrorex.lib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the Cocos engine's part. It launches AppActivity (with -Dlink as the intent's
 * data when given), then makes each call of -Dcalls as the game's scripts do through Cocos'
 * reflection: a public static method of AppUtils or AppLovin, found by name and argument count,
 * with int, boolean and "String" arguments (no quotes inside a string). After each call the main looper runs what was posted,
 * and Android's log, with every script sent back to the engine, goes to standard output.
 *
 *   mvn -B -q test -Dtest=CocosHost -Dcalls='AppUtils.playRewardAd(1,7);AppUtils.getVersion()'
 */
@RunWith(RobolectricTestRunner.class)
public class CocosHost {

    @Test
    public void run() throws Exception {
        // The log goes to standard output, so a run prints it.
        ShadowLog.stream = System.out;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String link = System.getProperty("link");
        if (link != null && !link.isEmpty()) {
            intent.setData(Uri.parse(link));
        }
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        // Whatever the activity posted while starting runs before the first call.
        idle();

        for (String call : split(System.getProperty("calls", ""), ';')) {
            if (!call.trim().isEmpty()) {
                System.out.println("call: " + call.trim());
                invoke(call.trim());
                idle();
            }
        }
        // The lifecycle is driven to the end so that onPause and onDestroy reach AppUtils.
        controller.pause().stop().destroy();
    }

    private static void idle() {
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException e) {
            System.out.println("thrown on the main looper: " + e);
        }
    }

    private static void invoke(String call) throws Exception {
        int open = call.indexOf('(');
        // A call needs parentheses; without them indexOf gives -1 and substring throws. For
        // AppUtils.playRewardAd(1,7): class org.renrorex.lib.AppUtils, name playRewardAd, args 1
        // and 7.
        String target = call.substring(0, open);
        String name = target.substring(target.lastIndexOf('.') + 1);
        Class<?> bridge = Class.forName("org.renrorex.lib." + target.substring(0, target.lastIndexOf('.')));
        List<String> args = split(call.substring(open + 1, call.lastIndexOf(')')), ',');
        // The single empty part is dropped, so getVersion() counts as zero arguments.
        args.removeIf(arg -> arg.trim().isEmpty());

        for (Method method : bridge.getMethods()) {
            // The first public method with that name and argument count wins; overloads with the
            // same count are not told apart.
            if (method.getName().equals(name) && method.getParameterCount() == args.size()) {
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = convert(args.get(i).trim(), method.getParameterTypes()[i]);
                }
                try {
                    // The null receiver works only for static methods.
                    Object result = method.invoke(null, values);
                    if (method.getReturnType() != void.class) {
                        System.out.println("return: " + result);
                    }
                } catch (InvocationTargetException e) {
                    System.out.println("thrown: " + e.getCause());
                }
                return;
            }
        }
        System.out.println("no such method: " + call);
    }

    private static Object convert(String arg, Class<?> type) {
        if (type == int.class) {
            return Integer.parseInt(arg);
        }
        if (type == boolean.class) {
            return Boolean.parseBoolean(arg);
        }
        // Outer quotes are stripped only when the argument starts with one, e.g. "abc" becomes
        // abc. Unquoted text is passed as is.
        return arg.length() >= 2 && arg.startsWith("\"") ? arg.substring(1, arg.length() - 1) : arg;
    }

    /** Splits on the separator outside double quotes. */
    private static List<String> split(String text, char separator) {
        List<String> parts = new ArrayList<>();
        StringBuilder part = new StringBuilder();
        boolean quoted = false;
        for (char c : text.toCharArray()) {
            if (c == '"') {
                // The quote flips the flag before the separator test and stays in the part, for
                // convert to strip.
                quoted = !quoted;
            }
            if (c == separator && !quoted) {
                parts.add(part.toString());
                part.setLength(0);
            } else {
                part.append(c);
            }
        }
        parts.add(part.toString());
        return parts;
    }
}
