/*
 * Robolectric tests that open the egg-muffin recipe and drive each action through to its result:
 * dialogs, pushed fragments, started intents, notifications, stored preferences and saved recipes.
 * They reuse open, find, tap, confirm, press, settle and texts from RecipeRecyclerAdapterTest. Two
 * local helpers add to these: shown reads the fragment in frame_container and loaded reads the URL
 * its web view last loaded. Asynchronous results, such as server replies, image loads and saving,
 * are awaited with pumpUntil and a limit of 10000. The PDF shadow is installed for the whole class
 * through Config, so every test here runs with it.
 */
package keto.weightloss.diet.plan.Adapters;

import static keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapterTest.EGG;
import static keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapterTest.confirm;
import static keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapterTest.find;
import static keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapterTest.open;
import static keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapterTest.press;
import static keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapterTest.settle;
import static keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapterTest.show;
import static keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapterTest.tap;
import static keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapterTest.tapRow;
import static keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapterTest.texts;
import static keto.weightloss.diet.plan.TestSupport.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import com.shawnlin.numberpicker.NumberPicker;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import keto.weightloss.diet.plan.Activities.ImportActivity;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.MainFragments.RecipeFragment;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.OtherFragments.AddToMealPlannerFragment;
import keto.weightloss.diet.plan.OtherFragments.Tutorial_Slider;
import keto.weightloss.diet.plan.OtherFragments.WebViewFragment;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The recipe screen's other actions: servings, converter, meal plan, share, watch, PDF, cooking, edit, report, ads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp", shadows = RecipeActionsTest.ShadowPdfDocument.class)
public class RecipeActionsTest {

    /**
     * Stands in for the platform's native PDF writer, which Robolectric lacks: pages draw on
     * Robolectric's canvas and the document writes a bare PDF header and trailer.
     */
    @Implements(PdfDocument.class)
    public static class ShadowPdfDocument {
        /**
         * The other stubs ignore the document handle they are given, so this value is never
         * checked here.
         */
        @Implementation
        protected long nativeCreateDocument() {
            return 1;
        }

        @Implementation
        protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
            // Each page draws on a fresh Robolectric canvas, so the recipe's drawing calls run
            // with no native renderer.
            return new Canvas().getNativeCanvasWrapper();
        }

        /**
         * Finishing a page and closing the document have nothing native to release, so both stubs
         * are empty.
         */
        @Implementation
        protected void nativeFinishPage(long document) {
        }

        @Implementation
        protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws Exception {
            // Every saved file gets only these bytes, which is why the PDF test checks the %PDF
            // start and the file name rather than the page content.
            out.write("%PDF-1.4\n%%EOF\n".getBytes());
        }

        @Implementation
        protected void nativeClose(long document) {
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.startManifestProviders();
    }

    /**
     * Returns the fragment now in frame_container, where the recipe actions place their screens.
     */
    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * Assumes the fragment's root view is the WebView itself; the cast throws otherwise.
     */
    static String loaded(Fragment page) {
        return shadowOf((WebView) page.requireView()).getLastLoadedUrl();
    }

