// Stands in for Firebase Crashlytics' rollouts list holder: a list chosen by kind.
package common;

import java.util.ArrayList;

public final class ItemList {
    public final int kind;
    public final ArrayList items = new ArrayList();

    public ItemList(int kind) {
        this.kind = kind;
    }
}
