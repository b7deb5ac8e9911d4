/*
 * The day is checked only in onCreate, so taps made while the screen stays open count toward the
 * day it was opened. showTotal always rereads the stored value rather than keeping its own copy.
 */
package keto.weightloss.diet.plan.walking_files.water_tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import keto.weightloss.diet.plan.R;

/**
 * Today's water: shows the total and adds a glass per tap, kept in prefs.xml as todaysTotal (ml,
 * which the quick-launch tile shows); a new day (waterDay) starts again at 0.
 */
public class WaterTracking extends AppCompatActivity {

    static final int GLASS_ML = 250;

    SharedPreferences sharedPreferences;
    TextView waterTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.water_tracking);
        sharedPreferences = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // Locale.US gives the same digits whatever the device language, so the same date always
        // compares equal. When no day is stored yet the comparison fails and the total starts at
        // 0.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (!today.equals(sharedPreferences.getString("waterDay", ""))) {
            sharedPreferences.edit().putString("waterDay", today).putInt("todaysTotal", 0).apply();
        }
        waterTotal = findViewById(R.id.waterTotal);
        showTotal();
        findViewById(R.id.waterAddGlass).setOnClickListener(v -> {
            // Reads, adds and writes in one step: after two taps on a new day the stored total is
            // 0 + 250 + 250 = 500, which showTotal then reads back.
            sharedPreferences.edit().putInt("todaysTotal", sharedPreferences.getInt("todaysTotal", 0) + GLASS_ML).apply();
            showTotal();
        });
    }

    void showTotal() {
        // The total is passed as text into the total_water_text format string.
        waterTotal.setText(getString(R.string.total_water_text, sharedPreferences.getInt("todaysTotal", 0) + ""));
    }
}
