package keto.weightloss.diet.plan.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The shopping list (despite the name): ingredient rows by recipe name, in its own database
 * file. Call open() before the other methods and close() after.
 */
public class CommentsDataSource {

    private static final String TABLE = "shopping_list";
    private final SQLiteOpenHelper dbHelper;
    private SQLiteDatabase database;

    public CommentsDataSource(Context context) {
        dbHelper = new SQLiteOpenHelper(context.getApplicationContext(), "shopping_list.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "ingredient TEXT, recipe TEXT, code TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /** True when any ingredient of the recipe is in the list. */
    public boolean checkRecipeInShoppingList(String recipeName) {
        return exists("recipe = ?", new String[]{recipeName});
    }

    /** True when this ingredient of this recipe is in the list. */
    public boolean checkDuplicate(String ingredient, String recipeName) {
        return exists("ingredient = ? AND recipe = ?", new String[]{ingredient, recipeName});
    }

    public void createComment(String ingredient, String recipeName, String shortCode) {
        ContentValues values = new ContentValues();
        values.put("ingredient", ingredient);
        values.put("recipe", recipeName);
        values.put("code", shortCode);
        database.insert(TABLE, null, values);
    }

    /** Removes one ingredient of the recipe; note the argument order. */
    public void deleteComment(String recipeName, String ingredient) {
        database.delete(TABLE, "recipe = ? AND ingredient = ?", new String[]{recipeName, ingredient});
    }

    public void deleteAllComments(String recipeName) {
        database.delete(TABLE, "recipe = ?", new String[]{recipeName});
    }

    /** Every row as {recipe name, ingredient}, by recipe in the order they were added. */
    public ArrayList<String[]> getAllComments() {
        ArrayList<String[]> rows = new ArrayList<>();
        Cursor cursor = database.query(TABLE, new String[]{"recipe", "ingredient"}, null, null, null, null,
                "recipe, _id");
        try {
            while (cursor.moveToNext()) {
                rows.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private boolean exists(String where, String[] args) {
        Cursor cursor = database.query(TABLE, new String[]{"_id"}, where, args, null, null, null, "1");
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
}
