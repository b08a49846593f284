/*
 * Ends the whole app process from any thread by posting the kill to the main looper; the class
 * offers only that static call.
 */
package com.fenletia.obmetia;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

public final class Exit {
    private Exit() {
    }

    // Ends the app's process once the main looper is free, so the caller's remaining lines run.
    public static void exit() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Process.killProcess(Process.myPid());
            }
        });
    }
}
