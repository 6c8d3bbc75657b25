package app.model;

import java.util.List;

/**
 * Titled list of course details, with an optional subtitle and footer.
 */
public class SectionList {

	public String id;
	
	public List<CourseDetail> sections;
	
	public String title;
	public String subtitle;
	public String footer;
	
	public List<CourseDetail> getSections() {
		return this.sections;
	}

	/**
	 * Reply fields: status, the server's checksum, the checksum ResponseParser computed over the
	 * data it received, and the survey's id.
	 */
	public String status;
	public String checksum;
	public String computedChecksum;
	public String entityId;
}
