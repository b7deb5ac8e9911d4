package keto.weightloss.diet.plan.SqliteClasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import keto.weightloss.diet.plan.ModelClasses.Recipe;

/**
 * The recipe database: looks up recipes by code in the {@code recipes} table.
 */
public class DB_Sqlite_Operations {

    /** The app's database file, shared by the helpers in this package. */
    static final String DATABASE_NAME = "keto_diet.db";
    static final int DATABASE_VERSION = 2;

    static final String TABLE_RECIPES = "recipes";
    static final String TABLE_SPLASH_MESSAGES = "splash_messages";
    static final String TABLE_COLLECTIONS = "collections";
    /** One row per recipe in a collection; synced is 1 once the server has it. */
    static final String CREATE_COLLECTIONS = "CREATE TABLE IF NOT EXISTS " + TABLE_COLLECTIONS + " ("
            + "collection_name TEXT, short_code_original TEXT, img_url TEXT, recipe_name TEXT, "
            + "date_added TEXT, synced INTEGER DEFAULT 0, UNIQUE (collection_name, short_code_original))";

    private final DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public DB_Sqlite_Operations(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    public void openReadable() {
        database = dbHelper.getReadableDatabase();
    }

    public void openWritable() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
        database = null;
    }

    /**
     * The recipe with this code, or null when there is none. Call openReadable() or
     * openWritable() first.
     */
    public Recipe selectRecipe(String code) {
        Cursor cursor = database.query(TABLE_RECIPES, null, "code = ?", new String[]{code},
                null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Recipe recipe = new Recipe();
            recipe.setShortCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
            recipe.setShort_code_original(cursor.getString(cursor.getColumnIndexOrThrow("code")));
            recipe.setRecipeName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            recipe.setImgUrl(cursor.getString(cursor.getColumnIndexOrThrow("img")));
            recipe.setThumb_url(cursor.getString(cursor.getColumnIndexOrThrow("thumb")));
            recipe.setDuration(cursor.getString(cursor.getColumnIndexOrThrow("duration")));
            recipe.setServings(cursor.getString(cursor.getColumnIndexOrThrow("servings")));
            recipe.setRating(cursor.getFloat(cursor.getColumnIndexOrThrow("rating")));
            recipe.setIngredients(cursor.getString(cursor.getColumnIndexOrThrow("ingredients")));
            recipe.setDirections(cursor.getString(cursor.getColumnIndexOrThrow("directions")));
            recipe.setCalorieValue(cursor.getString(cursor.getColumnIndexOrThrow("calories")));
            recipe.setProtValue(cursor.getString(cursor.getColumnIndexOrThrow("protein")));
            recipe.setFatValue(cursor.getString(cursor.getColumnIndexOrThrow("fat")));
            recipe.setCarbValue(cursor.getString(cursor.getColumnIndexOrThrow("carbs")));
            recipe.setSugValue(cursor.getString(cursor.getColumnIndexOrThrow("sugar")));
            recipe.setRelated(cursor.getString(cursor.getColumnIndexOrThrow("related")));
            return recipe;
        } finally {
            cursor.close();
        }
    }

    /**
     * Opens {@link #DATABASE_NAME}. On creation it makes the tables and fills {@code recipes}
     * from the asset recipes.json.
     */
    static class DatabaseHelper extends SQLiteOpenHelper {

        private final Context context;

        DatabaseHelper(Context context) {
            super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context.getApplicationContext();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // IF NOT EXISTS and OR IGNORE: two helpers opening a new file at once both run this.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_RECIPES + " ("
                    + "code TEXT PRIMARY KEY, name TEXT, img TEXT, thumb TEXT, duration TEXT, "
                    + "servings TEXT, rating REAL, ingredients TEXT, directions TEXT, "
                    + "calories TEXT, protein TEXT, fat TEXT, carbs TEXT, sugar TEXT, related TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_SPLASH_MESSAGES + " ("
                    + "message TEXT PRIMARY KEY)");
            db.execSQL(CREATE_COLLECTIONS);
            try {
                JSONArray recipes = new JSONArray(readAsset("recipes.json"));
                for (int i = 0; i < recipes.length(); i++) {
                    JSONObject r = recipes.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    values.put("code", r.getString("code"));
                    values.put("name", r.getString("name"));
                    values.put("img", r.getString("img"));
                    values.put("thumb", r.getString("thumb"));
                    values.put("duration", r.getString("duration"));
                    values.put("servings", r.getString("servings"));
                    values.put("rating", r.getDouble("rating"));
                    values.put("ingredients", r.getJSONArray("ingredients").toString());
                    values.put("directions", r.getJSONArray("directions").toString());
                    values.put("calories", r.getString("calories"));
                    values.put("protein", r.getString("protein"));
                    values.put("fat", r.getString("fat"));
                    values.put("carbs", r.getString("carbs"));
                    values.put("sugar", r.getString("sugar"));
                    values.put("related", r.getJSONArray("related").toString());
                    db.insertWithOnConflict(TABLE_RECIPES, null, values, SQLiteDatabase.CONFLICT_IGNORE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL(CREATE_COLLECTIONS);
        }

        private String readAsset(String name) throws Exception {
            try (InputStream in = context.getAssets().open(name)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        }
    }
}
