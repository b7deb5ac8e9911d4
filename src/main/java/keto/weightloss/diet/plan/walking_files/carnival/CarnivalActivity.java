package keto.weightloss.diet.plan.walking_files.carnival;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import keto.weightloss.diet.plan.R;

/**
 * The recipe search screen opened from a day of the pack list; shows its title.
 */
public class CarnivalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_title);
        ((TextView) findViewById(R.id.screenTitle)).setText(R.string.search_recipes);
    }
}
