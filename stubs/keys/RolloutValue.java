// Stands in for a Firebase Remote Config rollout assignment: rollout, variant, parameter key and
// value, template version.
package keys;

public final class RolloutValue extends Rollout {
    public final String rolloutId;
    public final String variantId;
    public final String parameterKey;
    public final String parameterValue;
    public final long version;

    public RolloutValue(String rolloutId, String variantId, String parameterKey, String parameterValue, long version) {
        this.rolloutId = rolloutId;
        this.variantId = variantId;
        this.parameterKey = parameterKey;
        this.parameterValue = parameterValue;
        this.version = version;
    }
}
