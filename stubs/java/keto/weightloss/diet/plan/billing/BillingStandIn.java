/*
 * Stand-in for the app store's billing service: no store can be reached here, so every purchase
 * answers unpaid. Nothing in the app can make it answer paid; only the tests' own shadow of it
 * (TestSupport.PaidBilling) answers paid.
 */
package keto.weightloss.diet.plan.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class BillingStandIn {

    /**
     * Receives the answer to one purchase request.
     */
    public interface PurchaseListener {
        void onPurchaseResult(boolean paid);
    }

    private BillingStandIn() {
    }

    /**
     * Asks for productId and answers listener.onPurchaseResult(false) on the main thread.
     */
    public static void purchase(Activity activity, String productId, final PurchaseListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseResult(false);
            }
        });
    }
}
