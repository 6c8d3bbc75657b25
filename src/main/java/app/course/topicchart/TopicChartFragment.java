/*
 * Shows a bar chart of each visible topic's completion for the selected member in one course, all
 * built inside onCreateView. The course id comes from the fragment arguments. Each query row adds
 * one entry to topicNames, keyed "1".."n" in row order, and gives one bar value. An AChartEngine
 * renderer sets the axes, colours, panning and clicks, and the resulting GraphicalView is added to
 * linearView. When the query returns no rows, an empty-state message is shown in place of the
 * chart area; its wording depends on the build config and on whether the course is free. A click
 * on a bar maps its x position back through topicNames and shows that topic's name in a toast.
 */
package app.course.topicchart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import org.achartengine.ChartFactory;

import org.achartengine.GraphicalView;
import org.achartengine.model.SeriesSelection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class TopicChartFragment extends Fragment {
	/**
	 * topicNames maps bar position strings "1".."n" to topic names, kept in insertion order;
	 * topicRows holds the raw query rows.
	 */
	public LinkedHashMap<String, String> topicNames;public ArrayList<ArrayList<String>> topicRows;
	public Context host;
	public String courseID;
    public CustomAnimatedTextView failedUpdateText;
    public LinearLayout alertLayout;
    public CustomAnimatedLinearLayout textViewLayout;
    public CustomAnimatedButton navigateButton;
    public TextView noTopicsText;
    public TextView titleText;
    public CustomAnimatedTextView clickHereText, thirdLineText,secondLineText;
    public CustomAnimatedLinearLayout mainLayout;
    public LinearLayout linearView;
    /**
     * Width argument passed to ApplicationUtil.addLinebreaks for each x-axis topic label.
     */
    public int wrapLength = 12;
    /**
     * Kept as a field so the click listener can ask it for the selected bar.
     */
    public GraphicalView chartView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View fragment = inflater.inflate(R.layout.fragmentactivity, container,
				false);
		Bundle arguments = getArguments();

		int currentIndex = arguments.getInt("current_page", 0);

		this.host = getActivity();

		// A missing course_Id leaves courseID empty, and the query below then matches only topics
		// whose course_server_id equals that value.
		if (arguments.containsKey("course_Id"))
			courseID = arguments
					.getString("course_Id");
		else
			courseID = "";
		String courseName = "";

		if (arguments.containsKey("course"))
			courseName = arguments
					.getString("course");

		// Each row is [topic_name, topic_completion] for a visible topic of this course. The inner
		// join drops topics that have no topic_user row for the selected kid. Both quoted values
		// go through escapeSql.
		String sqlGetTopicScore = "SELECT t.topic_name, tu.topic_completion FROM " +
                "topic t JOIN topic_user tu ON  (t.topic_server_id = tu.topic_server_id AND tu.user_id = '"
				+ escapeSql(DBAdapter.selectedMemberId()) + "' )WHERE course_server_id = '" + escapeSql(courseID) + "' AND visible = '1'";
		// Row order here fixes the bar order and the label keys built below.
		topicRows = ApplicationUtil.getInstance().selectListFromQuery(
				sqlGetTopicScore, host);
        textViewLayout=(CustomAnimatedLinearLayout)fragment.findViewById(R.id.textviewlay);
        navigateButton=(CustomAnimatedButton)fragment.findViewById(R.id.navigateToScreen);
        failedUpdateText=(CustomAnimatedTextView)fragment.findViewById(R.id.txfailedupdatemsg);
        secondLineText=(CustomAnimatedTextView)fragment.findViewById(R.id.secondLineWithImage);
        thirdLineText=(CustomAnimatedTextView)fragment.findViewById(R.id.thirdLine);
        clickHereText=(CustomAnimatedTextView)fragment.findViewById(R.id.click_here);
        clickHereText.setVisibility(View.GONE);
        thirdLineText.setVisibility(View.GONE);
        secondLineText.setVisibility(View.GONE);
        alertLayout=(LinearLayout) fragment.findViewById(R.id.alert_message_linner_layout);
        mainLayout=(CustomAnimatedLinearLayout)  fragment.findViewById(R.id.mainParent);
		topicNames = new LinkedHashMap<>();

		linearView = (LinearLayout) fragment.findViewById(R.id.linearView);
		noTopicsText = (CustomAnimatedTextView) fragment.findViewById(R.id.textView);
		titleText=(CustomAnimatedTextView) fragment.findViewById(R.id.textXTitle);
		// Only a non-null empty list takes this branch. The chart below is still built and added,
		// but linearView is hidden.
		if (this.topicRows != null && this.topicRows.size() == 0) {
			// No topics yet: show the empty-state message.
            textViewLayout.setVisibility(View.VISIBLE);
            linearView.setVisibility(View.GONE);
           // With build config 1 the alert layout carries the message, chosen by whether the
           // course is free. Otherwise the plain text view shows the paid-course message in bold
           // italic.
           if(ApplicationConstantBase.BUILD_CONFIG==1){
               noTopicsText.setVisibility(View.GONE);
               DBAdapter dba = DBAdapter.getInstance(host);
               if(dba.isCourseFree(String.valueOf(courseID))) {
                   alertLayout.setVisibility(View.VISIBLE);
                   mainLayout.setVisibility(View.VISIBLE);
                   navigateButton.setVisibility(View.GONE);
                   clickHereText.setVisibility(View.GONE);
                   failedUpdateText.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_coursefree_topic_progress_esp_student_all));
               }else{
                   alertLayout.setVisibility(View.VISIBLE);
                   mainLayout.setVisibility(View.VISIBLE);
                   navigateButton.setVisibility(View.GONE);
                   clickHereText.setVisibility(View.GONE);
                   failedUpdateText.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_coursepaid_topic_progress_esp_student_all));
               }
           }else{
               noTopicsText.setVisibility(View.VISIBLE);
               noTopicsText.setTypeface(null, Typeface.BOLD_ITALIC);
               noTopicsText.setText(getString(R.string.no_coursepaid_topic_progress_esp_student_all));
           }
		}
		titleText.setText(getString(R.string.topicxt));
		titleText.setTextColor(getResources().getColor(R.color.primary_textcolor));
		XYMultipleSeriesRenderer multipleSeriesRenderer = new XYMultipleSeriesRenderer();
		multipleSeriesRenderer.setAxisTitleTextSize(16);
		multipleSeriesRenderer.setChartTitleTextSize(20);
		multipleSeriesRenderer.setLabelsTextSize(20);
        multipleSeriesRenderer.setLegendTextSize(15);

		// Margins are given in AChartEngine's order: top, left, bottom, right.
		int[] margin = {(int) getResources().getDimension(R.dimen.topmargin),(int) getResources().getDimension(R.dimen.leftmargin),
                (int) getResources().getDimension(R.dimen.bottommargin),(int) getResources().getDimension(R.dimen.rightmagin)};
        multipleSeriesRenderer.setMargins(margin);

		XYSeriesRenderer rightYRenderer = new XYSeriesRenderer();
		rightYRenderer.setColor(Color.BLUE);
		rightYRenderer.setGradientEnabled(true);
		// This replaces the blue set two lines above.
		rightYRenderer.setColor(getResources().getColor(R.color.primary_textcolor));
		rightYRenderer.setChartValuesTextSize(15);
		rightYRenderer.setChartValuesTextAlign(Paint.Align.CENTER);
		rightYRenderer.setDisplayChartValues(true);

		// Both gradient ends use the same orange, so bars come out in one colour from 0 up to
		// 99.5.
		rightYRenderer.setGradientStart(0.0,
				getResources().getColor(R.color.color_orange));
		rightYRenderer.setGradientStop(99.5,
				getResources().getColor(R.color.color_orange));

        multipleSeriesRenderer.addSeriesRenderer(rightYRenderer);

        multipleSeriesRenderer.setBarWidth(50);
        multipleSeriesRenderer.setBarSpacing(50);
        multipleSeriesRenderer.clearYTextLabels();
        // The x window from 0.5 to 5 shows about the first four bars, centred at 1 to 4; later
        // bars are reached by panning. Y runs to 110 so there is headroom above a 100 bar.
        multipleSeriesRenderer.setXAxisMin(0.5,0);
        multipleSeriesRenderer.setXAxisMax(5,0);
        multipleSeriesRenderer.setYAxisMin(0.5,0);
        multipleSeriesRenderer.setYAxisMax(110,0);
		
		if (this.topicRows != null && !topicRows.isEmpty())
			for (int i = 0; i < topicRows.size(); i++) {
				// Keys are 1-based strings so that, once parsed to double, they equal the x
				// positions toXYSeries gives the bars.
				topicNames.put("" + (i + 1), topicRows.get(i).get(0));
			}

		for (String topicName: this.topicNames.keySet()) {
			multipleSeriesRenderer.addXTextLabel(Double.parseDouble(topicName),ApplicationUtil.addLinebreaks(this.topicNames.get(topicName),this.wrapLength));
		}
            multipleSeriesRenderer.setYLabelsAlign(Paint.Align.RIGHT);
            multipleSeriesRenderer.setYTitle(this.host.getResources().getString(R.string.Percentage));
            multipleSeriesRenderer.setPointSize(5);
			multipleSeriesRenderer.setShowGridX(false);
			multipleSeriesRenderer.setShowGridY(false);
            multipleSeriesRenderer.setGridColor(R.color.primary_textcolor);
            // Zero numeric x labels leaves only the text labels added above under the bars.
            multipleSeriesRenderer.setXLabels(0);
            multipleSeriesRenderer.setYLabels(6);
            multipleSeriesRenderer.setXLabelsAlign(Paint.Align.CENTER);
			multipleSeriesRenderer.setXLabelsPadding(5);
			multipleSeriesRenderer.setExternalZoomEnabled(true);
    	    // Panning is bounded on x from 0.5 to n+2. With 3 topics the view can move out to x 5.
    	    multipleSeriesRenderer.setPanLimits(new double[]{0.5, this.topicNames.size() + 2, 0, Double.MAX_VALUE});
	    	multipleSeriesRenderer.setShowLegend(false);
	    	multipleSeriesRenderer.setApplyBackgroundColor(true);


