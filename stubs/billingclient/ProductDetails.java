// Stands in for Google Play Billing's ProductDetails: the details of one product, kept as its
// JSON (b), and its one-time purchase offer (price and offer token) when one is known.
package billingclient;

import org.json.JSONObject;

public final class ProductDetails {
    public final JSONObject b;
    public OneTimeOffer oneTimeOffer;

    public ProductDetails(JSONObject b) {
        this.b = b;
    }

    public OneTimeOffer getOneTimeOffer() {
        return this.oneTimeOffer;
    }

    // Stands in for ProductDetails.OneTimePurchaseOfferDetails.
    public static final class OneTimeOffer {
        public String formattedPrice;
        public String offerToken;
    }
}
