package keto.weightloss.diet.plan.imageSubmission;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import keto.weightloss.diet.plan.R;

/**
 * Uploads a photo of a recipe (extras "shortCode", "userID", "action" camera or gallery, "type");
 * for now it shows its title.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_title);
        ((TextView) findViewById(R.id.screenTitle)).setText(R.string.uploadPhoto);
    }
}
