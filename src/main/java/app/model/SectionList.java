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


}
