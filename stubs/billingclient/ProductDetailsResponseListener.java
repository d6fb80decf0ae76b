// Stands in for Google Play Billing's ProductDetailsResponseListener: receives the answer of a
// product details query.
package billingclient;

import java.util.List;

import billing.BillingResponse;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResponse billingResult, List productDetailsList);
}
