// Stands in for Firebase Crashlytics' data capture: it keeps the context, id provider, app data,
// stack trace trimmer and settings, and hands on what it is given (frames as a list, the trimmed
// throwable as the exception, the orientation as the device).
package crash;

import android.content.Context;

import stacktrace.StackTraceTrimmingStrategy;
import stacktrace.TrimmedThrowableData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import report.ExceptionDetails;
import report.Signal;
import services.ServiceHolder;

public final class EventDataCapture {
    public final Context context;
    public final InstallIdProvider idProvider;
    public final AppInfo appInfo;
    public final StackTraceTrimmingStrategy trimmer;
    public final ServiceHolder settings;
    public final List binaries = new ArrayList();

    public EventDataCapture(Context context, InstallIdProvider idProvider, AppInfo appInfo, StackTraceTrimmingStrategy trimmer, ServiceHolder settings) {
        this.context = context;
        this.idProvider = idProvider;
        this.appInfo = appInfo;
        this.trimmer = trimmer;
        this.settings = settings;
    }

    public static List frames(StackTraceElement[] frames, int importance) {
        return frames == null ? null : Arrays.asList(frames);
    }

    public static ExceptionDetails exception(TrimmedThrowableData trimmed, int depth) {
        return new ExceptionDetails(trimmed, depth);
    }

    public static Signal signal() {
        return new Signal();
    }

    public List binaries() {
        return binaries;
    }

    public Object device(int orientation) {
        return new Device(orientation);
    }

    public static final class Device {
        public final int orientation;

        public Device(int orientation) {
            this.orientation = orientation;
        }
    }
}
