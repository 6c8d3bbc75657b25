package app.data.api.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.talbevel.app.bean.LabelDTO;

import app.model.ImageInfo;
import app.model.ThemeColors;

/**
 * A university's settings as the central server's user check (or the university details call)
 * sends them under "data", with its menu and label files ("menus", "labels") when the reply
 * carries them or ResponseParser adds them from the separate files. Before the request goes out
 * the same object carries the question: which field (setKey) holds which login (setValue).
 */
public class UniversityResponse {

    @SerializedName("server_id")
    public String serverId;

    @SerializedName("university_shortname")
    public String shortName;

    @SerializedName("university_fullname")
    public String fullName;

    @SerializedName("university_baseurl")
    public String baseUrl;

    @SerializedName("server_url")
    public String serverUrl;

    @SerializedName("site_url")
    public String siteUrl;

    @SerializedName("university_supportemail")
    public String supportEmail;

    @SerializedName("error_code")
    public int errorCode;

    @SerializedName("settings")
    public Settings settings;

    @SerializedName("university_logo_url")
    public JsonElement logoUrl;

    @SerializedName("university_phone")
    public String phone;

    @SerializedName("username")
    public String username;

    @SerializedName("email")
    public String email;

    @SerializedName("enrollmentnumber")
    public String enrollmentNumber;

    @SerializedName("modified_time")
    public int modifiedTime;

    @SerializedName("widget_url")
    public String widgetUrl;

    @SerializedName("widget_image")
    public String widgetImage;

    @SerializedName("folder_name")
    public String folderName;

    @SerializedName("is_conference_available")
    public boolean conferenceAvailable;

    @SerializedName("headercolor")
    public String headerColor;

    @SerializedName("theme")
    public Theme theme;

    @SerializedName("image_set")
    public ImageSet imageSet;

    @SerializedName("which_field")
    public String whichField;

    @SerializedName("check_user")
    public String checkUser;

    @SerializedName("menus")
    public MenuConfig menus;

    @SerializedName("labels")
    public LabelDTO labels;

    public String getServerId() {
        return serverId;
    }

    public String getShortName() {
        return shortName;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * The university's web service address: university_baseurl, else server_url.
     */
    public String getBaseUrl() {
        return baseUrl != null ? baseUrl : serverUrl;
    }

    public String getServerUrl() {
        return serverUrl != null ? serverUrl : baseUrl;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public String getUniversityName() {
        return fullName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Settings getSettings() {
        return settings;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    /**
     * The logo's file name: the text sent, or for a per-density object its "xhdpi" entry.
     */
    public String getLogoUrl() {
        if (logoUrl == null || logoUrl.isJsonNull()) {
            return null;
        }
        if (logoUrl.isJsonObject()) {
            JsonElement xhdpi = logoUrl.getAsJsonObject().get("xhdpi");
            return xhdpi == null ? null : xhdpi.getAsString();
        }
        return logoUrl.getAsString();
    }

    public String getPhone() {
        return phone;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getEnrollmentNumber() {
        return enrollmentNumber;
    }

    public int getModifiedTime() {
        return modifiedTime;
    }

    public String getWidgetUrl() {
        return widgetUrl;
    }

    public String getWidgetImage() {
        return widgetImage;
    }

    public String getFolderName() {
        return folderName;
    }

    public boolean isConferenceAvailable() {
        return conferenceAvailable;
    }

    public String getHeaderColor() {
        return headerColor;
    }

    public Theme getTheme() {
        return theme;
    }

    public ImageSet getImageSet() {
        return imageSet;
    }

    public String getWhichField() {
        return whichField;
    }

    public String getCheckUser() {
        return checkUser;
    }

    public MenuConfig getMenus() {
        return menus;
    }

    public LabelDTO getLabels() {
        return labels;
    }

    public void setKey(String key) {
        this.whichField = key;
    }

    public void setValue(String value) {
        this.checkUser = value;
    }

    public void setFieldName(String fieldName) {
        setKey(fieldName);
    }

    /**
     * The user name to check; the reply later overwrites it with the server's.
     */
    public void setUsername(String username) {
        this.username = username;
        setValue(username);
    }

    public void setSearchField(String field) {
        setKey(field);
    }

    public void setSearchValue(String value) {
        setValue(value);
    }

    /**
     * The app settings the central server sends with a university: its theme colours.
     */
    public static class Settings {

        @SerializedName("theme")
        public ThemeColors theme;

        public ThemeColors getTheme() {
            return theme;
        }
    }

    /**
     * The university's theme: main colour, attendance window (seconds) and whether the
     * alternate login is shown (1) or not (0).
     */
    public static class Theme {

        @SerializedName("color")
        public Setting color;

        @SerializedName("attendance")
        public NumberSetting attendance;

        @SerializedName("alternate_login_visible")
        public int alternateLoginVisible = 1;

        public Setting getColor() {
            return color;
        }

        public NumberSetting getAttendance() {
            return attendance;
        }

        public int getAlternateLoginVisible() {
            return alternateLoginVisible;
        }
    }

    public static class Setting {

        @SerializedName("value")
        public String value;

        public String getValue() {
            return value;
        }
    }

    public static class NumberSetting {

        @SerializedName("value")
        public int value;

        public int getValue() {
            return value;
        }
    }

    /**
     * The university's images on the central server; the text form is the main icon's file name.
     */
    public static class ImageSet {

        @SerializedName("main_icon")
        public ImageInfo mainIcon;

        public ImageInfo getMainIcon() {
            return mainIcon;
        }

        @Override
        public String toString() {
            return mainIcon == null ? "" : mainIcon.getFileName();
        }
    }
}
