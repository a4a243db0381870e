package com.calbetor.lib.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class Tools {

    /** Whether this code runs in the app's process of that name (the main one is named after the package). */
    public static boolean inProcess(Context context, String processName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) return false;
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            // Decided by the entry holding this pid; with no such entry, or no process list, the
            // answer is false.
            if (info.pid == Process.myPid()) return processName.equals(info.processName);
        }
        return false;
    }
}
