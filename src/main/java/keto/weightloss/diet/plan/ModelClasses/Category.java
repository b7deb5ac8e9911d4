package keto.weightloss.diet.plan.ModelClasses;

import java.io.Serializable;

/**
 * A recipe category: its key in the recipes table (dbname) and its shown name.
 */
public class Category implements Serializable {

    private String dbname;
    private String name;

    public String getDbname() {
        return dbname;
    }

    public void setDbname(String dbname) {
        this.dbname = dbname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
