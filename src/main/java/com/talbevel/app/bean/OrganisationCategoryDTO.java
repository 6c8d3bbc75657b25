/*
 * Holds a category count, the "data" list, a second count from "actualtotalcategory" and an
 * "organization" list. Gson fills the untyped list elements with generic maps, lists, strings or
 * numbers rather than typed beans.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrganisationCategoryDTO implements Serializable {
    @SerializedName("totalcategory")
    public int totalCategory;

    @SerializedName("data")
    public ArrayList<Object> items;

    @SerializedName("actualtotalcategory")
    public int actualTotalCategory;

    @SerializedName("organization")
    public ArrayList<Object> organization;

    public int getActualTotalCategory() {
        return actualTotalCategory;
    }

    public ArrayList<Object> getItems() {
        return items;
    }
}
