package support;

import androidx.emoji2.text.t_2;

import billingclient.PurchasesUpdatedListener;

/**
 * The billing client as the premium screen asks it for purchases. refresh queries the one-time
 * ("inapp") purchases again and hands them to the listener.
 */
public abstract class PurchaseClient {
    public abstract void queryPurchases(t_2 params, PurchasesUpdatedListener listener);

    public void refresh(PurchasesUpdatedListener listener) {
        t_2 paramsBuilder = new t_2(4);
        paramsBuilder.l = "inapp";
        queryPurchases(paramsBuilder.d(), listener);
    }
}
