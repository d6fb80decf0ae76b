// Stands in for Firebase Crashlytics' logger and process-details provider: debug() writes to the
// log, processInfo.current() and appProcesses() read the running processes of this app.
package logging;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import report.ProcessDetails;
import report.ProcessDetailsRecord;

public final class Diagnostics {
    public static final Diagnostics instance = new Diagnostics();
    public static final ProcessInfo processInfo = new ProcessInfo();

    public void debug(String message) {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", message, null);
        }
    }

    public static List appProcesses(Context context) {
        ArrayList list = new ArrayList();
        List<ActivityManager.RunningAppProcessInfo> running = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (running != null) {
            int uid = context.getApplicationInfo().uid;
            for (ActivityManager.RunningAppProcessInfo info : running) {
                if (info.uid == uid) {
                    list.add(new ProcessDetailsRecord(info.processName, info.pid, info.importance, info.processName.equals(context.getPackageName())));
                }
            }
        }
        return list;
    }

    public static final class ProcessInfo {
        public ProcessDetails current(Context context) {
            int pid = android.os.Process.myPid();
            for (Object details : appProcesses(context)) {
                if (((ProcessDetailsRecord) details).pid == pid) {
                    return (ProcessDetailsRecord) details;
                }
            }
            String name = Application.getProcessName();
            return new ProcessDetailsRecord(name == null ? "" : name, pid, 0, false);
        }
    }
}
