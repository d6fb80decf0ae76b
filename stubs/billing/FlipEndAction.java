// Stands in for Google Play Billing's BillingClientStateListener: told when the connection to the
// billing service is set up (with its result) and when it is lost.
package billing;

public interface FlipEndAction {
    void onDisconnected();

    void onPurchasesResult(BillingResponse result);
}
