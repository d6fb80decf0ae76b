// Stands in for Firebase Crashlytics' datatransport report sender: its queue, plus the report
// serializer, destination and transform it is set up with (the destination is not set here).
package sending;

import serial.ReportJson;

public final class ReportSender {
    public static final ReportJson serializer = new ReportJson();
    public static String destinationName;
    public static Object destinationExtras;
    public static Object transform;

    public final ReportQueue queue;

    public ReportSender(ReportQueue queue) {
        this.queue = queue;
    }
}
