// Stands in for a Firebase Remote Config rollout assignment: rollout, variant, parameter key and
// value, template version.
package keys;

public final class RolloutValue extends Rollout {
    public String rolloutId;
    public String variantId;
    public String parameterKey;
    public String parameterValue;
    public long version;
}
