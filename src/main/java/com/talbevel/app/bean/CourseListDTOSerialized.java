package com.talbevel.app.bean;

/**
 * One page of the user's enrolled courses.
 */
public class CourseListDTOSerialized extends ServerListResponse<CourseListDTO> {
}
