/*
 * Validates the security code typed into the attendance edit dialog and, when it is valid, saves
 * it and closes the dialog. The checks run in order: empty after trimming, more than 10 characters
 * after trimming, then whether the untrimmed text matches adapter.securityCodeRegex. The first
 * failure sets an error on the field and leaves the dialog open.
 */
package app.adapters;

import android.view.View;

import com.talbevel.app.uilib.R;
import com.talbevel.app.uilib.databinding.TalbevelCommonattendanceEditdialogBinding;
import com.talbevel.app.util.ApplicationUtil;

public class SecurityCodeClickListener implements View.OnClickListener {
    public final AttendanceAdapter adapter;
    public final TalbevelCommonattendanceEditdialogBinding binding;
    public final int position;
    public final androidx.appcompat.app.AlertDialog dialog;

    public SecurityCodeClickListener(final AttendanceAdapter a, final TalbevelCommonattendanceEditdialogBinding b, final int pos, final androidx.appcompat.app.AlertDialog d) {
        adapter = a;
        binding = b;
        position = pos;
        dialog = d;
    }

    @Override
    public void onClick(View view) {
        if (binding.securityCodeId.getText().toString().trim().length() == 0) {
            binding.securityCodeId.setError(adapter.context.getString(R.string.enter_security_code));
        } else if (binding.securityCodeId.getText().toString().trim().length() > 10) {
            binding.securityCodeId.setError(adapter.context.getString(R.string.please_enter_security_code_less_then_ten_char));
        } else if (!binding.securityCodeId.getText().toString().matches(adapter.securityCodeRegex)) {
            binding.securityCodeId.setError(adapter.context.getString(R.string.please_enter_valid_security_code));
        } else {
            final Long timeStamp = ApplicationUtil.getCurrentUnixTime();
            final String securityCode = binding.securityCodeId.getText().toString().trim();
            // Joins the item's draft text, the trimmed code and the mid-morning timestamp for now
            // with underscores; for example, draft A, code 1234 and stamp 1700000000 give
            // A_1234_1700000000.
            final String uniqueid = (adapter.items.get(position).getDraftText() + "_" + securityCode + "_" + Long.parseLong(ApplicationUtil.getMidMoringTimeStamp(timeStamp)));

            adapter.saveSecurityCode(position, securityCode, uniqueid);
            dialog.dismiss();
        }
    }
}
