package keto.weightloss.diet.plan.OtherFragments;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import keto.weightloss.diet.plan.R;

/**
 * The "edit recipe" tutorial; for now it shows its title.
 */
public class Tutorial_Slider extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_title);
        ((TextView) findViewById(R.id.screenTitle)).setText(R.string.fork_tutorial_promt_title);
    }
}
