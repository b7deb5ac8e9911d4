package keto.weightloss.diet.plan.walking_files.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapter;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.billing.BillingStandIn;

/**
 * The premium offer shown in place of a locked item, over the caller's list. Buy asks billing for
 * the app's premium; a paid answer sets "purchased" in prefs.xml and unlocks the recipe shown in
 * the list, an unpaid one unlocks nothing and says so. Skip closes the offer.
 */
public class BuyPremiumDialog extends Dialog {

    final Activity activity;
    final RecyclerView recyclerView;

    public BuyPremiumDialog(Context context, RecyclerView recyclerView, Activity activity) {
        super(context);
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium_one_time);
        findViewById(R.id.premiumBuy).setOnClickListener(v -> BillingStandIn.purchase(activity, activity.getPackageName(), paid -> {
            if (!paid) {
                Toast.makeText(activity, R.string.purchase_not_completed, Toast.LENGTH_SHORT).show();
            } else {
                activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putBoolean("purchased", true).apply();
                if (recyclerView.getAdapter() instanceof RecipeRecyclerAdapter) {
                    ((RecipeRecyclerAdapter) recyclerView.getAdapter()).itemPremium = false;
                }
            }
            dismiss();
        }));
        findViewById(R.id.premiumSkip).setOnClickListener(v -> dismiss());
    }
}
