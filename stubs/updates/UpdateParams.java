// Stands in for Google Play Billing's BillingFlowParams.SubscriptionUpdateParams (unused for a
// one-time product, kept in the flow params).
package updates;

public final class UpdateParams {
    public final int kind;

    public UpdateParams(int kind) {
        this.kind = kind;
    }
}
