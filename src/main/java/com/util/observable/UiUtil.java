/*
 * Always posts to the main looper, even from the main thread, so the runnable runs later and never
 * inline.
 */
package com.util.observable;

import android.os.Handler;
import android.os.Looper;

public class UiUtil {

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