    @Test
    public void aChosenServingCountAsksTheServerAndReportsItsFailure() throws Exception {
        MainActivity activity = open(EGG, false);
        tap(find(activity, "Serves"), R.id.servings_button_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = dialog.findViewById(R.id.number_picker);
        // The picker opens on the recipe's own count of 6. Choosing 3 and tapping the card
        // confirms it and closes the dialog before the request is made.
        assertEquals(6, picker.getValue());
        picker.setValue(3);
        tap(dialog.findViewById(R.id.card_view), 0);
        assertFalse(dialog.isShowing());
        // The scaler's address is hidden: the request fails here and the code says so.
        pumpUntil(() -> find(activity.getWindow().getDecorView(), "Sorry, Failed to update servings") != null, 10000);
        // After the failure the recipe still shows its original servings line.
        assertNotNull(find(activity, "25 min | Serves 6"));
    }

    @Test
    public void theConverterListsTheIngredientsAndOpensTheConverterPage() throws Exception {
        MainActivity activity = open(EGG, false);
        tap(find(activity, "Convert"), R.id.converter_button_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listView_ingredients);
        // The ingredients are listed in recipe order, eggs first and then the cream.
        assertTrue(texts(list).startsWith("8 large eggs\n1/4 cup heavy cream\n"));
        assertTrue(list.getWidth() >= 296);
        // Row 1 picks the cream. The page URL carries it form-encoded, so 1/4 cup heavy cream
        // becomes 1%2F4+cup+heavy+cream, followed by the recipe code and the language.
        tap(list.getChildAt(1), 0);
        assertFalse(dialog.isShowing());
        Fragment page = shown(activity);
        assertTrue(page instanceof WebViewFragment);
        assertEquals("Convert", activity.getTitle().toString());
        assertTrue(loaded(page).contains("&ing=1%2F4+cup+heavy+cream&code=keto-egg-muffins&lang=en"));
    }

    /** Opens the recipe's meal planner as its button does and returns the list of days. */
    static ListView planner(MainActivity activity) {
        // Taps the recipe's Meal planner button, then reads the day list from whichever fragment
        // is now in frame_container.
        tap(find(activity, "Meal planner"), R.id.mealplan_button_layout);
        return shown(activity).requireView().findViewById(R.id.mealPlanDays);
    }

    @Test
    public void theMealPlanButtonSlidesInThePlannerWithTheRecipe() throws Exception {
        MainActivity activity = open(EGG, false);
        planner(activity);
        Fragment planner = shown(activity);
        assertTrue(planner instanceof AddToMealPlannerFragment);
        // The slide is set before the fragment is placed, so it plays.
        FragmentManager manager = activity.getSupportFragmentManager();
        // The enter animation is private to the transaction, so reflection reads mOps of the
        // newest back-stack entry, the planner's transaction, and checks the mEnterAnim of its
        // first op.
        Field ops = FragmentTransaction.class.getDeclaredField("mOps");
        ops.setAccessible(true);
        Object op = ((List<?>) ops.get(manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1))).get(0);
        Field enter = op.getClass().getDeclaredField("mEnterAnim");
        enter.setAccessible(true);
        assertEquals(android.R.anim.slide_in_left, enter.get(op));
        // The planner's title names the recipe on a second line. Its image loads asynchronously,
        // hence the wait on the drawable.
        assertEquals("Meal planner\nKeto Egg Muffins\n", texts(planner.requireView().findViewById(R.id.screenTitle)));
        ImageView image = planner.requireView().findViewById(R.id.mealPlanImage);
        pumpUntil(() -> image.getDrawable() != null, 10000);
    }

    @Test
    public void aDayTappedInThePlannerHoldsTheRecipeUntilTappedAgain() throws Exception {
        // Row 1 is expected to be tomorrow, so its label is built with the same weekday,
        // day-number and month-name pattern in the default locale.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String day = new SimpleDateFormat("EEEE, d MMMM", Locale.getDefault()).format(tomorrow.getTime());
        MainActivity activity = open(EGG, false);
        ListView days = planner(activity);
        assertEquals(7, days.getCount());
        // Seven days are offered; tapping row 1 adds the recipe under that day as an indented
        // line.
        tapRow(days, 1);
        assertEquals(day + "\n    Keto Egg Muffins", days.getItemAtPosition(1));
        assertNotNull(find(activity, "Keto Egg Muffins added to " + day));

        // Kept: another recipe's planner shows it, and adds its own recipe beside it.
        ListView again = planner(open("deeplink.example/recipe/cauliflower-mash", false));
        // A second activity for another recipe already shows the stored entry, so the plan
        // outlives the activity that made it. Tapping the day there adds the second recipe after
        // the first.
        assertEquals(day + "\n    Keto Egg Muffins", again.getItemAtPosition(1));
        tapRow(again, 1);
        assertEquals(day + "\n    Keto Egg Muffins\n    Creamy Cauliflower Mash", again.getItemAtPosition(1));

        // Tapping the day in the first list again removes only its own recipe. The recipe added
        // from the other activity now shows here too, so the row is rebuilt from the stored plan
        // rather than from the list's old state.
        tapRow(days, 1);
        assertEquals(day + "\n    Creamy Cauliflower Mash", days.getItemAtPosition(1));
        pumpUntil(() -> find(activity.getWindow().getDecorView(), "Keto Egg Muffins taken off " + day) != null, 10000);
    }

