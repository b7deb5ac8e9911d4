/*
 * Builds a seven-day view of a diet pack, starting at the day index the caller passes as
 * dateClicked. onCreate parses up to seven days of supplementary text from the
 * supplementaryDietjsonval preference into DailyDietSupData. It then picks seven ImageData entries
 * from the pack_data extra, wrapping past its end, and records a day number for each. All three
 * lists go to PackListAdapter, which matches them by row position.
 */
package keto.weightloss.diet.plan.walking_files.pack_list;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.ImageData;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackListActivity extends AppCompatActivity {
    RecyclerView packListRV;
    ArrayList<ImageData> imageData;
    int todayPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_list);
        SharedPreferences sharedPreferences = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // Defaults to 0, the first stored day, when the extra is missing.
        todayPosition = getIntent().getIntExtra("dateClicked", 0);
        // Stays null when the stored JSON is empty or unparsable, or has no entry at the start
        // index; the adapter then hides the text views. An exception partway through the loop
        // keeps the days already added.
        ArrayList<DailyDietSupData> dailyDietSupData = null;
        try {
            String supplementaryJson = sharedPreferences.getString("supplementaryDietjsonval", "");
            JSONArray supplementaryArray = new JSONArray(supplementaryJson);
            if (supplementaryArray.length() > todayPosition) {
                dailyDietSupData = new ArrayList<>();
                // k counts from 0, so supplementary rows line up with adapter positions even when
                // j starts later. For example, todayPosition 5 with 9 stored days reads indices 5
                // to 8 into rows 0 to 3.
                int k = 0;
                // Supplementary data for up to seven days starting at the selected day
                for (int j = todayPosition; j < Math.min((todayPosition + 7), supplementaryArray.length()); j++) {
                    JSONObject dateDiet = supplementaryArray.getJSONObject(j);
                    if (dateDiet.has("data")) {
                        JSONObject data = dateDiet.getJSONObject("data");
                        ArrayList<String> keto_tips = new ArrayList<>();
                        String short_text = data.has("short_text") ? data.getString("short_text") : "";
                        String introduction = data.has("introduction") ? data.getString("introduction") : "";
                        if (data.has("keto_tips")) {
                            JSONArray ketoTips = data.getJSONArray("keto_tips");
                            for (int l = 0; l < ketoTips.length(); l++) {
                                keto_tips.add(l, ketoTips.getString(l));
                            }
                        }
                        dailyDietSupData.add(k, new DailyDietSupData(short_text, introduction, keto_tips));
                    } else {
                        // A null placeholder keeps each later day at its matching position.
                        dailyDietSupData.add(k, null);
                    }
                    k++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        packListRV = findViewById(R.id.packListRV);
        imageData = (ArrayList<ImageData>) getIntent().getSerializableExtra("pack_data");
        ArrayList<ImageData> imageData1 = new ArrayList<>();
        ArrayList<Integer> dayValue = new ArrayList<>();
        int todayNow = todayPosition;
        // Seven days of plans, wrapping around the pack data
        for (int j = 0; j < 7; j++) {
            // pack_data must be present and non-empty. Example: todayPosition 5 over 6 pack
            // entries gives indices 5, 0, 1, 2, 3, 4, 5.
            int todayRem = (todayPosition + j) % imageData.size();
            imageData1.add(j, imageData.get(todayRem));
            // Incremented before it is stored, so day numbers are one-based: todayPosition 5
            // yields labels 6 through 12.
            todayNow++;
            dayValue.add(j, todayNow);
        }
        packListRV.setHasFixedSize(true);
        packListRV.setItemViewCacheSize(20);
        packListRV.setDrawingCacheEnabled(true);
        packListRV.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager packListLayout = new LinearLayoutManager(this);
        packListRV.setLayoutManager(packListLayout);
        PackListAdapter packListAdapter = new PackListAdapter(this, imageData1, dailyDietSupData, dayValue);
        packListRV.setAdapter(packListAdapter);

    }
}
