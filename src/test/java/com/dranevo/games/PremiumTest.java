/*
 * Drives the premium upgrade screen and the premium check it feeds, under Robolectric. Purchases
 * are placed in BillingClient before the screen opens, because the screen finds them through its
 * purchases query. Each screen is opened with an intent whose data is the entrypoint; the tests
 * then check its buttons, toasts, whether it finishes, and LauncherActivity.isPremiumUser. The
 * launcher side is covered as well: a free user asking for a fourth collection reaches the upsell,
 * a premium user gets the edit dialog, and a purchases result that finds nothing clears premium.
 * The After hook empties the purchases, so no test inherits another's premium state.
 */
package com.dranevo.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.dranevo.games.premium.GetPremiumActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.launcher.AppCollection;
import billing.BillingResponse;
import premium.BillingClient;

/** The premium screen, its purchase through billing, and the premium check it feeds. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    /**
     * The JSON a Purchase is parsed from, for the premium_upgrade product; the pending test
     * derives its purchase by replacing only the state value.
     */
    private static final String PAID = "{\"productId\":\"premium_upgrade\",\"purchaseState\":1,\"purchaseToken\":\"t\"}";

    @After
    public void forgetPurchases() {
        // Purchases live in static state on BillingClient, so without this they would carry into
        // the next test.
        BillingClient.clearPurchases();
    }

    /** The launcher with three collections, its "new collection" entry clicked: what it started, or null. */
    private static Intent newCollectionWithThreeCollections() {
        // The default collection plus Two and Three make three, so the click below asks for a
        // fourth.
        LauncherActivity launcher = LauncherTestSupport.startLauncher().get();
        launcher.library.addCollection(new AppCollection("Two", "two"));
        launcher.library.addCollection(new AppCollection("Three", "three"));
        LauncherTestSupport.settle();
        launcher.findViewById(R.id.profile_new_collection).performClick();
        LauncherTestSupport.settle();
        // Null when the click started no activity, which is what happens once a premium user gets
        // the edit dialog instead.
        return Shadows.shadowOf(launcher).getNextStartedActivity();
    }

    /** An upsell as the app's menus build it. */
    private static Intent upsell(String entrypoint) {
        // The entrypoint travels as the intent's data URI; the screen reports it with its view
        // event.
        return new Intent(RuntimeEnvironment.getApplication(), GetPremiumActivity.class).setData(Uri.parse(entrypoint));
    }

    private static GetPremiumActivity open(Intent intent) {
        GetPremiumActivity activity = Robolectric.buildActivity(GetPremiumActivity.class, intent).setup().get();
        // after the launcher, frames wait for the clock: let one lay out the carousel
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private static String text(GetPremiumActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void upsellOpensWithHighlightsAndTheOfferAndACancelledPurchaseLeavesTheUserFree() {
        // A free user who reaches the collection limit is sent to the upsell tagged
        // "collection_new".
        Intent upsell = newCollectionWithThreeCollections();
        assertEquals(GetPremiumActivity.class.getName(), upsell.getComponent().getClassName());
        assertEquals("collection_new", upsell.getDataString());

        GetPremiumActivity activity = open(upsell);
        // The view event is found among the log lines under the analytics tag, and it must carry
        // the entrypoint.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.contains("view_premium") && log.msg.contains("premium_entrypoint=collection_new")));
        RecyclerView highlights = activity.findViewById(R.id.highlights);
        // Child 0 exists only after the carousel has laid out, which is why open idles the looper
        // for a frame.
        assertEquals(activity.getString(R.string.get_premium_highlight_grid),
                ((TextView) highlights.getChildAt(0).findViewById(R.id.text)).getText().toString());
        // The offer loaded for the screen must be the premium_upgrade product.
        assertEquals("premium_upgrade", activity.productDetails.b.optString("productId"));
        assertEquals(activity.getString(R.string.get_premium_btn_purchase), text(activity, R.id.purchase_button));
        assertEquals(activity.getString(R.string.get_premium_btn_cancel), text(activity, R.id.cancel_button));

        // The stand-in's purchase flow answers "user cancelled": nothing is shown, nothing changes.
        int toasts = ShadowToast.shownToastCount();
        // The toast count is read before the click, so any toast raised by the cancelled flow
        // would show up as a difference.
        activity.findViewById(R.id.purchase_button).performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.get_premium_btn_purchase), text(activity, R.id.purchase_button));
        assertFalse(LauncherActivity.isPremiumUser(activity));

        // The cancel button just closes the screen, leaving premium unchanged.
        activity.findViewById(R.id.cancel_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pendingPurchaseShowsPendingAndStaysFree() throws Exception {
        // Differs from PAID only in the state value, so anything that changes is down to the state
        // alone.
        Purchase pending = new Purchase(PAID.replace("\"purchaseState\":1", "\"purchaseState\":4"));
        BillingClient.addPurchase(pending);
        GetPremiumActivity activity = open(upsell("app_icon"));

        assertEquals(activity.getString(R.string.get_premium_btn_purchase_pending), text(activity, R.id.purchase_button));
        assertEquals(activity.getString(R.string.get_premium_btn_cancel_back), text(activity, R.id.cancel_button));
        assertFalse(LauncherActivity.isPremiumUser(activity));
        // A pending purchase is left unacknowledged and the screen stays open.
        assertFalse(pending.c.optBoolean("acknowledged"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void acknowledgedPurchaseMakesThePremiumUserAndOpensThePremiumFeatures() throws Exception {
        Purchase purchase = new Purchase(PAID);
        BillingClient.addPurchase(purchase);
        GetPremiumActivity activity = open(upsell("app_label"));

        // Opening the screen with a completed purchase is enough: it is acknowledged, the button
        // turns unclickable, the success toast shows and the screen closes, all without a click.
        assertTrue(purchase.c.optBoolean("acknowledged"));
        assertEquals(activity.getString(R.string.get_premium_btn_purchase_acknowledged), text(activity, R.id.purchase_button));
        assertFalse(activity.findViewById(R.id.purchase_button).isClickable());
        assertEquals(activity.getString(R.string.get_premium_success_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertTrue(LauncherActivity.isPremiumUser(activity));

        // The settings screen now includes the premium-only launcher_icon preference; the
        // preference fragment is the first fragment in the activity.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().getFragments().get(0);
        assertNotNull(fragment.findPreference("launcher_icon"));

        // A fourth collection: the edit dialog opens instead of the premium screen.
        assertNull(newCollectionWithThreeCollections());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void launcherPurchasesQueryClearsThePremiumStateWhenNoPurchaseIsFound() throws Exception {
        // The purchase is present when the launcher starts, so the launcher's own query marks the
        // user premium.
        BillingClient.addPurchase(new Purchase(PAID));
        LauncherActivity launcher = LauncherTestSupport.startLauncher().get();
        assertTrue(LauncherActivity.isPremiumUser(launcher));

        // Emptying the purchases changes only the billing side; the stored premium state stays
        // until a purchases result arrives.
        BillingClient.clearPurchases();
        // A failed connection leaves the state; a query finding nothing clears it.
        launcher.launchListener.onPurchasesResult(new BillingResponse(3));
        assertTrue(LauncherActivity.isPremiumUser(launcher));
        launcher.launchListener.onPurchasesResult(new BillingResponse(0));
        assertFalse(LauncherActivity.isPremiumUser(launcher));
    }
}
