// Stands in for the Firebase Remote Config rollout assignment base type.
package keys;

public abstract class Rollout {
}
