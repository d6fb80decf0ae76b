package premium;

/**
 * Holds the premium screen for the billing listeners and tasks that reach it later.
 */
public final class PremiumHolder {
    public final Object target;

    public PremiumHolder(Object target) {
        this.target = target;
    }
}
