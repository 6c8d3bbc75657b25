/*
 * Wraps an organization count and the "data" list, whose untyped elements Gson fills with generic
 * maps or values rather than typed beans.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrganisationListDto implements Serializable {

    @SerializedName("totalorganization")
    public int totalOrganization;

    @SerializedName("data")
    public ArrayList<Object> items;

    public ArrayList<Object> getItems() {
        return items;
    }
}
