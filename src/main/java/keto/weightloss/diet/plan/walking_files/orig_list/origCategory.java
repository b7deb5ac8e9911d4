package keto.weightloss.diet.plan.walking_files.orig_list;

/**
 * One row of an orig list: a name and its quantity.
 */
public class origCategory {
    private final String origName;
    private final String origQuantity;

    public origCategory(String origName, String origQuantity) {
        this.origName = origName;
        this.origQuantity = origQuantity;
    }

    public String getOrigName() {
        return origName;
    }

    public String getOrigQuantity() {
        return origQuantity;
    }
}
