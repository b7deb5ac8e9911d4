package keto.weightloss.diet.plan.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rentavik.onetimepurchase.PremiumOneTime;

import java.util.ArrayList;
import java.util.Arrays;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.MainFragments.CollectionsFragment;
import keto.weightloss.diet.plan.MainFragments.RecipeFragment;
import keto.weightloss.diet.plan.MainFragments.ShoppingList;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.OtherFragments.WebViewFragment;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.imageSubmission.StagGridFragment;
import keto.weightloss.diet.plan.signin.SignInStandIn;

/**
 * The recipe side's main screen: a toolbar with a search box, a drawer (the user's photos), the
 * fragment container and the two collection sheets. It opens the link in the "deeplinkURL" extra
 * (titled by "tag"; a recipe also takes "itemPremium" and "pCount"), or without one (as for the
 * launcher's first-launch card, "fromCardView") the list of all recipes.
 */
public class MainActivity extends AppCompatActivity {

    /** Tell the favourites and collections screens to reload. */
    public static boolean favsUpdated, collectionsUpdated;
    /** The recipe categories, by dbname (the category column of the recipes). */
    public static ArrayList<Category> categories_ArrayList_final;

    public Toolbar toolbar;
    public View mSearchBox;
    public NavigationView navigationView;
    /** The "add to collections" sheet and the "new collection" sheet. */
    public View layoutBottomSheet, layoutBottomSheet2;
    public FirebaseAnalytics mFirebaseAnalytics;
    public BaseValues mBaseValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mSearchBox = findViewById(R.id.mSearchBox);
        layoutBottomSheet = findViewById(R.id.layoutBottomSheet);
        layoutBottomSheet2 = findViewById(R.id.layoutBottomSheet2);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mBaseValues = new BaseValues(this, null);
        if (categories_ArrayList_final == null) {
            categories_ArrayList_final = new ArrayList<>();
            for (String dbname : Arrays.asList("breakfast", "salads", "sides", "seafood", "desserts")) {
                Category category = new Category();
                category.setDbname(dbname);
                category.setName(Character.toUpperCase(dbname.charAt(0)) + dbname.substring(1));
                categories_ArrayList_final.add(category);
            }
        }
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                drawer.closeDrawers();
                openDeepLink("recipeapp.example/imageuploads", item.getTitle().toString(), getSupportFragmentManager(), false);
                return true;
            }
        });
        if (savedInstanceState == null) {
            String tag = getIntent().getStringExtra("tag");
            openDeepLink(getIntent().getStringExtra("deeplinkURL"), tag != null ? tag : getString(R.string.app_name),
                    getSupportFragmentManager(), true);
        }
    }

    /**
     * Searches as the user types in the search box; the text that a turned screen gives back to the
     * box (before this runs) searches nothing.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ((EditText) mSearchBox).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
    }

    /** Shows (hide false) or hides the "add to collections" sheet. */
    public void toggleBottomSheet(boolean hide) {
        layoutBottomSheet.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /** Shows (hide false) or hides the "new collection" sheet. */
    public void toggleBottomSheet2(boolean hide) {
        layoutBottomSheet2.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens an in-app link (any host): recipe/&lt;code&gt;, recipecategory/&lt;dbname&gt;,
     * viewCollections, shoppinglist, imageuploads (the user's photos; ?imageurl=&lt;url&gt; opens one)
     * or premium; another http link opens as a web page, and no link the list of all recipes. The
     * first screen (first true) goes on no back stack and is the only one that takes the intent's
     * "itemPremium" and "pCount".
     */
    public void openDeepLink(String link, String title, FragmentManager fragmentManager, boolean first) {
        String path = link == null ? "" : link.replaceFirst("^[a-zA-Z]+://", "");
        path = path.indexOf('/') < 0 ? "" : path.substring(path.indexOf('/') + 1);
        Bundle args = new Bundle();
        Fragment fragment;
        if (path.startsWith("recipe/")) {
            String code = path.substring("recipe/".length());
            Recipe recipe;
            try {
                mBaseValues.db_sqlite_operations.openReadable();
                recipe = mBaseValues.db_sqlite_operations.selectRecipe(code);
            } finally {
                mBaseValues.db_sqlite_operations.close();
            }
            if (recipe == null) {
                return;
            }
            addRecentRecipe(code);
            args.putSerializable("recipe", recipe);
            args.putBoolean("itemPremium", first && getIntent().getBooleanExtra("itemPremium", false));
            args.putInt("pCount", first ? getIntent().getIntExtra("pCount", 0) : 0);
            fragment = new RecipeFragment();
        } else if (path.startsWith("recipecategory/") || path.equals("viewCollections") || link == null) {
            Category category = new Category();
            category.setDbname(path.startsWith("recipecategory/") ? path.substring("recipecategory/".length()) : "");
            category.setName(path.equals("viewCollections") ? getString(R.string.collections) : title);
            for (Category known : categories_ArrayList_final) {
                if (known.getDbname().equals(category.getDbname())) {
                    category = known;
                }
            }
            args.putSerializable("category", category);
            args.putString("type", path.equals("viewCollections") ? "collections" : "category");
            args.putBoolean("itemPremium", first && getIntent().getBooleanExtra("itemPremium", false));
            fragment = new CollectionsFragment();
        } else if (path.equals("shoppinglist")) {
            fragment = new ShoppingList();
        } else if (path.startsWith("imageuploads")) {
            args.putString("imageurl", Uri.decode(path.replaceFirst("^imageuploads(\\?imageurl=)?", "")));
            fragment = new StagGridFragment();
        } else if (path.equals("premium")) {
            startActivity(new Intent(this, PremiumOneTime.class).putExtra("packageId", getPackageName()));
            return;
        } else if (link.startsWith("http")) {
            args.putString("url", link);
            args.putString("title", title);
            fragment = new WebViewFragment();
        } else {
            return;
        }
        fragment.setArguments(args);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        if (!first) {
            transaction.addToBackStack(title);
        }
        transaction.commit();
    }

    /**
     * Lists the recipes whose name contains the text (all for an empty one) in the shown list of
     * all recipes, or in a new one over the shown screen.
     */
    void search(String text) {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (shown instanceof CollectionsFragment && "category".equals(shown.requireArguments().getString("type"))
                && ((Category) shown.requireArguments().getSerializable("category")).getDbname().isEmpty()) {
            ((CollectionsFragment) shown).search(text);
            return;
        }
        Category category = new Category();
        category.setDbname("");
        category.setName(getString(R.string.search_recipes));
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        args.putString("type", "category");
        args.putString("search", text);
        Fragment fragment = new CollectionsFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment)
                .addToBackStack(category.getName()).commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /** Records the code in "recentRecipeCodes" (comma list, newest last, each code once). */
    private void addRecentRecipe(String code) {
        SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        ArrayList<String> codes = new ArrayList<>(Arrays.asList(prefs.getString("recentRecipeCodes", "").split(",")));
        codes.remove("");
        codes.remove(code);
        codes.add(code);
        prefs.edit().putString("recentRecipeCodes", String.join(",", codes)).apply();
    }

    /** Shows the sign-in dialog (the sign-in stand-in: a local user, no account service). */
    public void LogInDialog() {
        SignInStandIn.show(this);
    }

    /** Shows a message over the fragment container; the anchor and action (callers pass none) are unused. */
    public void showSnackBar(String message, boolean longDuration, View anchor, String actionText, String actionLink) {
        Snackbar.make(findViewById(R.id.frame_container), message, longDuration ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT).show();
    }
}
