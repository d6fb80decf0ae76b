// Stands in for Google Play Billing's PurchasesUpdatedListener: receives the answer of a purchase
// flow and, here, of a purchases query.
package billingclient;

import java.util.List;

import billing.BillingResponse;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResponse billingResult, List purchaseList);
}
