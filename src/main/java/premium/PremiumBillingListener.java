/*
 * Relays billing callbacks to GetPremiumActivity. Product detail results are forwarded with a list
 * that is never null. A result with response code 0 queues a task on the UI thread and closes the
 * activity.
 */
package premium;

import com.dranevo.games.premium.GetPremiumActivity;

import java.util.ArrayList;
import java.util.List;

import billing.BillingResponse;
import billingclient.AcknowledgePurchaseResponseListener;
import billingclient.ProductDetailsResponseListener;

public final class PremiumBillingListener implements ProductDetailsResponseListener, AcknowledgePurchaseResponseListener {
    public final GetPremiumActivity activity;

    public PremiumBillingListener(GetPremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProductDetailsResponse(BillingResponse billingResult, List productDetailsList) {
        // A null list becomes an empty one, so handleBillingResult never gets null from this path.
        if (productDetailsList == null)
            productDetailsList = new ArrayList<>();

        this.activity.handleBillingResult(billingResult, productDetailsList);
    }

    public void onBillingResult(BillingResponse billingResult) {
        // Any code other than 0 is silently ignored.
        if (billingResult.responseCode == 0) {
            final GetPremiumActivity activity = this.activity;

            // Post a task to the main thread
            activity.runOnUiThread(new androidx.activity.TaskRunnable(6, activity));

            // Checking isFinishing first avoids calling finish on an activity that is already
            // closing.
            if (!activity.isFinishing())
                activity.finish();
        }
    }
}
