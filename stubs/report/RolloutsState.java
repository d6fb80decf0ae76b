// Stands in for a Crashlytics report event's rollouts state: the rollout assignments.
package report;

import java.util.List;

public final class RolloutsState {
    public final List assignments;

    public RolloutsState(List assignments) {
        this.assignments = assignments;
    }
}
