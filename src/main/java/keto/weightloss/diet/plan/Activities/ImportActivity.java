package keto.weightloss.diet.plan.Activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import keto.weightloss.diet.plan.R;

/**
 * Imports or edits a recipe (extras "title", "source", "url"); for now it shows them.
 */
public class ImportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_title);
        ((TextView) findViewById(R.id.screenTitle)).setText(getIntent().getStringExtra("title") + "\n"
                + getIntent().getStringExtra("source") + "\n" + getIntent().getStringExtra("url"));
    }
}
