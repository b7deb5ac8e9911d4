package keto.weightloss.diet.plan.walking_files.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.billing.BillingStandIn;

/**
 * The premium offer for a locked item: Buy asks billing for the app's product; an unpaid answer
 * unlocks nothing and says so over the given list.
 */
public class BuyPremiumDialog extends Dialog {

    private final RecyclerView recyclerView;
    private final Activity activity;

    public BuyPremiumDialog(Context context, RecyclerView recyclerView, Activity activity) {
        super(context);
        this.recyclerView = recyclerView;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_premium_dialog);
        findViewById(R.id.premiumBuy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                BillingStandIn.purchase(activity, activity.getPackageName(), new BillingStandIn.PurchaseListener() {
                    @Override
                    public void onPurchaseResult(boolean paid) {
                        if (!paid) {
                            Snackbar.make(recyclerView, R.string.purchase_not_completed, Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }
}
