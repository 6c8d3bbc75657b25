package com.talbevel.app.uilib;

import java.util.ArrayList;

/**
 * The chooser of the add-event form's assignment and quiz links ("TALBEVEL_FROM_LINK" =
 * "assignmentLink" or "quizLink"): lists those of that kind, and a tap hands the chosen one back.
 */
public class TalbevelQuizAssignmentGradeActivity extends TalbevelQuizAssignmentTabViewLayout {

    public boolean quizLink() {
        return "quizLink".equalsIgnoreCase(parameter("TALBEVEL_FROM_LINK"));
    }

    @Override
    public boolean shows(String moduleName, String serverId) {
        return moduleName.equals("quiz") == quizLink();
    }

    @Override
    public void onRowClick(ArrayList<String> row) {
        returnReferenceLink(quizLink() ? "Quiz" : "Assignment", column(row, 2), column(row, 0), "");
    }
}
