// Stand-in for Google Play Billing (not served by any registry here): a purchase recorded by a test.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String productId;
    private final String token;
    boolean acknowledged;

    Purchase(String productId, String token) {
        this.productId = productId;
        this.token = token;
    }

    /**
     * Always 1, Play Billing's PURCHASED; real purchases may also be pending.
     */
    public int getPurchaseState() {
        return 1;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return token;
    }
}
