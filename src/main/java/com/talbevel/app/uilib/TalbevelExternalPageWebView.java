package com.talbevel.app.uilib;

import com.talbevel.app.util.ApplicationConstantTeacher;

/**
 * The site page of the enrolment menu entry, whose path and header the menu sets in
 * ApplicationConstantTeacher.
 */
public class TalbevelExternalPageWebView extends TalbevelExternalWebViewPage {

    @Override
    public String pagePath() {
        return ApplicationConstantTeacher.EXTERNAL_PAGE_URL;
    }

    @Override
    public String pageHeader() {
        return ApplicationConstantTeacher.EXTERNAL_PAGE_HEADER_TEXT;
    }
}
