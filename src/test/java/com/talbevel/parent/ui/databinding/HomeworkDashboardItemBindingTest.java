package com.talbevel.parent.ui.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.talbevel.parent.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.AssessmentResult;

@RunWith(RobolectricTestRunner.class)
public class HomeworkDashboardItemBindingTest {

    private static AssessmentResult item(String name, String teacher) {
        AssessmentResult item = new AssessmentResult();
        item.name = name;
        item.teacher = teacher;
        return item;
    }

    @Test
    public void itemValuesAppearInTheBoundViews() {
        HomeworkDashboardItemBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(RuntimeEnvironment.getApplication()), R.layout.homework_dashboard_item, null, false);

        binding.setItem(item("Fractions worksheet", "Ms. Rivera"));
        binding.executePendingBindings();
        assertEquals("Fractions worksheet", binding.titleView.getText().toString());
        assertEquals("Ms. Rivera", binding.subtitleView.getText().toString());

        // A later item is bound by the rebind that setItem posts on the main looper.
        binding.setItem(item("Spelling test", "Mr. Okafor"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Spelling test", binding.titleView.getText().toString());
        assertEquals("Mr. Okafor", binding.subtitleView.getText().toString());

        assertSame(binding, DataBindingUtil.bind(binding.getRoot()));
    }
}
