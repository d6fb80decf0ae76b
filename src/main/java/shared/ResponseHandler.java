package shared;

import android.preference.PreferenceManager;

import com.android.billingclient.api.Purchase;
import com.dranevo.games.premium.GetPremiumActivity;

import java.util.List;

import app.launcher.LauncherCallbacks;
import billing.BillingResponse;
import billingclient.PurchasesUpdatedListener;

/**
 * Takes the launcher's purchases query result (kind 7, target the LauncherCallbacks, argument the
 * connection result): a purchased premium product sets the premium state in the default prefs
 * (premium_upgrade), none clears it. A failed query leaves the state as it is.
 */
public final class ResponseHandler implements PurchasesUpdatedListener {
    public final Object target;
    public final int kind;
    public final Object argument;

    public ResponseHandler(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public void onPurchasesUpdated(BillingResponse billingResult, List purchaseList) {
        if (billingResult.responseCode != 0)
            return;

        boolean premium = false;
        for (Object item : purchaseList) {
            Purchase purchase = (Purchase) item;
            // A raw purchase state of 4 marks a pending purchase, which is not paid yet
            if (GetPremiumActivity.PRODUCT_ID.equals(purchase.c.optString("productId")) && purchase.c.optInt("purchaseState", 1) != 4)
                premium = true;
        }

        PreferenceManager.getDefaultSharedPreferences(((LauncherCallbacks) this.target).activity).edit()
                .putBoolean("premium_upgrade", premium)
                .apply();
    }
}
