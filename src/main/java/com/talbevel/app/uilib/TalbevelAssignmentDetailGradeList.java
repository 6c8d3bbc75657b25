package com.talbevel.app.uilib;

/**
 * The assignment screen Home opens while the user may still submit (from a calendar reminder):
 * the assignment with its submission, grade and comment, and the box to submit.
 */
public class TalbevelAssignmentDetailGradeList extends TalbevelSubmitAssignmentDetailActivity {
}
