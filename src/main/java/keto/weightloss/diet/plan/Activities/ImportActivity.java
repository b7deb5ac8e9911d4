package keto.weightloss.diet.plan.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.SqliteClasses.DB_Sqlite_Operations;

/**
 * Edits a recipe (extras "title", "source" "nativeImport" and "url" "&lt;code&gt;&amp;isnative=1"):
 * the stored recipe's name, ingredients and directions (one a line) in fields under the title.
 * Save keeps the user's version as a new recipe and opens it.
 */
public class ImportActivity extends AppCompatActivity {

    private DB_Sqlite_Operations db;
    private String code;
    private EditText name, ingredients, directions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import);
        setTitle(getIntent().getStringExtra("title"));
        code = getIntent().getStringExtra("url").split("&")[0];
        db = new DB_Sqlite_Operations(this);
        Recipe recipe;
        try {
            db.openReadable();
            recipe = db.selectRecipe(code);
        } finally {
            db.close();
        }
        name = findViewById(R.id.importName);
        ingredients = findViewById(R.id.importIngredients);
        directions = findViewById(R.id.importDirections);
        name.setText(recipe.getRecipeName());
        ingredients.setText(TextUtils.join("\n", recipe.getIngredientsArrayList()));
        directions.setText(TextUtils.join("\n", recipe.getDirectionsArrayList()));
        findViewById(R.id.importSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /** Keeps the fields as a new recipe (its own code) and opens it; an empty name is refused on its field. */
    private void save() {
        String newName = name.getText().toString().trim();
        if (newName.isEmpty()) {
            name.setError(getString(R.string.import_name_needed));
            return;
        }
        String newCode = code + "-" + System.currentTimeMillis();
        try {
            db.openWritable();
            db.insertEditedRecipe(code, newCode, newName, lines(ingredients), lines(directions));
        } finally {
            db.close();
        }
        startActivity(new Intent(this, MainActivity.class).putExtra("deeplinkURL", "cookbook.example/recipe/" + newCode)
                .putExtra("tag", BaseValues.forksTitle));
        finish();
    }

    /** The field's non-blank lines as the JSON text of their array. */
    private static String lines(EditText field) {
        JSONArray array = new JSONArray();
        for (String line : field.getText().toString().split("\n")) {
            if (!line.trim().isEmpty()) {
                array.put(line.trim());
            }
        }
        return array.toString();
    }
}
