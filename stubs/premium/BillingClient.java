// Stands in for Google Play Billing's client (BillingClient), which no registry serves here.
// The connection succeeds; a product query returns details for the ids asked (no price); the
// purchases query finds only what a test's own call to addPurchase added; a purchase flow answers
// USER_CANCELED (1); acknowledging a held purchase works.
package premium;

import android.app.Activity;

import androidx.emoji2.text.t_2;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import billing.BillingResponse;
import billing.FlipEndAction;
import billingclient.AcknowledgePurchaseResponseListener;
import billingclient.BillingFlowParams;
import billingclient.ProductDetails;
import billingclient.ProductDetailsResponseListener;
import billingclient.PurchasesUpdatedListener;
import support.PurchaseClient;

public final class BillingClient extends PurchaseClient {
    private static final List<Purchase> purchases = new ArrayList<>();

    public final PurchasesUpdatedListener listener;
    public boolean y;

    public BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the purchase a later purchases query finds. */
    public static synchronized void addPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    /** For tests only: forget every purchase added. */
    public static synchronized void clearPurchases() {
        purchases.clear();
    }

    public boolean y() {
        return this.y;
    }

    public void startConnection(FlipEndAction stateListener) {
        this.y = true;
        stateListener.onPurchasesResult(new BillingResponse(0));
    }

    public void endConnection() {
        this.y = false;
    }

    public void queryProductDetails(List<String> productIds, String productType, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> details = new ArrayList<>();
        try {
            for (String productId : productIds)
                details.add(new ProductDetails(new JSONObject().put("productId", productId).put("type", productType)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        detailsListener.onProductDetailsResponse(new BillingResponse(0), details);
    }

    @Override
    public void queryPurchases(t_2 params, PurchasesUpdatedListener purchasesListener) {
        List<Purchase> found;
        synchronized (BillingClient.class) {
            found = new ArrayList<>(purchases);
        }
        purchasesListener.onPurchasesUpdated(new BillingResponse(0), found);
    }

    public BillingResponse launchBillingFlow(Activity activity, BillingFlowParams params) {
        this.listener.onPurchasesUpdated(new BillingResponse(1), null);
        return new BillingResponse(0);
    }

    public void acknowledgePurchase(String purchaseToken, AcknowledgePurchaseResponseListener ackListener) {
        int responseCode = 8; // ITEM_NOT_OWNED
        synchronized (BillingClient.class) {
            for (Purchase purchase : purchases) {
                if (purchaseToken.equals(purchase.c.optString("purchaseToken"))) {
                    try {
                        purchase.c.put("acknowledged", true);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    responseCode = 0;
                }
            }
        }
        ackListener.onBillingResult(new BillingResponse(responseCode));
    }
}
