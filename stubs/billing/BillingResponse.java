// Stands in for Google Play Billing's BillingResult: the response code of a billing call
// (0 OK, 1 USER_CANCELED, ...). The one result type of the billing stand-in.
package billing;

public final class BillingResponse {
    public final int responseCode;

    public BillingResponse(int responseCode) {
        this.responseCode = responseCode;
    }
}
