/*
 * Robolectric tests that reach MainActivity's screens through links, collections, the shopping
 * list, the search box and the pack-list entry, then compare what is shown as one string. They
 * open activities with open(link, flag) and read views with texts from RecipeRecyclerAdapterTest.
 * In that string, rows are separated by newlines and nested rows are indented by four spaces.
 * After each step that posts work, such as a row click, a search or Back, the main looper is idled
 * so that fragment changes and list updates finish before the asserts.
 */
package keto.weightloss.diet.plan.Activities;

import static keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapterTest.open;
import static keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapterTest.tapRow;
import static keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapterTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import keto.weightloss.diet.plan.Data.CommentsDataSource;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.SqliteClasses.DB_Sqlite_Operations_Collections;
import keto.weightloss.diet.plan.TestSupport;
import keto.weightloss.diet.plan.walking_files.carnival.CarnivalActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The tall screen qualifier gives lists room to lay out their rows, so a row such as child 1
 * exists as a view when the test clicks it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class MainActivityTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        TestSupport.startManifestProviders();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aRecipeDeepLinkShowsItsTitleIngredientsAndDirectionsAndIsRecorded() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        // commit() writes synchronously, so the seeded list is in place before the activity reads
        // it. Opening egg muffins moves its code from the front to the end, giving
        // cauliflower-mash,keto-egg-muffins with no duplicate.
        prefs.edit().putString("recentRecipeCodes", "keto-egg-muffins,cauliflower-mash").commit();
        // The false flag opens the recipe unlocked; RecipeActionsTest passes true to get a locked
        // one.
        MainActivity activity = open("deeplink.example/recipe/keto-egg-muffins", false);
        String shown = texts(activity.findViewById(R.id.recipeRecyclerView));
        assertTrue(shown, shown.startsWith("Keto Egg Muffins\n25 min | Serves 6\n"));
        assertTrue(shown.contains("Ingredients\n8 large eggs\n"));
        assertTrue(shown.contains("1 tbsp butter, for greasing\nDirections\n1\nHeat the oven to 180 °C (350 °F) and butter a 12-cup muffin tin.\n"));
        assertTrue(shown.contains("6\nCool for 5 minutes, then loosen the edges with a knife and lift the muffins out.\n"));
        assertEquals("cauliflower-mash,keto-egg-muffins", prefs.getString("recentRecipeCodes", ""));

        // A code that is not stored opens nothing and is not recorded.
        activity = open("deeplink.example/recipe/no-such-recipe", false);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container));
        assertEquals("cauliflower-mash,keto-egg-muffins", prefs.getString("recentRecipeCodes", ""));
    }

    @Test
    public void theQuickLaunchLinksOpenTheCollectionsAndTheShoppingList() throws Exception {
        // Seeds a collection named Brunch holding one recipe, then one shopping-list item through
        // CommentsDataSource, which is opened before and closed after the write.
        new DB_Sqlite_Operations_Collections(app).insertRecipeToCollection("Brunch", "keto-egg-muffins",
                "http://imagecdn.example/keto-egg-muffins-m.jpg", "Keto Egg Muffins", "1");
        CommentsDataSource list = new CommentsDataSource(app);
        list.open();
        list.createComment("8 large eggs", "Keto Egg Muffins", "keto-egg-muffins");
        list.close();

        MainActivity activity = open("thecookbk.com/viewCollections", false);
        assertEquals("Collections\nBrunch\n    Keto Egg Muffins\n", texts(activity.findViewById(R.id.frame_container)));
        ListView rows = activity.findViewById(R.id.listView);
        // Row 0 is the Brunch header and row 1 its recipe. The click posts a fragment change, so
        // the looper is idled before the recipe screen is read.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(activity.findViewById(R.id.recipeRecyclerView)).startsWith("Keto Egg Muffins\n"));

        activity = open("thecookbk.com/shoppinglist", false);
        assertEquals("Shopping list\nKeto Egg Muffins\n    8 large eggs\n", texts(activity.findViewById(R.id.frame_container)));

        // An explore category lists that category's recipes.
        activity = open("recipeapp.example/recipecategory/sides", false);
        assertEquals("Sides\nCreamy Cauliflower Mash\nZucchini Noodles with Pesto\n", texts(activity.findViewById(R.id.frame_container)));
    }

    /** Types into the search box and lets the list follow. */
    private static String search(MainActivity activity, String text) {
        ((EditText) activity.mSearchBox).setText(text);
        // Idling the main looper runs the work posted by the text change, so the list is read only
        // after it updates.
        shadowOf(Looper.getMainLooper()).idle();
        return texts(activity.findViewById(R.id.frame_container));
    }

    @Test
    public void theSearchBoxListsTheRecipesWhoseNameHoldsTheTextAndOpensOne() throws Exception {
        MainActivity activity = open("deeplink.example/recipe/keto-egg-muffins", false);
        // Matching ignores case and looks anywhere in the name: SAL finds both Salad and Salmon,
        // and salm finds only Salmon. The empty text lists all six recipes plus the title line,
        // seven lines in all.
        assertEquals("Search recipes\nAvocado Bacon Salad\nGarlic Butter Salmon Skillet\n", search(activity, "SAL"));
        assertEquals("Search recipes\nGarlic Butter Salmon Skillet\n", search(activity, "salm"));
        assertEquals(7, search(activity, "").split("\n").length);
        search(activity, "mash");
        tapRow(activity.findViewById(R.id.listView), 0);
        assertTrue(texts(activity.findViewById(R.id.recipeRecyclerView)).startsWith("Creamy Cauliflower Mash\n"));

        // Back leaves the search list as it was, then the recipe it was opened over.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The first Back brings the search list back still filtered on mash.
        assertEquals("Search recipes\nCreamy Cauliflower Mash\n", texts(activity.findViewById(R.id.frame_container)));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(activity.findViewById(R.id.recipeRecyclerView)).startsWith("Keto Egg Muffins\n"));
    }

    @Test
    public void thePackListsRecipeSearchStartsOnAllRecipesAndSearchesThem() throws Exception {
        // CarnivalActivity is assigned to a MainActivity variable, so it has the same screens.
        // setup() takes it through to resumed.
        ActivityController<CarnivalActivity> controller = Robolectric.buildActivity(CarnivalActivity.class, new Intent(app, CarnivalActivity.class)).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mSearchBox.hasFocus());
        // Seven lines before anything is typed: the title and all six recipes.
        assertEquals(7, texts(activity.findViewById(R.id.frame_container)).split("\n").length);
        assertEquals("Search recipes\nCoconut Chia Pudding\n", search(activity, "pud"));
        tapRow(activity.findViewById(R.id.listView), 0);
        assertTrue(texts(activity.findViewById(R.id.recipeRecyclerView)).startsWith("Coconut Chia Pudding\n"));

        // A turn of the screen keeps the recipe and pushes nothing.
        int backStack = activity.getSupportFragmentManager().getBackStackEntryCount();
        // recreate() rebuilds the activity as a configuration change would. An unchanged
        // back-stack count shows that restoring the recipe pushed no new entry.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(activity.findViewById(R.id.recipeRecyclerView)).startsWith("Coconut Chia Pudding\n"));
        assertEquals(backStack, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
