/*
 * Robolectric tests for the recipe screen's RecipeRecyclerAdapter, together with static helpers
 * that RecipeCommunityTest also uses. open starts MainActivity from a deep link, and settle waits
 * for the related rows. texts and find walk the view tree by visibility, tap clicks and advances
 * the clock past fades, and press and confirm answer the latest alert dialog. The tests cover the
 * favourite heart and its bottom sheet, the premium dialog with unpaid and paid billing,
 * collections, shopping-list add and remove with server sync, and opening a related recipe.
 */
package keto.weightloss.diet.plan.Adapters;

import static keto.weightloss.diet.plan.TestSupport.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.CommentsDataSource;
import keto.weightloss.diet.plan.MainFragments.RecipeFragment;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.TestSupport;
import keto.weightloss.diet.plan.walking_files.dialog.BuyPremiumDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The recipe screen's jobs, on a screen tall enough to show every row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class RecipeRecyclerAdapterTest {

    /**
     * This deep link to the egg-muffin recipe is opened by most tests in both classes.
     */
    static final String EGG = "deeplink.example/recipe/keto-egg-muffins";

    @Before
    public void setUp() throws Exception {
        TestSupport.startManifestProviders();
    }

    /** Starts MainActivity as its callers do and waits until the recipe's rows have settled. */
    public static MainActivity open(String link, boolean itemPremium) throws Exception {
        // The extras match what MainActivity's callers send; itemPremium true marks the recipe as
        // locked, which routes the heart to the premium dialog.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("deeplinkURL", link).putExtra("tag", "recipe").putExtra("itemPremium", itemPremium);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle(activity);
        return activity;
    }

    /** Runs the looper until a shown recipe has its related rows (read on another thread). */
    static void settle(MainActivity activity) throws Exception {
        // Posted main-thread work runs first. The related rows load on another thread, so they are
        // polled for up to 10 s, and a screen with no recipe list (as after open(null)) skips the
        // wait.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = activity.findViewById(R.id.recipeRecyclerView);
        if (rows != null) {
            pumpUntil(() -> ((RecipeRecyclerAdapter) rows.getAdapter()).mRelatedAdapter != null, 10000);
        }
    }

    /** The shown texts under the view, one a line. */
    public static String texts(View view) {
        // A view that is not VISIBLE contributes nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) return "";
        // Each TextView adds its text and a newline before its children's texts, depth first; for
        // example, a group holding TextViews "A" and "B" gives "A\nB\n", and groups add only their
        // children.
        StringBuilder b = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            b.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return b.toString();
    }

    /** The last shown TextView with exactly this text. */
    static TextView find(View view, String text) {
        TextView found = view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? (TextView) view : null;
        // The children of a group that is not visible are skipped.
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView inner = find(((ViewGroup) view).getChildAt(i), text);
            // A later match replaces an earlier one, so the last matching TextView in depth-first
            // order is returned.
            found = inner != null ? inner : found;
        }
        return found;
    }

    static TextView find(Activity activity, String text) {
        TextView found = find(activity.getWindow().getDecorView(), text);
        // Fails with the sought text as the message when no TextView matches.
        assertNotNull(text, found);
        return found;
    }

    /** Taps the view (id 0) or the view with the id in it or around it, and lets two-tap buttons' 200 ms fade end. */
    static void tap(View view, int id) {
        // With id 0 the view itself is clicked; otherwise findViewById searches the view and its
        // descendants first.
        View target = id == 0 ? view : view.findViewById(id);
        while (target == null) {
            // When nothing below has the id, the loop climbs parents until one carries it, as with
            // a row's TextView inside the clickable layout.
            view = (View) view.getParent();
            target = view.getId() == id ? view : null;
        }
        target.performClick();
        // Advancing 300 ms lets the 200 ms fade finish before the test asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Taps the list's row as a user does and lets what it starts run. */
    public static void tapRow(ListView rows, int position) {
        // Passes the position as both the row position and its id, as a user's tap on that row
        // would.
        rows.performItemClick(rows.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the button of the latest alert dialog and lets what it starts run. */
    static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // One second lets dialog-started work, such as the sign-in, run before the test continues.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    static void confirm() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Places the fragment with the recipe in MainActivity's frame and lets it settle. */
    static void show(MainActivity activity, RecipeFragment fragment, Recipe recipe) throws Exception {
        Bundle args = new Bundle();
        args.putSerializable("recipe", recipe);
        fragment.setArguments(args);
        // The fragment goes on the back stack, so onBackPressed from a later screen returns to
        // this recipe.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).addToBackStack(null).commit();
        settle(activity);
    }

    static View header(MainActivity activity, String title) {
        // The title's parent is the header that holds the heart, main image and favourite button.
        return (View) find(activity, title).getParent();
    }

    static boolean favourite(MainActivity activity, String code) {
        activity.mBaseValues.db_sqlite_operations.openReadable();
        try {
            // The readable database is closed in finally even when selectRecipe or isFavourited
            // throws.
            return activity.mBaseValues.db_sqlite_operations.isFavourited(activity.mBaseValues.db_sqlite_operations.selectRecipe(code));
        } finally {
            activity.mBaseValues.db_sqlite_operations.close();
        }
    }

    static int heartImage(View header) {
        // Returns the resource id the drawable was made from, so tests can compare it with
        // R.drawable values.
        return shadowOf(((ImageView) header.findViewById(R.id.recipe_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theHeartFavouritesAndUnfavourites() throws Exception {
        MainActivity activity = open(EGG, false);
        View header = header(activity, "Keto Egg Muffins");
        // The main image's tag holds the URL of the large image.
        assertEquals("http://imagecdn.example/keto-egg-muffins-l.jpg", header.findViewById(R.id.mainimg).getTag());
        assertEquals(R.drawable.favwhite, heartImage(header));

        // One tap turns the heart red, stores the favourite and shows the bottom sheet; cat_rel22
        // then hides the sheet, and the save-offline text appears.
        tap(find(activity, "Favourite"), R.id.favourite_button_layout);
        assertEquals(R.drawable.favred, heartImage(header));
        assertTrue(favourite(activity, "keto-egg-muffins"));
        assertEquals(View.VISIBLE, activity.layoutBottomSheet.getVisibility());
        tap(activity.layoutBottomSheet, R.id.cat_rel22);
        assertEquals(View.GONE, activity.layoutBottomSheet.getVisibility());
        assertNotNull(find(activity, activity.getString(R.string.save_fav_offline)));

        // The heart's own flag: the next tap fades first again, then offers removal.
        header.findViewById(R.id.favourite_button_layout).performClick();
        // The sheet is still hidden right after the click, because it appears only once the 300 ms
        // have passed.
        assertEquals(View.GONE, activity.layoutBottomSheet.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("Remove", ((TextView) activity.layoutBottomSheet.findViewById(R.id.catHeading2)).getText().toString());
        tap(activity.layoutBottomSheet.findViewById(R.id.cat_rel22), 0);
        confirm();
        assertEquals(R.drawable.favwhite, heartImage(header));
        assertFalse(favourite(activity, "keto-egg-muffins"));
    }

    @Test
    public void aLockedRecipesHeartOffersPremiumThatStaysUnpaid() throws Exception {
        // A locked recipe's heart opens BuyPremiumDialog instead, and an unpaid purchase leaves
        // nothing favourited and "purchased" false.
        MainActivity activity = open(EGG, true);
        tap(header(activity, "Keto Egg Muffins"), R.id.favourite_button_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BuyPremiumDialog);
        tap(dialog.findViewById(R.id.premiumBuy), 0);
        assertEquals(activity.getString(R.string.purchase_not_completed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(favourite(activity, "keto-egg-muffins"));
        assertEquals(View.GONE, activity.layoutBottomSheet.getVisibility());
        assertFalse(activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("purchased", false));
    }

    @Test
    @Config(shadows = TestSupport.PaidBilling.class)
    public void aPaidAnswerUnlocksTheRecipeItWasOfferedFor() throws Exception {
        // The PaidBilling shadow answers the purchase as paid.
        MainActivity activity = open(EGG, true);
        View header = header(activity, "Keto Egg Muffins");
        tap(header, R.id.favourite_button_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.premiumBuy), 0);
        assertFalse(dialog.isShowing());
        assertTrue(activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("purchased", false));
        tap(header, R.id.favourite_button_layout);
        // No new dialog appears, because the latest dialog is still the old one, and the recipe is
        // now favourited.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(favourite(activity, "keto-egg-muffins"));

        // Another screen and Back build the recipe anew, still unlocked.
        activity.openDeepLink("x.example/shoppinglist", "List", activity.getSupportFragmentManager(), false);
        activity.onBackPressed();
        // Back rebuilds the recipe screen, and the heart still skips the dialog.
        settle(activity);
        tap(header(activity, "Keto Egg Muffins"), R.id.favourite_button_layout);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    static List<String> collectionsOf(MainActivity activity, String code) {
        return activity.mBaseValues.db_sqlite_operations_collections.getCollectionsofRecipe(code);
    }

    @Test
    public void aRecipeGoesIntoANewAndAnExistingCollectionAndOut() throws Exception {
        MainActivity activity = open(EGG, false);
        tap(header(activity, "Keto Egg Muffins"), R.id.favourite_button_layout);
        ViewGroup cards = activity.layoutBottomSheet.findViewById(R.id.linCollections);
        // The sheet starts with a single card, which opens the second sheet for a new collection.
        assertEquals(1, cards.getChildCount());
        tap(cards.getChildAt(0), 0);
        assertEquals(View.GONE, activity.layoutBottomSheet.getVisibility());
        assertEquals(View.VISIBLE, activity.layoutBottomSheet2.getVisibility());
        ((EditText) activity.layoutBottomSheet2.findViewById(R.id.newCollectionEdittext)).setText("Brunch");
        // A new, unused name turns the chip to "Done", and tapping it creates the collection with
        // this recipe.
        assertEquals("Done", ((TextView) activity.layoutBottomSheet2.findViewById(R.id.moreButton)).getText().toString());
        tap(activity.layoutBottomSheet2.findViewById(R.id.moreCardView), 0);
        assertEquals(View.GONE, activity.layoutBottomSheet2.getVisibility());
        assertEquals(List.of("Brunch"), collectionsOf(activity, "keto-egg-muffins"));

        MainActivity other = open("cookbook.example/recipe/avocado-bacon-salad", false);
        tap(header(other, "Avocado Bacon Salad"), R.id.favourite_button_layout);
        cards = other.layoutBottomSheet.findViewById(R.id.linCollections);
        // On a second recipe the card at index 1 is "Brunch", after the new-collection card at
        // index 0; each tap on its thumbnail toggles membership.
        assertEquals("Brunch", ((TextView) cards.getChildAt(1).findViewById(R.id.dishname)).getText().toString());
        tap(cards.getChildAt(1).findViewById(R.id.thumb1_card), 0);
        assertEquals(List.of("Brunch"), collectionsOf(other, "avocado-bacon-salad"));
        tap(cards.getChildAt(1).findViewById(R.id.thumb1_card), 0);
        assertTrue(collectionsOf(other, "avocado-bacon-salad").isEmpty());

        // A name in use cannot be taken again: the chip stays "Cancel" and creates nothing.
        tap(cards.getChildAt(0), 0);
        ((EditText) other.layoutBottomSheet2.findViewById(R.id.newCollectionEdittext)).setText("Brunch");
        // Reopening the new-collection sheet clears the edit text.
        assertEquals("Cancel", ((TextView) other.layoutBottomSheet2.findViewById(R.id.moreButton)).getText().toString());
        tap(other.layoutBottomSheet2.findViewById(R.id.moreCardView), 0);
        assertTrue(collectionsOf(other, "avocado-bacon-salad").isEmpty());
        tap(cards.getChildAt(0), 0);
        assertEquals("", ((EditText) other.layoutBottomSheet2.findViewById(R.id.newCollectionEdittext)).getText().toString());
    }

    @Test
    public void oneIngredientAddAllAndRemoveAllInTheShoppingList() throws Exception {
        String seed = "t" + System.nanoTime();
        // A fresh seed per run keeps this run's server sync records apart from others, since the
        // sync URL is read by seed.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit()
                .putString("shoppingSeedVal", seed).commit();
        // With a null link no recipe opens, so show places one built by hand.
        MainActivity activity = open(null, false);
        // A recipe with an apostrophe: every path stores its ingredients without it.
        Recipe recipe = new Recipe();
        recipe.setShortCode("chefs-salad");
        recipe.setRecipeName("Chef's salad");
        recipe.setIngredients("[\"2 tbsp chef's dressing\",\"1 cup lettuce\"]");
        show(activity, new RecipeFragment(), recipe);

        View row = find(activity, "2 tbsp chef's dressing");
        tap(row, R.id.rel_ingretext);
        // Tapping one ingredient row swaps its plus icon for the added icon.
        assertEquals(R.drawable.mt_shoppingadded, shadowOf(((ImageView) ((View) row.getParent()).findViewById(R.id.imagePlus)).getDrawable()).getCreatedFromResId());
        // Add-all asks for confirmation, and afterwards the label reads "Remove all".
        tap(find(activity, "Add all to shopping list"), R.id.favourite_button_layout);
        confirm();
        assertNotNull(find(activity, "Remove all from shopping list"));
        tap(find(activity, "View list"), 0);
        // The list shows the recipe name and then each ingredient indented by four spaces, with
        // the apostrophe removed.
        assertEquals("Chef's salad\n    2 tbsp chefs dressing\n    1 cup lettuce\n", texts(activity.findViewById(R.id.listView)));

        activity.onBackPressed();
        settle(activity);
        tap(find(activity, "Remove all from shopping list"), R.id.favourite_button_layout);
        confirm();
        CommentsDataSource list = new CommentsDataSource(activity);
        list.open();
        // Remove-all after Back empties the local shopping list read through CommentsDataSource.
        assertTrue(list.getAllComments().isEmpty());
        list.close();

        String url = "https://api.dietplans.example/shopping-list/sync.php?seed=" + seed;
        // The sync reaches the server asynchronously, so this polls until a record with
        // "added":"0" appears and then checks both add records.
        pumpUntil(() -> read(url).contains("\"ingredient\":\"1\",\"added\":\"0\""), 10000);
        assertTrue(read(url).contains("{\"code\":\"chefs-salad\",\"ingredient\":\"2 tbsp chef's dressing\",\"added\":\"1\"}"));
        assertTrue(read(url).contains("{\"code\":\"chefs-salad\",\"ingredient\":\"1\",\"added\":\"1\"}"));
    }

    static String read(String url) {
        try {
            // Any failure returns "", so pumpUntil keeps polling instead of throwing.
            return new String(new URL(url).openStream().readAllBytes());
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void aRelatedRecipeOpens() throws Exception {
        MainActivity activity = open(EGG, false);
        assertEquals(View.VISIBLE, find(activity, "Related recipes").getVisibility());
        // Tapping a related card replaces the recipe, and after settling the rows start with the
        // new title and its time and serving line.
        tap(find(activity, "AVOCADO BACON SALAD"), R.id.cardSingleList);
        settle(activity);
        String shown = texts(activity.findViewById(R.id.recipeRecyclerView));
        assertTrue(shown, shown.startsWith("Avocado Bacon Salad\n15 min | Serves 2\n"));
        assertTrue(shown.contains("6 slices bacon\n"));
    }
}
