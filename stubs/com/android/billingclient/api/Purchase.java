// Stands in for Google Play Billing's Purchase: one purchase kept as its JSON (c), with
// productId, purchaseToken, acknowledged and the raw purchaseState (4 pending, otherwise purchased).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    public final JSONObject c;

    public Purchase(String originalJson) throws JSONException {
        this.c = new JSONObject(originalJson);
    }
}
