package keto.weightloss.diet.plan.SqliteClasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import keto.weightloss.diet.plan.ModelClasses.Recipe;

/**
 * The recipe database: looks up recipes by code in the {@code recipes} table, keeps the
 * favourites in {@code favourites} and the meal plan in {@code meal_plan}.
 */
public class DB_Sqlite_Operations {

    /** The app's database file, shared by the helpers in this package. */
    static final String DATABASE_NAME = "keto_diet.db";
    static final int DATABASE_VERSION = 1;

    static final String TABLE_RECIPES = "recipes";
    static final String TABLE_SPLASH_MESSAGES = "splash_messages";
    static final String TABLE_FAVOURITES = "favourites";
    static final String TABLE_COLLECTIONS = "collections";
    static final String TABLE_MEAL_PLAN = "meal_plan";
    /** The recipes table's columns, named as the keys of the asset recipes.json. */
    private static final String[] RECIPE_COLUMNS = {"code", "name", "img", "thumb", "duration", "servings", "rating",
            "ingredients", "directions", "calories", "protein", "fat", "carbs", "sugar", "related", "category"};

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
            return recipe;
        } finally {
            cursor.close();
        }
    }

    /** True when the recipe (by its collection key) is a favourite. */
    public boolean isFavourited(Recipe recipe) {
        Cursor cursor = database.query(TABLE_FAVOURITES, null, "code = ? AND fav = 1",
                new String[]{recipe.getShort_code_original()}, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /** Sets the recipe's favourite state (1 set, 0 unset) and whether the server has it (1). */
    public void insertFavourite(Recipe recipe, int fav, int synced) {
        ContentValues values = new ContentValues();
        values.put("code", recipe.getShort_code_original());
        values.put("fav", fav);
        values.put("synced", synced);
        database.insertWithOnConflict(TABLE_FAVOURITES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Stores rescaled ingredients (JSON text of their array) and servings for the recipe. */
    public void updateIngredientsServings(String ingredients, String servings, String code) {
        ContentValues values = new ContentValues();
        values.put("ingredients", ingredients);
        values.put("servings", servings);
        database.update(TABLE_RECIPES, values, "code = ?", new String[]{code});
    }

    /**
     * The recipe's related recipes as {"relatedRecipes":[{"code","name","img"}…]}, or null when
     * the recipe is not stored.
     */
    public String selectRelatedList(String code) throws Exception {
        Cursor cursor = database.query(TABLE_RECIPES, new String[]{"related"}, "code = ?", new String[]{code},
                null, null, null);
        JSONArray codes;
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            codes = new JSONArray(cursor.getString(0));
        } finally {
            cursor.close();
        }
        JSONArray related = new JSONArray();
        for (int i = 0; i < codes.length(); i++) {
            Recipe recipe = selectRecipe(codes.getString(i));
            if (recipe != null) {
                related.put(new JSONObject().put("code", recipe.getShortCode())
                        .put("name", recipe.getRecipeName()).put("img", recipe.getImgUrl()));
            }
        }
        return new JSONObject().put("relatedRecipes", related).toString();
    }

    /**
     * The recipes (code, name, image) of a category by its dbname (all for an empty one) whose
     * name contains the text, in any case.
     */
    public ArrayList<Recipe> selectCategoryRecipes(String dbname, String text) {
        return readRecipes(database.query(TABLE_RECIPES, new String[]{"code", "name", "img"},
                "(? = '' OR category = ?) AND instr(lower(name), lower(?)) > 0", new String[]{dbname, dbname, text},
                null, null, "name"));
    }

    /**
     * Stores a copy of the recipe stored under code as a new recipe under newCode, with the name,
     * ingredients and directions (JSON text of their arrays) given.
     */
    public void insertEditedRecipe(String code, String newCode, String name, String ingredients, String directions) {
        Cursor cursor = database.query(TABLE_RECIPES, null, "code = ?", new String[]{code}, null, null, null);
        ContentValues values = new ContentValues();
        try {
            cursor.moveToFirst();
            DatabaseUtils.cursorRowToContentValues(cursor, values);
        } finally {
            cursor.close();
        }
        values.put("code", newCode);
        values.put("name", name);
        values.put("ingredients", ingredients);
        values.put("directions", directions);
        database.insert(TABLE_RECIPES, null, values);
    }

    /** The recipes (code, name, image) planned on the day (yyyy-MM-dd), in the order added. */
    public ArrayList<Recipe> selectMealPlan(String day) {
        return readRecipes(database.query(TABLE_MEAL_PLAN, new String[]{"code", "name", "img"}, "day = ?",
                new String[]{day}, null, null, "rowid"));
    }

    /** Plans the recipe on the day (yyyy-MM-dd), or takes it off when it is planned there; true when added. */
    public boolean toggleMealPlan(String day, Recipe recipe) {
        if (database.delete(TABLE_MEAL_PLAN, "day = ? AND code = ?", new String[]{day, recipe.getShortCode()}) > 0) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("day", day);
        values.put("code", recipe.getShortCode());
        values.put("name", recipe.getRecipeName());
        values.put("img", recipe.getImgUrl());
        database.insert(TABLE_MEAL_PLAN, null, values);
        return true;
    }

    /** The cursor's rows (code, name, image) as recipes; closes the cursor. */
    static ArrayList<Recipe> readRecipes(Cursor cursor) {
        ArrayList<Recipe> recipes = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                Recipe recipe = new Recipe();
                recipe.setShortCode(cursor.getString(0));
                recipe.setRecipeName(cursor.getString(1));
                recipe.setImgUrl(cursor.getString(2));
                recipes.add(recipe);
            }
        } finally {
            cursor.close();
        }
        return recipes;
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
                    + "calories TEXT, protein TEXT, fat TEXT, carbs TEXT, sugar TEXT, related TEXT, category TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_SPLASH_MESSAGES + " ("
                    + "message TEXT PRIMARY KEY)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_FAVOURITES + " ("
                    + "code TEXT PRIMARY KEY, fav INTEGER, synced INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_COLLECTIONS + " ("
                    + "name TEXT, short_code_original TEXT, img_url TEXT, recipe_name TEXT, "
                    + "date_added TEXT, synced INTEGER DEFAULT 0, PRIMARY KEY (name, short_code_original))");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_MEAL_PLAN + " ("
                    + "day TEXT, code TEXT, name TEXT, img TEXT, PRIMARY KEY (day, code))");
            try {
                JSONArray recipes = new JSONArray(readAsset("recipes.json"));
                for (int i = 0; i < recipes.length(); i++) {
                    JSONObject r = recipes.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    for (String column : RECIPE_COLUMNS) {
                        // Arrays are kept as their JSON text.
                        values.put(column, r.get(column).toString());
                    }
                    db.insertWithOnConflict(TABLE_RECIPES, null, values, SQLiteDatabase.CONFLICT_IGNORE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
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
