package keto.weightloss.diet.plan.walking_files.carnival;

import android.os.Bundle;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.R;

/**
 * The recipe search screen opened from a day of the pack list: the recipe side's screen on the
 * list of all recipes, titled "Search recipes", with its search box focused.
 */
public class CarnivalActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without a link MainActivity opens the list of all recipes, titled by "tag".
        getIntent().putExtra("tag", getString(R.string.search_recipes));
        super.onCreate(savedInstanceState);
        mSearchBox.requestFocus();
    }
}
