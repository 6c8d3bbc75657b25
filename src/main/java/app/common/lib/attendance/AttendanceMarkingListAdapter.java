/*
 * Shows a dialog with one choice, labelled by onboardingOnlyAttendance. Picking it opens the
 * TalbevelMarkAttendance navigation fragment with the same flag in its bundle under
 * onboarding_only_attendance; cancel closes the dialog.
 */
package app.common.lib.attendance;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;

/**
 * The attendance choice offered from the menu: marking attendance now, or, when onboarding only,
 * the onboarding attendance. Picking it opens the marking screen with that choice.
 */
public class AttendanceMarkingListAdapter {

    public final Context context;
    public final boolean onboardingOnlyAttendance;

    public AttendanceMarkingListAdapter(Context context, boolean onboardingOnlyAttendance) {
        this.context = context;
        this.onboardingOnlyAttendance = onboardingOnlyAttendance;
    }

    public void show() {
        // The list always holds a single entry, so the click handler has no need to look at which.
        String[] choices = {context.getString(onboardingOnlyAttendance ? R.string.onboarding_attendance : R.string.mark_attendance)};
        new AlertDialog.Builder(context)
                .setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();
                        // The flag that picked the label travels to the opened screen, so the
                        // label and the screen's mode agree.
                        bundle.putBoolean("onboarding_only_attendance", onboardingOnlyAttendance);
                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelMarkAttendance", bundle);
                    }
                })
                .setNegativeButton(R.string.cancelbtntxt, null)
                .show();
    }
}
