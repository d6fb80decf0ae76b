// Stands in for the internal state of AndroidX's ProcessLifecycleOwner (minified): k started and
// l resumed counters, m pause sent, n stop sent, p the lifecycle registry.
package androidx.lifecycle;

public class b0_2 {
    public int k;
    public int l;
    public boolean m;
    public boolean n;
    public LifecycleRegistry p;
}
