package premium;

import com.dranevo.games.premium.GetPremiumActivity;

import java.util.List;

import billingclient.BillingResult;
import billingclient.PurchasesUpdatedListener;
import holders.Holder;

/**
 * Passes purchase updates to the holder's target. That target must be a GetPremiumActivity, or the
 * cast throws.
 */
public final class PurchaseUpdateListener implements PurchasesUpdatedListener {
    public final Holder holder;

    public PurchaseUpdateListener(Holder holder) {
        this.holder = holder;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchaseList) {
        ((GetPremiumActivity) this.holder.target).handleBillingResult(billingResult, purchaseList);
    }
}
