// Stands in for the immutable list of Google Play Billing's internals (ImmutableList.copyOf),
// which the purchase flow params hold.
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class s_2 {
    public static List k(Collection elements) {
        return Collections.unmodifiableList(new ArrayList(elements));
    }
}
