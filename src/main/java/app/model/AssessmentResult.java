/*
 * Holds one assessment result read from JSON, keyed as in each SerializedName, with setters so
 * code can also build one by hand. All six values, including the date and the marks, stay strings
 * as received.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssessmentResult {

	@Expose
    @SerializedName("name")
    public String name;
	
	@Expose
	@SerializedName("topic_name")
    public String topicName;
	
	@Expose
	@SerializedName("teacher")
	public String teacher;
	
	@Expose
	@SerializedName("date")
    public String date;
    
    /**
     * marks is text, not a number, and nothing here parses it, so any arithmetic needs the caller
     * to convert it and to handle non-numeric values.
     */
    @Expose
    @SerializedName("marks")
    public String marks;

    @Expose
    @SerializedName("category")
    public String category;


    public String getDate() {
		return date;
	}

	public String getMarks() {
		return marks;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setMarks(String marks) {
		this.marks = marks;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

}
