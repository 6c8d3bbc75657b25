package com.talbevel.app.uilib;

/**
 * The professional course catalogue of the left menu: the server's courses with category and
 * fee; a tap shows the course and sends an enrolment request for it.
 */
public class TalbevelProCourseListFragment extends TalbevelRequestForEnrollment {

    @Override
    public String screenTitle() {
        return label("professionalcourse", getString(R.string.i2_professional_courses));
    }
}
