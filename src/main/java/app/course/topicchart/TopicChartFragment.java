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

import app.chart.ChartConfigurer;

import lib.chart.ChartView;
import lib.chart.selection.SeriesPointSelection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Shows a bar chart of the current user's completion for each visible topic of one course, with a
 * toast naming the tapped topic.
 */
public class TopicChartFragment extends Fragment {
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
    public int wrapLength = 12;
    public ChartView chartView;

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

		// A missing id becomes "" rather than null, because escapeSql would turn null into the
		// text "null".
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
		// join drops topics that have no topic_user row for the current user. Both quoted values
		// go through escapeSql.
		String sqlGetTopicScore = "SELECT t.topic_name, tu.topic_completion FROM " +
                "topic t JOIN topic_user tu ON  (t.topic_server_id = tu.topic_server_id AND tu.user_id = '"
				+ escapeSql(ApplicationUtil.userId) + "' )WHERE course_server_id = '" + escapeSql(courseID) + "' AND visible = '1'";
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
		// The empty state is shown only for a non-null list with no rows. The chart below is still
		// built and added either way.
		if (this.topicRows != null && this.topicRows.size() == 0) {
			// No topics yet: show the empty-state message.
            textViewLayout.setVisibility(View.VISIBLE);
            linearView.setVisibility(View.GONE);
           // With BUILD_CONFIG 1 the message goes into the alert layout, worded by whether the
           // course is free or paid. Other builds show the paid-course message as bold italic
           // text.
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
		multipleSeriesRenderer.O = 16;
		multipleSeriesRenderer.f = 20;
		multipleSeriesRenderer.r=20;
        multipleSeriesRenderer.t = 15;

		int[] margin = {(int) getResources().getDimension(R.dimen.topmargin),(int) getResources().getDimension(R.dimen.leftmargin),
                (int) getResources().getDimension(R.dimen.bottommargin),(int) getResources().getDimension(R.dimen.rightmagin)};
        multipleSeriesRenderer.C = margin;

		XYSeriesRenderer rightYRenderer = new XYSeriesRenderer();
		rightYRenderer.e=Color.BLUE;
		rightYRenderer.g = true;
		rightYRenderer.e= getResources().getColor(R.color.primary_textcolor);
		rightYRenderer.v = 15;
		rightYRenderer.w = Paint.Align.CENTER;
		rightYRenderer.t = true;

		rightYRenderer.h =0.0;
		rightYRenderer.i = getResources().getColor(R.color.color_orange);
		rightYRenderer.j =99.5;;
		rightYRenderer.k = getResources().getColor(R.color.color_orange);

        multipleSeriesRenderer.z.add(rightYRenderer);

        multipleSeriesRenderer.w0 = 50;
        multipleSeriesRenderer.c0  = 50;
        multipleSeriesRenderer.l();
        multipleSeriesRenderer.b(0.5,0);
        multipleSeriesRenderer.a(5,0);
        multipleSeriesRenderer.d(0.5,0);
        multipleSeriesRenderer.c(110,0);
		
		// Keys are "1".."n" in row order. LinkedHashMap keeps that insertion order, so key k
		// always names the topic in row k-1, the same row that feeds the bar at x k.
		if (this.topicRows != null && !topicRows.isEmpty())
			for (int i = 0; i < topicRows.size(); i++) {
				topicNames.put("" + (i + 1), topicRows.get(i).get(0));
			}

		for (String topicName: this.topicNames.keySet()) {
			// Each key is parsed back to a double and used as the label position, so key "3"
			// labels x 3.0. The topic name is passed through addLinebreaks with wrapLength 12.
			multipleSeriesRenderer.a(Double.parseDouble(topicName),ApplicationUtil.addLinebreaks(this.topicNames.get(topicName),this.wrapLength));
		}
            multipleSeriesRenderer.n0[0] = Paint.Align.RIGHT;
            multipleSeriesRenderer.N[0] = this.host.getResources().getString(R.string.Percentage);
            multipleSeriesRenderer.j0 = 5;
			multipleSeriesRenderer.v = false;
			multipleSeriesRenderer.w = false;
            multipleSeriesRenderer.k0[0] = R.color.primary_textcolor;
            multipleSeriesRenderer.T = 0;
            multipleSeriesRenderer.U = 6;
            multipleSeriesRenderer.m0 = Paint.Align.CENTER;
			multipleSeriesRenderer.o0 = 5;
			multipleSeriesRenderer.I = true;
    	    // Built from the topic count. With 4 topics this is {0.5, 6, 0, Double.MAX_VALUE}.
    	    multipleSeriesRenderer.e0 = new double[]{0.5, this.topicNames.size() + 2, 0, Double.MAX_VALUE};
	    	multipleSeriesRenderer.s = false;
	    	multipleSeriesRenderer.k = true;


//<editor-fold desc="SetLabelandBackground Colour">
			multipleSeriesRenderer.j= getResources().getColor(R.color.white);
			multipleSeriesRenderer.d0=getResources().getColor(R.color.white);
			multipleSeriesRenderer.s0 =getResources().getColor(R.color.primary_textcolor);
			multipleSeriesRenderer.t0[0] =getResources().getColor(R.color.primary_textcolor);
			multipleSeriesRenderer.q=getResources().getColor(R.color.primary_textcolor);
			multipleSeriesRenderer.n=multipleSeriesRenderer.m=getResources().getColor(R.color.primary_textcolor);
			// These fields were already set above. The later assignment wins, so O ends at 18
			// rather than 16, while f and r stay 20.
			multipleSeriesRenderer.O=18;
			multipleSeriesRenderer.g=null;
			multipleSeriesRenderer.h=1;
			multipleSeriesRenderer.f=20;
			multipleSeriesRenderer.r=20;
			multipleSeriesRenderer.K = true;
			multipleSeriesRenderer.F = (float) .2;
			multipleSeriesRenderer.a0 = false;
			multipleSeriesRenderer.b0 = false;
			multipleSeriesRenderer.Y = true;
			multipleSeriesRenderer.Z = false;

//</editor-fold>

        Context context = getActivity();
        // Column 1 of each row must parse as a double.
        List<ArrayList<String>> values = this.topicRows;
        String title = "Sales";
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        CategorySeries series = new CategorySeries(title);
//<editor-fold desc="Adding Data">
        // Values of 0.25 or less are drawn at 0.25 so the bar stays visible
	   	 for (int i=0;i<values.size();i++) {
			if (Double.parseDouble(values.get(i).get(1)) <= 0.25) {
				series.a(0.25);
			} else {
				series.a((Double.parseDouble(values.get(i).get(1))));
			}
        }
//</editor-fold>

            XYSeries dataSeries = new XYSeries(series.e, 0);
            // Pre-increment numbers the bars 1..n, matching the "1".."n" label keys. The third
            // completion value is drawn at x 3, under label key "3".
            int iterator = 0;
            for (double value : series.g) {
                dataSeries.a(++iterator, value);
            }
            dataset.a(dataSeries);
        
        
        
        BarChart.Type type = BarChart.Type.STACKED;
        ChartConfigurer.configure(dataset, multipleSeriesRenderer);
        
        BarChart chart = new BarChart(dataset, multipleSeriesRenderer, type);


        chartView = new ChartView(context, chart);
        
        // Add to linear layout
        linearView.addView(chartView);
        
        chartView.setOnClickListener(new View.OnClickListener() {
         
         @Override
         public void onClick(View v) {
          // The tapped bar's x value is turned back into a topic name. Bar x is k, the list index
          // is k-1, and that gives key "k". For example, x 3.0 gives index 2, key "3" and the
          // third topic. This works only because the keys were inserted in bar order.
          List<String> tempList = new ArrayList<>(topicNames.keySet());
          SeriesPointSelection currentPoint = chartView.getCurrentSeriesAndPoint();
          if (currentPoint != null)
           Toast.makeText(
           getActivity(),
           "Topic Value is: " + topicNames.get(tempList.get((int) currentPoint.xValue - 1)),
           Toast.LENGTH_LONG).show();
         }
        });

        return fragment;
	}

	// Doubles single quotes so the value stays inside its SQL string literal.
	private static String escapeSql(Object value) {
		// String.valueOf turns a null value into the text "null".
		return String.valueOf(value).replace("'", "''");
	}

}
