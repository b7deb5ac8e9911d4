package com.rentavik.onetimepurchase;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.billing.BillingStandIn;

/**
 * The one-time premium offer for the app named by the "packageId" extra: Buy asks billing for
 * that product, a paid answer records it and hands over to OneTimeSDK's move listener, Skip or
 * back hands over to OneTimeSDK's notify listener and closes the offer.
 */
public class PremiumOneTime extends AppCompatActivity {

    /**
     * Called when the offer is skipped.
     */
    public interface OneTimeNotifiListener {
        void sendOneTimeNotification();
    }

    String packageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium_one_time);
        packageId = getIntent().getStringExtra("packageId");
        findViewById(R.id.premiumBuy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });
        findViewById(R.id.premiumSkip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();
            }
        });
    }

    /**
     * Asks billing for the product. A paid answer sets "purchased" in prefs.xml and moves on through
     * the listener that OneTimeSDK.initialize set, or closes the offer when there is none. An unpaid
     * answer unlocks nothing: the purchase flags stay as they are and a Toast says so.
     */
    void buy() {
        BillingStandIn.purchase(this, packageId, new BillingStandIn.PurchaseListener() {
            @Override
            public void onPurchaseResult(boolean paid) {
                if (!paid) {
                    Toast.makeText(PremiumOneTime.this, R.string.purchase_not_completed, Toast.LENGTH_SHORT).show();
                    return;
                }
                getSharedPreferences("prefs.xml", MODE_PRIVATE).edit().putBoolean("purchased", true).apply();
                BrowserData.MoveListener moveListener = OneTimeSDK.Companion.getMoveListener();
                if (moveListener != null) {
                    moveListener.moveTOOtherAcivity(PremiumOneTime.this);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Hands over to the listener that OneTimeSDK.initialize set, if any, and closes the offer.
     */
    void skip() {
        OneTimeNotifiListener listener = OneTimeSDK.Companion.getNotifyListener();
        if (listener != null) {
            listener.sendOneTimeNotification();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        skip();
    }
}
