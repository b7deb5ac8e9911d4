package keto.weightloss.diet.plan.ModelClasses;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One recipe as stored in the recipe database. Ingredients and directions are kept as the JSON
 * text of their arrays.
 */
public class Recipe implements Serializable {

    private String recipeName;
    private String shortCode;
    private String short_code_original;
    private String ingredients;
    private String directions;
    private String duration;
    private String servings;
    private float rating;
    private String imgUrl;
    private String thumb_url;
    private String calValue;
    private String protValue;
    private String fatValue;
    private String carbValue;
    private String sugValue;
    private String infoJson;
    private String mPopInAdString;

    public String getRecipeName() {
        return recipeName;
    }

    public void setRecipeName(String recipeName) {
        this.recipeName = recipeName;
    }

    /** The recipe's code on the server. */
    public String getShortCode() {
        return shortCode;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    /** The key the recipe is saved under in collections. */
    public String getShort_code_original() {
        return short_code_original;
    }

    public void setShort_code_original(String short_code_original) {
        this.short_code_original = short_code_original;
    }

    /** The JSON text of the ingredient lines. */
    public String getIngredients() {
        return ingredients;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    /** The ingredient lines; empty when there are none or the text is not a JSON array. */
    public ArrayList<String> getIngredientsArrayList() {
        return toList(ingredients);
    }

    /** Sets the JSON text of the step lines. */
    public void setDirections(String directions) {
        this.directions = directions;
    }

    /** The step lines; empty when there are none or the text is not a JSON array. */
    public ArrayList<String> getDirectionsArrayList() {
        return toList(directions);
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /** Free text, for example "4". */
    public String getServings() {
        return servings;
    }

    public void setServings(String servings) {
        this.servings = servings;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    /** The medium image URL (ends in "-m" before the extension). */
    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /** The small image URL (ends in "-s" before the extension). */
    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    /** Calories per serving, a whole number. */
    public String getCalValue() {
        return calValue;
    }

    public void setCalorieValue(String calValue) {
        this.calValue = calValue;
    }

    /** Protein per serving in grams, a whole number. */
    public String getProtValue() {
        return protValue;
    }

    public void setProtValue(String protValue) {
        this.protValue = protValue;
    }

    /** Fat per serving in grams, a whole number. */
    public String getFatValue() {
        return fatValue;
    }

    public void setFatValue(String fatValue) {
        this.fatValue = fatValue;
    }

    /** Carbohydrates per serving in grams, a whole number. */
    public String getCarbValue() {
        return carbValue;
    }

    public void setCarbValue(String carbValue) {
        this.carbValue = carbValue;
    }

    /** Sugar per serving in grams, a whole number. */
    public String getSugValue() {
        return sugValue;
    }

    public void setSugValue(String sugValue) {
        this.sugValue = sugValue;
    }

    /** The recipe's info block ("title", "name", "desc", "deeplink"), or null when there is none. */
    public JSONObject getInfoJsonArray() {
        try {
            return infoJson == null ? null : new JSONObject(infoJson);
        } catch (Exception e) {
            return null;
        }
    }

    /** Sets the JSON text of the info block. */
    public void setInfoJsonArray(String infoJson) {
        this.infoJson = infoJson;
    }

    /**
     * Takes rescaled ingredients (the JSON text of their array) for the given servings; false,
     * changing nothing, when the text is not a JSON array.
     */
    public boolean setNewIngredientsServing(String ingredientsFromServer, int servings) {
        try {
            new JSONArray(ingredientsFromServer);
        } catch (Exception e) {
            return false;
        }
        ingredients = ingredientsFromServer;
        this.servings = String.valueOf(servings);
        return true;
    }

    /** The pop-in ad JSON handed on from the recipe screen that opened this one. */
    public String getmPopInAdString() {
        return mPopInAdString;
    }

    public void setmPopInAdString(String mPopInAdString) {
        this.mPopInAdString = mPopInAdString;
    }

    private static ArrayList<String> toList(String jsonArrayText) {
        ArrayList<String> list = new ArrayList<>();
        if (jsonArrayText == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(jsonArrayText);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