    @Test
    public void shareOffersTheRecipesTextInAChooser() throws Exception {
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.name = "com.example.chat.Share";
        chat.nonLocalizedLabel = "Chat";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
        MainActivity activity = open(EGG, false);
        // The share action is reached through the grandparent of the Watch label.
        tap((View) find(activity, "Watch").getParent().getParent(), R.id.converter_button_layout);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.chat", target.getComponent().getPackageName());
        // The shared text is the recipe name in quotes, a hashtag and then the recipe's link on a
        // new line.
        assertEquals("Enjoy 'Keto Egg Muffins' from Keto Diet.  #dishjournal \nhttp://recipes.example/recipe/keto-egg-muffins",
                target.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Joins a wearable page's big title and big text as title: text, the form the step asserts
     * compare against.
     */
    static String page(Notification notification, int i) {
        Bundle extras = new NotificationCompat.WearableExtender(notification).getPages().get(i).extras;
        return extras.getCharSequence(Notification.EXTRA_TITLE_BIG) + ": " + extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
    }

    @Test
    public void theWatchGetsOnePagePerStepNumberedFromOne() throws Exception {
        MainActivity activity = open(EGG, false);
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        View watch = find(activity, "Watch");
        tap(watch, R.id.follow_button_layout);
        // The first send shows an explanation that must be confirmed before notification 1 is
        // posted.
        confirm();
        Notification first = shadowOf(manager).getNotification(1);
        assertEquals("Keto Egg Muffins", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Step 1 of 6: Heat the oven to 180 °C (350 °F) and butter a 12-cup muffin tin.", page(first, 0));
        // Six steps give six pages, numbered from Step 1 of 6 to Step 6 of 6.
        assertEquals(6, new NotificationCompat.WearableExtender(first).getPages().size());
        assertNotNull(manager.getNotificationChannel(first.getChannelId()));

        // Later sends skip the explanation and use the newer builder, also counting from 1.
        tap(watch, R.id.follow_button_layout);
        Notification later = shadowOf(manager).getNotification(1);
        // A new Notification object under the same id has replaced the first one.
        assertTrue(later != first);
        assertNotNull(manager.getNotificationChannel(later.getChannelId()));
        assertEquals("Step 6 of 6: Cool for 5 minutes, then loosen the edges with a knife and lift the muffins out.", page(later, 5));
        // After the six step pages the later notification has a seventh page, whose share action's
        // pending intent is an ACTION_SEND.
        Notification.Action share = new NotificationCompat.WearableExtender(later).getPages().get(6).actions[0];
        assertEquals("share", share.title);
        assertEquals(Intent.ACTION_SEND, shadowOf(share.actionIntent).getSavedIntent().getAction());
    }

    @Test
    public void aPdfIsSavedWhereItOpensAndTheFreeTriesRunOut() throws Exception {
        // One free print is seeded with commit so it is stored before the recipe opens. The
        // storage permission is granted so saving is not stopped by a permission request.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit()
                .putInt("trialLeftPrint", 1).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = open(EGG, false);
        View print = find(activity, "Print");
        tap(print, R.id.servings_button_layout);
        // The first dialog's negative button leads to the trial prompt, which shows the seeded
        // count of 1. Confirming it uses the try and starts saving.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("You have 1 free tries left.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        // The wait ends when the saved dialog's title appears; confirming that dialog starts the
        // viewer.
        pumpUntil(() -> "Recipe Saved to Downloads.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()), 10000);
        confirm();

        // The viewer gets the saved file.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file is read back through its content URI. Its bytes come from the PDF shadow, so
        // only the header is checked.
        byte[] pdf = activity.getContentResolver().openInputStream(view.getData()).readAllBytes();
        assertTrue(new String(pdf).startsWith("%PDF"));
        assertTrue(view.getData().getPath().endsWith("/Keto Egg Muffins.pdf"));

        // The free try is used up and kept; premium stays off, so "Try" is now disabled.
        assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getInt("trialLeftPrint", 3));
        // The getInt default of 3 applies only to a missing key, so reading 0 above shows the
        // count went from 1 to 0 and was stored.
        assertFalse(BaseValues.premium);
        tap(print, R.id.servings_button_layout);
        confirm();
        AlertDialog trial = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You have 0 free tries left.", shadowOf(trial).getMessage().toString());
        // With no tries left and premium off, the prompt shows 0 and its Try button is disabled.
        assertFalse(trial.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }

    @Test
    public void startCookingOffersPremiumForALockedRecipeAndOpensCookingModeOtherwise() throws Exception {
        // A true second argument opens the recipe locked. Start cooking then shows the premium
        // dialog, and no cooking page replaces the recipe.
        MainActivity locked = open(EGG, true);
        tap(find(locked, "Start cooking"), R.id.favourite_button_layout);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyPremiumDialog);
        assertFalse(shown(locked) instanceof WebViewFragment);

        MainActivity activity = open(EGG, false);
        tap(find(activity, "Start cooking"), R.id.favourite_button_layout);
        Fragment page = shown(activity);
        assertEquals("Cooking mode", page.getTag());
        // Unlocked, the cooking page loads with the recipe code and hidetoolbar=true, and keeps
        // the screen on while shown.
        assertTrue(loaded(page).contains("?code=keto-egg-muffins&hidetoolbar=true&lang=en"));
        assertTrue(page.requireView().getKeepScreenOn());
    }

    @Test
    public void editOpensTheTutorialOnceThenTheImportScreen() throws Exception {
        MainActivity activity = open(EGG, false);
        View edit = find(activity, "Edit recipe");
        tap(edit, R.id.fork_button_layout);
        // The first edit asks first, and confirming opens the tutorial rather than the editor.
        confirm();
        Intent tutorial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Tutorial_Slider.class.getName(), tutorial.getComponent().getClassName());
        Tutorial_Slider slider = Robolectric.buildActivity(Tutorial_Slider.class, tutorial).setup().get();
        ViewPager pager = slider.findViewById(R.id.tutorialPager);
        Button next = slider.findViewById(R.id.tutorialNext);
        assertNotNull(find(pager, "Open a recipe and tap Edit recipe."));
        // Two Next clicks reach page index 2, the last one, where the button reads Got it; a third
        // click finishes the tutorial.
        next.performClick();
        next.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertNotNull(find(pager, "Tap Save: your version is kept as a new recipe and the original stays as it was."));
        assertFalse(slider.isFinishing());
        assertEquals("Got it", next.getText().toString());
        next.performClick();
        assertTrue(slider.isFinishing());

        // The tutorial is not offered again: the second edit asks about saving a new recipe, and
        // confirming opens ImportActivity.
        tap(edit, R.id.fork_button_layout);
        assertEquals("Your own version will be saved as a new recipe.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        assertEquals(ImportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEditedRecipeIsSavedAsANewRecipeThatOpensAndEditsAgain() throws Exception {
        MainActivity activity = open(EGG, false);
        tap(find(activity, "Edit recipe"), R.id.fork_button_layout);
        // Here the first-time dialog is declined with its negative button, and the next started
        // activity is built as ImportActivity, the editor.
        press(DialogInterface.BUTTON_NEGATIVE);
        ImportActivity screen = Robolectric.buildActivity(ImportActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Edit recipe", screen.getTitle().toString());
        EditText name = screen.findViewById(R.id.importName);
        EditText ingredients = screen.findViewById(R.id.importIngredients);
        assertEquals("Keto Egg Muffins", name.getText().toString());
        assertTrue(ingredients.getText().toString().startsWith("8 large eggs\n1/4 cup heavy cream\n"));
        assertTrue(((EditText) screen.findViewById(R.id.importDirections)).getText().toString().startsWith("Heat the oven"));

        // A name made only of a space is refused with an error and the screen stays open, so a
        // blank name counts as missing.
        name.setText(" ");
        screen.findViewById(R.id.importSave).performClick();
        assertEquals("Give your recipe a name", name.getError().toString());
        assertFalse(screen.isFinishing());
        name.setText("My Egg Muffins");
        // The blank middle line of the ingredients is dropped: the saved recipe lists just two
        // ingredients.
        ingredients.setText("6 large eggs\n\n1 cup spinach");
        ((EditText) screen.findViewById(R.id.importDirections)).setText("Whisk and bake.");
        screen.findViewById(R.id.importSave).performClick();
        assertTrue(screen.isFinishing());

        // Saving starts MainActivity on the new recipe, and settle lets it finish loading before
        // its rows are read. The time and servings line matches the original's.
        MainActivity mine = Robolectric.buildActivity(MainActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        settle(mine);
        String shown = texts(mine.findViewById(R.id.recipeRecyclerView));
        assertTrue(shown, shown.startsWith("My Egg Muffins\n25 min | Serves 6\n"));
        assertTrue(shown.contains("Ingredients\n6 large eggs\n1 cup spinach\nDirections\n1\nWhisk and bake.\n"));
        tap(find(mine, "Edit recipe"), R.id.fork_button_layout);
        confirm();
        screen = Robolectric.buildActivity(ImportActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        assertEquals("My Egg Muffins", ((EditText) screen.findViewById(R.id.importName)).getText().toString());
        // The original stays, and the list of all recipes holds the one new recipe.
        assertTrue(texts(open(EGG, false).findViewById(R.id.recipeRecyclerView)).startsWith("Keto Egg Muffins\n"));
        // The database is opened for reading only around the query. Six stored recipes plus the
        // new one give 7.
        mine.mBaseValues.db_sqlite_operations.openReadable();
        assertEquals(7, mine.mBaseValues.db_sqlite_operations.selectCategoryRecipes("", "").size());
        mine.mBaseValues.db_sqlite_operations.close();
    }

    @Test
    public void reportOpensItsPageAndTheHouseAdItsLinkWhileNoNativeAdShows() throws Exception {
        MainActivity activity = open(EGG, false);
        // No native ad is shown here, so its view stays gone.
        assertEquals(View.GONE, activity.findViewById(R.id.adviewNative).getVisibility());
        tap(find(activity, activity.getString(R.string.report_recipe)), R.id.report_rel);
        Fragment page = shown(activity);
        assertEquals("Report recipe", page.getTag());
        assertTrue(loaded(page).contains("?code=keto-egg-muffins&lang=en"));

        // A house ad for cooking mode opens its link with the recipe's code.
        RecipeFragment fragment = new RecipeFragment();
        // A new fragment gets its house-ad fields before show places it, with a recipe that has
        // only a short code.
        fragment.adImg = "http://imagecdn.example/keto-egg-muffins-s.jpg";
        fragment.adDeeplink = "https://cookbook.example/cooking?from=ad";
        fragment.adPackage = "cookingmode";
        Recipe recipe = new Recipe();
        recipe.setShortCode("keto-egg-muffins");
        show(activity, fragment, recipe);
        tap(activity.findViewById(R.id.nativeAdImg), R.id.relTapNativeAd);
        // The ad link already has a query, so the code is appended with & as
        // code=keto-egg-muffins.
        assertEquals("https://cookbook.example/cooking?from=ad&code=keto-egg-muffins", loaded(shown(activity)));
    }
}