//<editor-fold desc="SetLabelandBackground Colour">
			multipleSeriesRenderer.setBackgroundColor(getResources().getColor(R.color.white));
			multipleSeriesRenderer.setMarginsColor(getResources().getColor(R.color.white));
			multipleSeriesRenderer.setXLabelsColor(getResources().getColor(R.color.primary_textcolor));
			multipleSeriesRenderer.setYLabelsColor(0, getResources().getColor(R.color.primary_textcolor));
			multipleSeriesRenderer.setLabelsColor(getResources().getColor(R.color.primary_textcolor));
			multipleSeriesRenderer.setAxesColor(getResources().getColor(R.color.primary_textcolor));
			// These were already set above. The later call wins, so the axis title size ends at 18
			// rather than 16, while the chart title and label sizes stay 20.
			multipleSeriesRenderer.setAxisTitleTextSize(18);
			multipleSeriesRenderer.setTextTypeface(null,
					Typeface.BOLD);
			multipleSeriesRenderer.setChartTitleTextSize(20);
			multipleSeriesRenderer.setLabelsTextSize(20);
			multipleSeriesRenderer.setClickEnabled(true);
			multipleSeriesRenderer.setZoomRate((float) .2);
			multipleSeriesRenderer.setZoomEnabled(false,
					false);
			// Only horizontal panning is on and zoom is off, so the x window moves but keeps its
			// 4.5-unit width.
			multipleSeriesRenderer.setPanEnabled(true,
					false);

