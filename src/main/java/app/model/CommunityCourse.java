/*
 * Course record read by Gson from a course listing, holding catalogue data such as category, fee
 * and currency, organization, dates, teacher, visibility and a nested ActivityCounts. Most fields
 * are strings, while the id, the start and end dates and the enrolled flag are ints. The
 * constructor fills six core fields for courses built in code, and the other fields stay null or 0
 * until a setter or a direct field write fills them. Setters exist only for community type,
 * organization name, currency, fee, fee type, certified, paid, recommended duration and
 * activities.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a course available at a particular university
 */
public class CommunityCourse {

    @SerializedName("category_id")
    public String categoryId;
    @SerializedName("category_name")
    public String categoryName;
    @SerializedName("community_type")
    public String communityType;
    @SerializedName("course_currency")
    public String courseCurrency;
    @SerializedName("course_fee")
    public String courseFee;
    @SerializedName("organization_name")
    public String organizationName;
    @SerializedName("courseid")
    public int courseId;
    @SerializedName("course_image")
    public String courseImage;
    /**
     * Start and end dates are plain ints; the class applies no unit or conversion to them.
     */
    @SerializedName("enddate")
    public int endDate;
    @SerializedName("feetype")
    public String feeType;
    @SerializedName("fullname")
    public String fullName;
    @SerializedName("interest")
    public String interest;
    /**
     * The certified and paid flags are strings here, not booleans, so checks on them must compare
     * text; enrolled below is an int instead.
     */
    @SerializedName("isCertified")
    public String certified;
    @SerializedName("is_paid")
    public String paid;
    @SerializedName("is_enrolled")
    public int enrolled;
    @SerializedName("recommended_duration")
    public String recommendedDuration;
    @SerializedName("featured_teacher_name")
    public String featuredTeacherName;
    @SerializedName("featured_teacher_id")
    public String featuredTeacherId;
    @SerializedName("shortname")
    public String shortName;
    @SerializedName("startdate")
    public int startDate;
    @SerializedName("summary")
    public String summary;
    @SerializedName("visible")
    public String visible;
    /**
     * Nested counts object; null when the payload has no "activities" key, so callers of
     * getActivities must check before reading counts.
     */
    @SerializedName("activities")
    public ActivityCounts activities;

    // creates a new instance
    public CommunityCourse(int id, String fullname, String summary, int startDate,
                   int endDate, String interest) {
        // Only these six fields are set. For example, new CommunityCourse(5, "Intro", "text", 100,
        // 200, "art") leaves shortName, courseFee, activities and the rest null, and enrolled at
        // 0.
        this.courseId = id;
        this.fullName = fullname;
        this.summary = summary;
        this.startDate = startDate;
        this.endDate = endDate;
        this.interest = interest;
    }

    public void setCommunityType(String communityType) {
        this.communityType = communityType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCommunityType() {
        return communityType;
    }

    public String getCourseCurrency() {
        return courseCurrency;
    }

    public String getCourseFee() {
        return courseFee;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getEndDate() {
        return this.endDate;
    }

    public String getFeeType() {
        return feeType;
    }

    public String getFullName() {
        return fullName;
    }

    public String getInterest() {
        return interest;
    }

    public String getCertified() {
        return certified;
    }

    public String getPaid() {
        return paid;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getRecommendedDuration() {
        return recommendedDuration;
    }

    public String getShortName() {
        return this.shortName;
    }

    public int getStartDate() {
        return this.startDate;
    }

    public String getSummary() {
        return this.summary;
    }

    public ActivityCounts getActivities() {
        return this.activities;
    }

    public void setCourseCurrency(String courseCurrency) {
        this.courseCurrency = courseCurrency;
    }

    public void setCourseFee(String courseFee) {
        this.courseFee = courseFee;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public void setCertified(String certified) {
        this.certified = certified;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getCourseImage() {
        return courseImage;
    }

    public void setRecommendedDuration(String recommendedDuration) {
        this.recommendedDuration = recommendedDuration;
    }

    public void setActivities(ActivityCounts activities) {
        this.activities = activities;
    }

}
