/*
 * Immutable value for one story tile: four strings fixed in the constructor and read through
 * getters. There are no checks, so any of them is null if the caller passes null.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

/**
 * One featured story tile: its name, icon, corner image and border colour.
 */
public class PraveenaStoriesData {
    private final String name, iconUrl, cornerImageUrl, borderColor;

    public PraveenaStoriesData(String name, String iconUrl, String cornerImageUrl, String borderColor) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.cornerImageUrl = cornerImageUrl;
        this.borderColor = borderColor;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCornerImageUrl() {
        return cornerImageUrl;
    }

    public String getBorderColor() {
        return borderColor;
    }
}
