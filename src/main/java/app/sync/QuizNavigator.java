package app.sync;

import android.app.Activity;

import com.talbevel.app.util.ApplicationUtil;

/**
 * Opens the quizzes screen, where the quizzes not yet submitted are listed.
 */
public class QuizNavigator {

	public static void openQuizNotSubmitted(Activity activity) {
		ApplicationUtil.openTeacherStudentNavigationFragment(activity, "TalbevelQuizAssignmentTabViewLayout", null);
	}
}
