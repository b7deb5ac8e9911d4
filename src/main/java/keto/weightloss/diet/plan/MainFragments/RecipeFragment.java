package keto.weightloss.diet.plan.MainFragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapter;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.R;

/**
 * One recipe (argument "recipe"; "itemPremium" and "pCount" optional) as a list of rows: header,
 * ingredients, directions, options, nutrition, comments, info, related and explore rows, share,
 * photos and report. A recipe stored in the recipes table is shown as stored there. Before the
 * comments sit the native-ad row (shown once an ad has loaded) and, when adImg is set, the house ad.
 * An "itemPremium" recipe is locked only while none of the purchase flags in prefs.xml is set.
 */
public class RecipeFragment extends Fragment {

    /** The house ad shown in a "nativead" row: image, link and package ("cookingmode" adds the code). */
    public String adImg, adDeeplink, adPackage;
    /** The pop-in ad handed on to the recipes opened from this one. */
    public JSONObject mPopInAdObject;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recipe, container, false);
        MainActivity activity = (MainActivity) getActivity();
        BaseValues baseValues = activity.mBaseValues;
        Recipe recipe = (Recipe) requireArguments().getSerializable("recipe");
        try {
            baseValues.db_sqlite_operations.openReadable();
            Recipe stored = baseValues.db_sqlite_operations.selectRecipe(recipe.getShortCode());
            if (stored != null) {
                stored.setmPopInAdString(recipe.getmPopInAdString());
                recipe = stored;
            }
        } finally {
            baseValues.db_sqlite_operations.close();
        }
        try {
            if (recipe.getmPopInAdString() != null) {
                mPopInAdObject = new JSONObject(recipe.getmPopInAdString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<String> loadOrder = new ArrayList<>(Arrays.asList("mainImg", "ingredientsTitle"));
        ArrayList<Integer> loadPosition = new ArrayList<>(Arrays.asList(0, 0));
        for (int i = 0; i < recipe.getIngredientsArrayList().size(); i++) {
            loadOrder.add("ingredients");
            loadPosition.add(i);
        }
        // The directions row holds every step.
        loadOrder.addAll(Arrays.asList("directionsTitle", "directions", "optionsStartCooking", "optionsMealPlan",
                "multiplycount", "calorie", "composition", "nativeAdmobAd", "comments", "info", "RelatedTitle", "related",
                "explore", "share", "imageUploads", "dmca"));
        if (adImg != null) {
            loadOrder.add(loadOrder.indexOf("comments"), "nativead");
        }
        while (loadPosition.size() < loadOrder.size()) {
            loadPosition.add(0);
        }
        RecyclerView recyclerView = view.findViewById(R.id.recipeRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        Typeface regular = Typeface.createFromAsset(activity.getAssets(), "Roboto-Regular.ttf");
        FloatingActionButton fab = view.findViewById(R.id.recipeFab);
        SharedPreferences prefs = activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        boolean bought = prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false)
                || prefs.getBoolean("sixMonthSubscribed", false);
        RecipeRecyclerAdapter adapter = new RecipeRecyclerAdapter(activity, recipe, loadPosition, loadOrder,
                BaseValues.selected_language.equals("en") ? 1 : 0, baseValues, false, fab, regular,
                Typeface.DEFAULT_BOLD, Typeface.create(Typeface.DEFAULT, Typeface.BOLD),
                Typeface.create("sans-serif-condensed", Typeface.NORMAL), regular, activity.getSupportFragmentManager(),
                ImageLoader.getInstance(), null, this, null,
                requireArguments().getBoolean("itemPremium") && !bought, recyclerView, activity, requireArguments().getInt("pCount"));
        recyclerView.setAdapter(adapter);
        return view;
    }
}
