// Stands in for the minified builder that, as kind 4, builds Google Play Billing's
// QueryPurchasesParams: l is the product type, d() builds the params.
package androidx.emoji2.text;

public final class t_2 {
    public final int kind;
    public String l;

    public t_2(int kind) {
        this.kind = kind;
    }

    public t_2 d() {
        return this;
    }
}
