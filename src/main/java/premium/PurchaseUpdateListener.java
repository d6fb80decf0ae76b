/*
 * Forwards purchase update callbacks to GetPremiumActivity's handleBillingResult, reaching the
 * activity through the holder's target field.
 */
package premium;

import com.dranevo.games.premium.GetPremiumActivity;

import java.util.List;

import billing.BillingResponse;
import billingclient.PurchasesUpdatedListener;

public final class PurchaseUpdateListener implements PurchasesUpdatedListener {
    public final PremiumHolder holder;

    public PurchaseUpdateListener(PremiumHolder holder) {
        this.holder = holder;
    }

    /**
     * target must be a GetPremiumActivity or the cast throws; the purchase list is passed on
     * unchanged, even when null.
     */
    @Override
    public void onPurchasesUpdated(BillingResponse billingResult, List purchaseList) {
        ((GetPremiumActivity) this.holder.target).handleBillingResult(billingResult, purchaseList);
    }
}
