// Stands in for Google Play Billing's BillingFlowParams.ProductDetailsParams.Builder.
package builders;

import billingclient.ProductDetails;

public final class ParamsBuilder {
    public final int kind;
    public ProductDetails productDetails;
    public String offerToken;

    public ParamsBuilder(int kind) {
        this.kind = kind;
    }
}