//</editor-fold>

        Context context = getActivity();
        List<ArrayList<String>> values = this.topicRows;
        String title = "Sales";
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        CategorySeries series = new CategorySeries(title);
//<editor-fold desc="Adding Data">
        // Values of 0.25 or less are drawn at 0.25 so the bar stays visible
	   	 for (int i=0;values != null && i<values.size();i++) {
			// Example: completions "0" and "0.2" are both drawn as 0.25, "0.3" as 0.3 and "75" as
			// 75. The value printed on the bar is the drawn one, so it reads 0.25 for those first
			// two.
			if (Double.parseDouble(values.get(i).get(1)) <= 0.25) {
				series.add(0.25);
			} else {
				series.add((Double.parseDouble(values.get(i).get(1))));
			}
        }
//</editor-fold>

            XYSeries dataSeries = series.toXYSeries();
            // toXYSeries numbers the bars 1..n, matching the "1".."n" label keys. The third
            // completion value is drawn at x 3, under label key "3".
            dataset.addSeries(dataSeries);
        
        
        
        // With a single series, STACKED draws each bar on its own at its value.
        BarChart.Type type = BarChart.Type.STACKED;


        chartView = ChartFactory.getBarChartView(context, dataset, multipleSeriesRenderer, type);
        
        // Add to linear layout
        linearView.addView(chartView);
        
        chartView.setOnClickListener(new View.OnClickListener() {
         
         @Override
         public void onClick(View v) {
          // The key list follows topicNames' insertion order "1".."n", so index x minus 1 gives
          // the key for bar x. Clicking bar 2 gives index 1, key "2", and the second row's topic
          // name.
          List<String> tempList = new ArrayList<>(topicNames.keySet());
          SeriesSelection currentPoint = chartView.getCurrentSeriesAndPoint();
          // No toast appears when the click lands on no bar, since no point is selected then.
          if (currentPoint != null)
           Toast.makeText(
           getActivity(),
           "Topic Value is: " + topicNames.get(tempList.get((int) currentPoint.getXValue() - 1)),
           Toast.LENGTH_LONG).show();
         }
        });

        return fragment;
	}

	// Doubles single quotes so the value stays inside its SQL string literal.
	private static String escapeSql(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

}
