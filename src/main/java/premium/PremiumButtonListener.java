/*
 * Handles clicks on the premium screen, with the behavior set by the action code given at
 * construction. Action 0 starts a purchase and any other code closes the activity. A purchase
 * needs a live activity, a non-null billing client whose y field or y() call is true, and loaded
 * product details. It then logs an analytics event, wraps the product details and any one-time
 * offer token into product parameters, checks them, builds BillingFlowParams and launches the
 * billing flow. A toast is shown if the launch returns a failure code.
 */
package premium;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.internal.play_billing.s_2;
import com.dranevo.games.R;
import com.dranevo.games.premium.GetPremiumActivity;

import java.util.ArrayList;

import app.launcher.AnalyticsHelper;
import billingclient.BillingFlowParams;
import billing.BillingResponse;
import billingclient.ProductDetails;
import billingclient.ProductDetailsParams;
import builders.ParamsBuilder;
import updates.UpdateParams;

public final class PremiumButtonListener implements View.OnClickListener {
    /**
     * 0 means purchase; every other value means close.
     */
    public final int action;
    public final GetPremiumActivity activity;

    public PremiumButtonListener(GetPremiumActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GetPremiumActivity activity = this.activity;

        switch (this.action) {
            // If the activity is finishing, the click does nothing at all.
            case 0:
                // Check if the activity hasn't been finished
                if (!activity.isFinishing()) {
                    // Read once here; if it is null or the conditions fail, the else branch shows
                    // the launch error toast instead.
                    BillingClient billingClient = activity.billingClient;

                    // Check if we can proceed with flow
                    if (billingClient != null && (billingClient.y || billingClient.y()) && activity.productDetails != null) {
                        // Log the purchase for analytics
                        final Context context = activity.getApplicationContext();
                        // The bundle is built under the same event name that logEvent receives
                        // below.
                        Bundle logData = AnalyticsHelper.buildEventBundle(context, "purchase_premium");
                        String entrypoint = activity.entrypoint;

                        if (!TextUtils.isEmpty(entrypoint)) // include it only if not empty or null
                            logData.putString("premium_entrypoint", entrypoint);

                        // The event is logged before the flow is launched, so it is recorded even
                        // when the launch later fails.
                        activity.firebaseAnalytics.logEvent(logData, "purchase_premium");

                        ArrayList<ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                        ParamsBuilder productDetailsParamsBuilder = new ParamsBuilder(1);

                        ProductDetails productDetails = activity.productDetails;
                        productDetailsParamsBuilder.productDetails = productDetails;

                        // If there is an offer token, pass it along
                        if (productDetails.getOneTimeOffer() != null) {
                            // The token is set only when both the offer and its token exist;
                            // otherwise the builder keeps its default.
                            String offerToken = productDetails.getOneTimeOffer().offerToken;
                            if (offerToken != null)
                                productDetailsParamsBuilder.offerToken = offerToken;
                        }

                        // Because productDetails was checked non-null on entry, this throws only
                        // if activity.productDetails became null after that check.
                        if (productDetailsParamsBuilder.productDetails == null)
                            throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");

                        productDetailsParamsList.add(new ProductDetailsParams(productDetailsParamsBuilder));

                        // The list always holds exactly the one entry added above, so empty is
                        // false and the loop checks that single entry.
                        ArrayList<ProductDetailsParams> paramsCopy = new ArrayList<>(productDetailsParamsList);
                        boolean empty = paramsCopy.isEmpty();
                        if (empty)
                            throw new IllegalArgumentException("Details of the products must be provided.");

                        for (ProductDetailsParams params : paramsCopy) {
                            if (params == null)
                                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                        }

                        BillingFlowParams flowParams = new BillingFlowParams();
                        flowParams.a = !empty && !paramsCopy.get(0).a.b.optString("packageName").isEmpty();

                        boolean hasOldPurchase = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
                        boolean noExternalTransaction = TextUtils.isEmpty(null);
                        if (hasOldPurchase && !noExternalTransaction)
                            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");

                        flowParams.b = new UpdateParams(15);
                        flowParams.d = new ArrayList<>();
                        flowParams.c = s_2.k(paramsCopy);

                        // Launch the flow and proceed to purchase action
                        BillingResponse result = activity.billingClient.launchBillingFlow(activity, flowParams);

                        // Show a toast if launching the billing flow failed
                        switch (result.responseCode) {
                            // These codes show the billing error toast; any code not listed,
                            // including 0, shows nothing.
                            case -2:
                            case -1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 12:
                                Toast.makeText(activity, R.string.get_premium_error_billing_toast, Toast.LENGTH_LONG)
                                        .show();
                                break;
                        }
                    } else {
                        // If the billing client isn't ready or available, let the user know
                        Toast.makeText(activity, R.string.get_premium_error_launch_toast, Toast.LENGTH_LONG)
                                .show();
                    }
                }
                break;
            // Every non-zero action closes the screen, guarded so finish is not repeated on an
            // activity already closing.
            default:
                if (!activity.isFinishing())
                    activity.finish();
                break;
        }
    }
}
