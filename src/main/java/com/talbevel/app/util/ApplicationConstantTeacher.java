package com.talbevel.app.util;

/**
 * State of the teacher screens. The external page fields are separate from the ones in
 * ApplicationConstant.
 */
public class ApplicationConstantTeacher {

	public static String EXTERNAL_PAGE_HEADER_TEXT = "";
	public static String EXTERNAL_PAGE_URL = "";
	public static boolean BACK_PRESS_FROM__ASSIGNMENT_GRADE_PAGE = false;
	/** Full address of the file-share upload, taken when this class is first used. */
	public static String serverShareFileURL = ApplicationConstantBase.SERVICE_URL + ApplicationConstantBase.serverShareFileURL;
}
