/*
 * Gson mapping of an organization's profile: id, name, description, logo, three social profile
 * strings and a nested ContactDetails object under "org_contact". Every string field except the id
 * has both a getter and a setter. orgId and orgContact have only getters, so they change only
 * through Gson or direct field writes.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class OrganizationInfo {
    @SerializedName("id")
    public String orgId;
    @SerializedName("org_description")
    public String orgDescription;
    @SerializedName("facebook")
    public String facebook;
    @SerializedName("logo")
    public String logo;
    @SerializedName("linkedin")
    public String linkedin;
    @SerializedName("org_name")
    public String orgName;
    @SerializedName("twitter")
    public String twitter;
    /**
     * Null when the payload has no "org_contact" key, so getOrgContact can return null.
     */
    @SerializedName("org_contact")
    public ContactDetails orgContact = null;

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getLinkedin() {
        return linkedin;
    }

    public String getLogo() {
        return logo;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getTwitter() {
        return twitter;
    }

    public ContactDetails getOrgContact() {
        return orgContact;
    }

    public void setLinkedin(String linkedin) {
        this.linkedin = linkedin;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setOrgDescription(String orgDescription) {
        this.orgDescription = orgDescription;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgDescription() {
        return orgDescription;
    }
}
