// Stands in for a minified AndroidX activity internal whose static b(n_2) a posted task
// (androidx.activity.b_2 case 2) runs; the stand-in keeps no work of its own.
package androidx.activity;

public final class n_2 {
    public static void b(n_2 target) {
    }
}
