// Stands in for the Firebase components LazySet: providers are queued until the set is
// resolved into actualSet.
package components;

import java.util.HashSet;
import java.util.Set;

public final class LazySet {
    public final Set providers = new HashSet();
    public Set actualSet;
}
