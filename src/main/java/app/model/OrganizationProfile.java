/*
 * Read-only Gson mapping of an organization with a string id, name, description, website, group
 * and logo. No setters are declared, so values come from deserialization or from direct writes to
 * the public fields.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class OrganizationProfile {
    @SerializedName("id")
    public String organizationId;
    @SerializedName("description")
    public String description;
    @SerializedName("website")
    public String website;
    @SerializedName("group")
    public String group;
    @SerializedName("logo")
    public String logo;
    @SerializedName("name")
    public String name;

    public String getDescription() {
        return description;
    }

    public String getGroup() {
        return group;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getWebsite() {
        return website;
    }

}
