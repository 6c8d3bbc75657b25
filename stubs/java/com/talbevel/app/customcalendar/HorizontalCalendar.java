// Stand-in for HorizontalCalendar (devs.mulham.horizontalcalendar:horizontalcalendar, vendored by the app
// under this package), which no registry serves: shows the days of a range in a horizontal strip,
// each with its top, middle and bottom text; the centred or tapped day becomes the selected date
// and is reported to the listener.
package com.talbevel.app.customcalendar;

import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HorizontalCalendar {
    private final HorizontalCalendarView calendarView;
    private final Builder config;
    private final List<Calendar> days = new ArrayList<>();
    private int selectedPosition;
    private HorizontalCalendarListener calendarListener;

    private HorizontalCalendar(final Builder builder) {
        config = builder;
        calendarView = (HorizontalCalendarView) builder.rootView.findViewById(builder.viewId);
        Calendar day = startOfDay(builder.startDate);
        Calendar last = startOfDay(builder.endDate);
        while (!day.after(last)) {
            days.add(day);
            day = (Calendar) day.clone();
            day.add(Calendar.DATE, 1);
        }
        Calendar selected = startOfDay(builder.defaultSelectedDate != null ? builder.defaultSelectedDate : Calendar.getInstance());
        selectedPosition = 0;
        while (selectedPosition < days.size() - 1 && days.get(selectedPosition).before(selected)) {
            selectedPosition++;
        }
        int width = screenWidth();
        int side = (width - width / builder.datesNumberOnScreen) / 2;
        calendarView.setPadding(side, calendarView.getPaddingTop(), side, calendarView.getPaddingBottom());
        calendarView.setAdapter(new DaysAdapter());
        ((LinearLayoutManager) calendarView.getLayoutManager()).scrollToPositionWithOffset(selectedPosition, 0);
        calendarView.calendar = this;
    }

    public Calendar getSelectedDate() {
        return days.get(selectedPosition);
    }

    public HorizontalCalendarListener getCalendarListener() {
        return calendarListener;
    }

    public void setCalendarListener(HorizontalCalendarListener listener) {
        calendarListener = listener;
    }

    void select(int position) {
        if (position == RecyclerView.NO_POSITION || position == selectedPosition) {
            return;
        }
        int previous = selectedPosition;
        selectedPosition = position;
        calendarView.getAdapter().notifyItemChanged(previous);
        calendarView.getAdapter().notifyItemChanged(position);
        // Only onDateSelected is called here: the library's listener also has callbacks for
        // scrolls and long clicks, which this stub neither declares nor fires.
        if (calendarListener != null) {
            calendarListener.onDateSelected(getSelectedDate(), position);
        }
    }

    private int screenWidth() {
        int width = calendarView.getWidth();
        return width > 0 ? width : calendarView.getResources().getDisplayMetrics().widthPixels;
    }

    private static Calendar startOfDay(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private class DaysAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout item = new LinearLayout(parent.getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.setLayoutParams(new RecyclerView.LayoutParams(screenWidth() / config.datesNumberOnScreen,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            float[] sizes = {config.sizeTopText, config.sizeMiddleText, config.sizeBottomText};
            for (float size : sizes) {
                TextView text = new TextView(parent.getContext());
                text.setGravity(Gravity.CENTER);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                item.addView(text);
            }
            item.getChildAt(0).setVisibility(config.showTopText ? View.VISIBLE : View.GONE);
            item.getChildAt(2).setVisibility(config.showBottomText ? View.VISIBLE : View.GONE);
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            LinearLayout item = (LinearLayout) holder.itemView;
            Calendar day = days.get(position);
            String[] formats = {config.formatTopText, config.formatMiddleText, config.formatBottomText};
            int color = position == selectedPosition ? config.selectedTextColor : config.textColor;
            for (int i = 0; i < formats.length; i++) {
                TextView text = (TextView) item.getChildAt(i);
                text.setText(DateFormat.format(formats[i], day));
                text.setTextColor(color);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tapped = holder.getAdapterPosition();
                    select(tapped);
                    calendarView.smoothScrollToPosition(tapped);
                }
            });
        }

        @Override
        public int getItemCount() {
            return days.size();
        }
    }

    public static class Builder {
        final View rootView;
        final int viewId;
        Calendar startDate;
        Calendar endDate;
        Calendar defaultSelectedDate;
        int datesNumberOnScreen = 5;
        String formatTopText = "MMM";
        String formatMiddleText = "dd";
        String formatBottomText = "EEE";
        float sizeTopText = 14f;
        float sizeMiddleText = 24f;
        float sizeBottomText = 14f;
        boolean showTopText = true;
        boolean showBottomText = true;
        int textColor = 0xFF999999;
        int selectedTextColor = 0xFF000000;

        public Builder(View rootView, int viewId) {
            this.rootView = rootView;
            this.viewId = viewId;
        }

        public Builder range(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder datesNumberOnScreen(int count) {
            datesNumberOnScreen = count;
            return this;
        }

        public Builder defaultSelectedDate(Calendar date) {
            defaultSelectedDate = date;
            return this;
        }

        public ConfigBuilder configure() {
            return new ConfigBuilder(this);
        }

        public HorizontalCalendar build() {
            return new HorizontalCalendar(this);
        }
    }

    public static class ConfigBuilder {
        private final Builder builder;

        ConfigBuilder(Builder builder) {
            this.builder = builder;
        }

        public ConfigBuilder formatTopText(String format) {
            builder.formatTopText = format;
            return this;
        }

        public ConfigBuilder formatMiddleText(String format) {
            builder.formatMiddleText = format;
            return this;
        }

        public ConfigBuilder formatBottomText(String format) {
            builder.formatBottomText = format;
            return this;
        }

        /** Sizes in sp. */
        public ConfigBuilder textSize(float top, float middle, float bottom) {
            builder.sizeTopText = top;
            builder.sizeMiddleText = middle;
            builder.sizeBottomText = bottom;
            return this;
        }

        public ConfigBuilder showTopText(boolean show) {
            builder.showTopText = show;
            return this;
        }

        public ConfigBuilder showBottomText(boolean show) {
            builder.showBottomText = show;
            return this;
        }

        public ConfigBuilder textColor(int textColor, int selectedTextColor) {
            builder.textColor = textColor;
            builder.selectedTextColor = selectedTextColor;
            return this;
        }

        public Builder end() {
            return builder;
        }
    }
}
