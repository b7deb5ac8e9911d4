/*
 * Runs the meal-reminder worker directly, then follows the notification it posts into
 * SecondActivity. It checks in order that the worker succeeds, that the notification targets that
 * activity, and that the activity opens on YouFragment with its story tiles and quick-launch
 * entries filled.
 */
package keto.weightloss.diet.plan.walking_files.work_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import java.util.Collections;
import java.util.UUID;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.TestSupport;
import keto.weightloss.diet.plan.walking_files.SecondActivity;
import keto.weightloss.diet.plan.walking_files.YouFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WmMealNotifyTest {

    @Test
    public void theMealReminderPostsANotificationThatOpensTheLauncherOnYou() throws Exception {
        TestSupport.startManifestProviders();
        Application app = RuntimeEnvironment.getApplication();
        // Built by hand so the worker runs without WorkManager; Runnable::run as the executor runs
        // any task inline on the test thread.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        assertEquals(ListenableWorker.Result.success(), new WmMealNotify(app, params).doWork());

        // The content PendingIntent of the first posted notification is unwrapped to the Intent it
        // would start.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SecondActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("fromMealNotification", false));

        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
        // Idling the main looper runs pending fragment transactions, so the container holds the
        // fragment when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof YouFragment);
        RecyclerView tiles = activity.findViewById(R.id.storiesRV);
        // The tiles appear only after the stories are fetched, so the count is polled up to the
        // given limit.
        TestSupport.pumpUntilFetched(() -> tiles.getAdapter().getItemCount() == 4, 20000);
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.quickLaunchRV)).getAdapter().getItemCount());
    }
}
