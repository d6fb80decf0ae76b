// Stands in for Google Play Billing's BillingFlowParams: what a purchase flow is launched with.
package billingclient;

import java.util.List;

import updates.UpdateParams;

public final class BillingFlowParams {
    public boolean a;
    public UpdateParams b;
    public List c;
    public List d;
}
