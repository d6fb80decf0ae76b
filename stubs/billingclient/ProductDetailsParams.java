// Stands in for Google Play Billing's BillingFlowParams.ProductDetailsParams: the product (a) that
// a purchase flow is for.
package billingclient;

import builders.ParamsBuilder;

public final class ProductDetailsParams {
    public final ProductDetails a;

    public ProductDetailsParams(ParamsBuilder builder) {
        this.a = builder.productDetails;
    }
}
