/*
 * Shows a list of diet plans from other apps, built from a JSON body whose home object holds a
 * diets array. onCreate uses the body cached under the otherPlanData preference when there is one;
 * when the cache is empty it calls otherPlanData to request it. Both paths end in ParsePlans,
 * which turns each diets entry into an OtherAppPlansData and hands the list to setRecyclerView to
 * build the adapter. The cache is written only after a fetched body is found to contain home and
 * diets, so a cached body always has that shape.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet.OtherPlans;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlanListActivity extends AppCompatActivity {

    /**
     * Rebuilt from scratch on each ParsePlans call and handed to the adapter.
     */
    ArrayList<OtherAppPlansData> dietList;
    SharedPreferences sharedPreferences;
    public BaseValues mBaseValues;
    public ProgressBar loadingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_list);
        // Same preference file that holds the cached response under the otherPlanData key.
        sharedPreferences = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        try {
            // Supplies the HTTP client used by otherPlanData; if construction throws, the request
            // call later throws inside its own try and no list is shown.
            mBaseValues = new BaseValues(this, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        loadingBar = findViewById(R.id.loadingBar);
        // Use the cached plan list if present, otherwise fetch it
        if (sharedPreferences.getString("otherPlanData", "").equals("")) {
            otherPlanData();
        } else {
            // The cached body was stored only after it held home and diets, so the list renders
            // with no request.
            ParsePlans(sharedPreferences.getString("otherPlanData", ""));

        }


    }

    /**
     * The request is asynchronous; the list appears only once onSuccess runs.
     */
    public void otherPlanData() {
        try {
            mBaseValues.get_asyncObj().get("https://plans-api.example/diet-plan-console/get-diet-plans-api.php?page=home&type=home&appname=calorie.diet.plan.macro.calculator&lang=en", new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    try {
                        String resString = new String(bytes);
                        // An empty body or an empty array is ignored and leaves the cache empty,
                        // so the next open requests again.
                        if (!resString.equals("") && !resString.equals("[]")) {
                            // With the flow in onCreate this request is made only when the cache
                            // is empty, so the fetched body is rendered here.
                            if (sharedPreferences.getString("otherPlanData", "").equals("")) {
                                ParsePlans(resString);
                            }
                            // Stored after parsing, so later opens render from the cache without a
                            // request. A body without home and diets throws here and is not stored.
                            new JSONObject(resString).getJSONObject("home").getJSONArray("diets");
                            sharedPreferences.edit().putString("otherPlanData", resString + "").apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A failed request leaves the screen without a list and the cache empty, so the
                // next open tries again.
                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Missing name, app, img or desc keys become empty strings instead of failing the entry, while
     * a missing home or diets, or a non-object entry, throws and leaves the screen without a list.
     */
    public void ParsePlans(String resString) {
        try {
            dietList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(resString);
            JSONArray diets = jsonObject.getJSONObject("home").getJSONArray("diets");
            for (int i = 0; i < diets.length(); i++) {
                String name = diets.getJSONObject(i).has("name") ? diets.getJSONObject(i).getString("name") : "";
                String app = diets.getJSONObject(i).has("app") ? diets.getJSONObject(i).getString("app") : "";
                String img = diets.getJSONObject(i).has("img") ? diets.getJSONObject(i).getString("img") : "";
                String desc = diets.getJSONObject(i).has("desc") ? diets.getJSONObject(i).getString("desc") : "";
                // i always equals the current list size, so add(i, …) appends in response order.
                dietList.add(i, new OtherAppPlansData(name, app, img, desc));
            }
            setRecyclerView(dietList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter receives the activity, BaseValues, the progress bar and this RecyclerView along
     * with the parsed list.
     */
    public void setRecyclerView(ArrayList<OtherAppPlansData> dietList){
        RecyclerView otherPlansRV = findViewById(R.id.otherPlansRV);
        otherPlansRV.setHasFixedSize(true);
        otherPlansRV.setItemViewCacheSize(20);
        otherPlansRV.setDrawingCacheEnabled(true);
        otherPlansRV.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        otherPlansRV.setLayoutManager(new LinearLayoutManager(this));
        OtherPlansAdapter otherPlansAdapter = new OtherPlansAdapter(this, PlanListActivity.this, dietList, mBaseValues, loadingBar, otherPlansRV);
        otherPlansRV.setAdapter(otherPlansAdapter);
    }
}
