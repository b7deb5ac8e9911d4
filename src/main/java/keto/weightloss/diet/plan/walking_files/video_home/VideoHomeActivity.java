package keto.weightloss.diet.plan.walking_files.video_home;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import keto.weightloss.diet.plan.R;

/**
 * The video programme of a meditation card; shows the app id that its "appName" extra names.
 */
public class VideoHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_title);
        ((TextView) findViewById(R.id.screenTitle)).setText(getIntent().getStringExtra("appName"));
    }
}
