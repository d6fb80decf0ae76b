// Stands in for the minified fully-drawn reporter of AndroidX Activity (named here under a
// measurement package): the flag a, guarded by the lock b, tells whether the activity has
// reported that it is fully drawn.
package com.google.android.gms.internal.measurement;

public final class j4_2 {
    public final Object b = new Object();
    public boolean a;
}
