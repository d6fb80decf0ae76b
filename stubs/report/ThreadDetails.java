// Stands in for a Crashlytics report thread: name, importance, frames.
package report;

import java.util.List;

public final class ThreadDetails {
    public final String name;
    public final int importance;
    public final List frames;

    public ThreadDetails(String name, int importance, List frames) {
        this.name = name;
        this.importance = importance;
        this.frames = frames;
    }
}
