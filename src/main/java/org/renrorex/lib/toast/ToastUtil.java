/*
 * Shows short messages through one static Toast, which is rebuilt from the application context on
 * each call that has a non-null context. When no toast is available, it writes a debug log
 * instead.
 */
package org.renrorex.lib.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.renrorex.lib.AppUtils;

public final class ToastUtil {
    private static Toast toast = null;


    @SuppressLint("ShowToast")
    private static Toast obtainToast(Context context) {
        // A null context returns the last toast created, which stays null until some call has
        // passed a context.
        if(context == null)
            return toast;
        toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        return toast;
    }

    public static void showToast(Context context, String msg, int duration) {
        Toast toast = obtainToast(context);
        if (toast != null) {
            toast.setDuration(duration);
            // String.valueOf turns a null msg into the text "null".
            toast.setText(String.valueOf(msg));
            toast.show();
        } else {
            Log.d("qggame-sunday.TToast", "toast msg: " + msg);
        }
    }

    public static void showTestToast(Context context, String msg){
        // Nothing is shown unless AppUtils reports test mode.
        if(AppUtils.getTestMode())
            ToastUtil.showToast(context, msg, Toast.LENGTH_SHORT);
    }
}
