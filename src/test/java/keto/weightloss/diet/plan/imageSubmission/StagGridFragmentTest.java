/*
 * Drives the image-uploads grid inside MainActivity under Robolectric, against server data for
 * seeded users. Each test starts the manifest providers. open() then stores a signed-in user in
 * prefs.xml and builds MainActivity, which reaches the grid either through the drawer item or
 * through a deep link. grid() waits until the fragment's adapter exists before the test reads
 * rows, dialogs or the latest popup. The cases are: a listed upload with its status, the offline
 * retry dialog, the dialog for a user with no uploads that returns to collections, and a
 * deep-linked image that opens straight in the popup.
 */
package keto.weightloss.diet.plan.imageSubmission;

import static keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapterTest.texts;
import static keto.weightloss.diet.plan.TestSupport.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.MainFragments.CollectionsFragment;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.TestSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The 4000dp-high screen gives the recycler room to lay out its rows, so rView has children for
 * texts() and getChildAt(0) to read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class StagGridFragmentTest {

    @Before
    public void setUp() throws Exception {
        // The providers start before every test, so each test begins with fresh file-provider
        // folders and no snackbar left over from an earlier test.
        TestSupport.startManifestProviders();
    }

    /** Opens MainActivity for the signed-in user with the link, or without one and picks the drawer's uploads item. */
    private static MainActivity open(String user, String link) {
        // commit() writes synchronously, so MainActivity reads logged_in and cookBkId when it is
        // built on the next lines.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit()
                .putBoolean("logged_in", true).putString("cookBkId", user).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("deeplinkURL", link);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        if (link == null) {
            // Only a launch without a link picks the drawer item; with a link, the test expects
            // the activity to route to the uploads screen by itself.
            activity.navigationView.getMenu().performIdentifierAction(R.id.nav_imageUploads, 0);
        }
        // Idling lets the fragment transaction and the work posted by the drawer action run before
        // a caller looks up the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static StagGridFragment grid(MainActivity activity) throws Exception {
        // The cast fails with ClassCastException if the container holds some other fragment, so a
        // wrong route fails here.
        StagGridFragment fragment = (StagGridFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // rcAdapter is checked while pumpUntil runs the main looper, for up to 10 s, as the upload
        // list arrives from the server; the test fails on timeout.
        pumpUntil(() -> fragment.rcAdapter != null, 10000);
        // One more idle binds the rows that were posted after the condition first held.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static PopupWindow popup() {
        // Robolectric remembers the last popup window shown in the application; this stays null
        // until one appears, which is why the deep-link test polls it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void theDrawerItemShowsTheUsersUploadsWithTheirStatusAndATapOpensOne() throws Exception {
        MainActivity activity = open("seed-user-1", null);
        StagGridFragment fragment = grid(activity);
        assertEquals("[http://imagecdn.example/uploads/seed-1.jpg]", fragment.allItems.toString());
        assertEquals("approved\n", texts(fragment.rView));
        assertEquals("My photos", activity.getTitle().toString());
        assertTrue(activity.navigationView.getMenu().findItem(R.id.nav_imageUploads).isChecked());

        // A click on the first cell opens the detail popup, whose texts read as uploader and
        // status, then a count of 0.
        fragment.rView.getChildAt(0).performClick();
        assertEquals("Grace · approved\n0\n", texts(popup().getContentView()));
    }

    @Test
    public void offlineItOffersRetryWhichLoadsTheGridOnceOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online info is kept so it can be restored before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A DISCONNECTED wifi network makes the start-up connectivity check fail, so the "No
        // connection" dialog appears instead of the grid.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        MainActivity activity = open("seed-user-1", null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No connection", shadowOf(dialog).getTitle().toString());

        // The network is restored before the retry click; grid() then waits for the load that the
        // retry starts.
        shadowOf(cm).setActiveNetworkInfo(online);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("approved\n", texts(grid(activity).rView));
    }

    @Test
    public void aUserWithNoUploadsGetsTheNoUploadsDialogWhoseOkGoesBack() throws Exception {
        MainActivity activity = open("no-uploads-user", null);
        // The dialog appears only after the empty upload list comes back from the server, so the
        // test waits for it.
        pumpUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No photos yet", shadowOf(dialog).getTitle().toString());

        // OK swaps the grid for CollectionsFragment and restores the app-name title and the search
        // box.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof CollectionsFragment);
        // Title and visibility are joined into one string, so a failure shows both values.
        assertEquals(activity.getString(R.string.app_name) + " " + View.VISIBLE, activity.getTitle() + " " + activity.mSearchBox.getVisibility());
    }

    @Test
    public void aDeepLinkedImageOpensInThePopup() throws Exception {
        // The link is non-null, so open() skips the drawer; the imageurl parameter names the image
        // to show.
        open("seed-user-2", "cookbook.example/imageuploads?imageurl=http://imagecdn.example/uploads/seed-2.jpg");
        pumpUntil(() -> popup() != null, 10000);
        assertEquals("Hugo · approved\n0\n", texts(popup().getContentView()));
    }
}
