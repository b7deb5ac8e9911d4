package keto.weightloss.diet.plan.Data;

import android.app.Activity;
import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;

/**
 * App-wide values and the shared clients that the screens use.
 */
public class BaseValues {

    private static AsyncHttpClient asyncHttpClient;

    /**
     * The second argument is the calling activity where one is needed; callers pass null.
     */
    public BaseValues(Context context, Activity activity) {
        if (asyncHttpClient == null) {
            asyncHttpClient = new AsyncHttpClient();
        }
    }

    /** The shared async client; its callbacks run on the thread that made the request. */
    public AsyncHttpClient get_asyncObj() {
        return asyncHttpClient;
    }
}
