// Stands in for Google Play Billing's AcknowledgePurchaseResponseListener: receives the answer of
// a purchase acknowledgement.
package billingclient;

import billing.BillingResponse;

public interface AcknowledgePurchaseResponseListener {
    void onBillingResult(BillingResponse billingResult);
}
