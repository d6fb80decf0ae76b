// Stands in for a minified AndroidX activity internal whose static runPostedTask() a posted task
// (androidx.activity.TaskRunnable case 2) runs; the stand-in keeps no work of its own.
package androidx.activity;

public final class PostedTaskTarget {
    public static void runPostedTask(PostedTaskTarget target) {
    }
}
