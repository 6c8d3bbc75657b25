// Stand-in for the AndroidX data-binding runtime's adapters (androidx.databinding:databinding-adapters), which no
// registry serves: the android:checked adapter the generated bindings call.
package androidx.databinding.adapters;

import android.widget.CompoundButton;

public class CompoundButtonBindingAdapter {
    /** Checks or unchecks the button, unless it already is (so no change listener fires). */
    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }
}
