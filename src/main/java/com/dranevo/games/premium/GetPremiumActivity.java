package com.dranevo.games.premium;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.dranevo.games.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;
import java.util.List;

import app.launcher.AnalyticsHelper;
import app.tasks.DispatchRunnable;
import billing.BillingResponse;
import billing.FlipEndAction;
import billingclient.ProductDetails;
import premium.BillingClient;
import premium.HighlightAdapter;
import premium.PremiumBillingListener;
import premium.PremiumButtonListener;
import premium.PremiumHolder;
import premium.PurchaseUpdateListener;

/**
 * The premium screen. Its intent data names the entry point that opened it. It shows the
 * highlights, connects to billing, loads the premium product and its purchase state, and starts
 * the purchase. Only a purchased premium product from billing sets the premium state.
 */
public class GetPremiumActivity extends AppCompatActivity implements FlipEndAction {
    public static final String PRODUCT_ID = "premium_upgrade";

    public BillingClient billingClient;
    public PurchaseUpdateListener purchaseListener;
    public ProductDetails productDetails;
    public FirebaseAnalytics firebaseAnalytics;
    public String entrypoint;
    public Button purchaseButton;
    public Button cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_premium);

        this.entrypoint = getIntent().getDataString();
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle logData = AnalyticsHelper.buildEventBundle(getApplicationContext(), "view_premium");
        if (!TextUtils.isEmpty(this.entrypoint)) // include it only if not empty or null
            logData.putString("premium_entrypoint", this.entrypoint);
        this.firebaseAnalytics.logEvent(logData, "view_premium");

        RecyclerView highlights = findViewById(R.id.highlights);
        highlights.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        highlights.setAdapter(new HighlightAdapter());

        this.purchaseButton = findViewById(R.id.purchase_button);
        this.purchaseButton.setOnClickListener(new PremiumButtonListener(this, 0));
        this.cancelButton = findViewById(R.id.cancel_button);
        this.cancelButton.setOnClickListener(new PremiumButtonListener(this, 1));
        // Nothing is known to be bought yet
        new DispatchRunnable(this, 2, null).run();

        this.purchaseListener = new PurchaseUpdateListener(new PremiumHolder(this));
        this.billingClient = new BillingClient(this.purchaseListener);
        this.billingClient.startConnection(this);
    }

    @Override
    protected void onDestroy() {
        if (this.billingClient != null) {
            this.billingClient.endConnection();
            this.billingClient = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDisconnected() {
        Log.w("GetPremiumActivity", "Billing service disconnected");
    }

    /**
     * Once billing is set up, the premium product's details are loaded and the purchases are
     * queried again on the main thread.
     */
    @Override
    public void onPurchasesResult(BillingResponse result) {
        if (result.responseCode != 0) {
            Log.w("GetPremiumActivity", "Billing setup failed with response code " + result.responseCode);
            return;
        }
        this.billingClient.queryProductDetails(Collections.singletonList(PRODUCT_ID), "inapp", new PremiumBillingListener(this));
        runOnUiThread(new androidx.activity.TaskRunnable(7, new PremiumHolder(this)));
    }

    /**
     * Takes both the product details and the purchases. A purchased premium product sets the
     * premium state and is acknowledged if it is not yet; a pending one only shows as pending.
     * Any non-zero response code (a cancelled purchase included) changes nothing.
     */
    public void handleBillingResult(BillingResponse billingResult, List list) {
        if (billingResult.responseCode != 0) {
            Log.i("GetPremiumActivity", "Billing answered with response code " + billingResult.responseCode);
            return;
        }
        for (Object item : list) {
            if (item instanceof ProductDetails) {
                this.productDetails = (ProductDetails) item;
                runOnUiThread(new DispatchRunnable(this, 2, null));
            } else if (item instanceof Purchase) {
                Purchase purchase = (Purchase) item;
                if (!PRODUCT_ID.equals(purchase.c.optString("productId")))
                    continue;
                runOnUiThread(new DispatchRunnable(this, 2, purchase));
                // A raw purchase state of 4 marks a pending purchase, which is not paid yet
                if (purchase.c.optInt("purchaseState", 1) == 4)
                    continue;
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putBoolean("premium_upgrade", true)
                        .apply();
                if (!purchase.c.optBoolean("acknowledged") && this.billingClient != null)
                    this.billingClient.acknowledgePurchase(purchase.c.optString("purchaseToken"), new PremiumBillingListener(this));
            }
        }
    }
}
