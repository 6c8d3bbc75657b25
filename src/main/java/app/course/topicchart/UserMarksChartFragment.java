/*
 * Shows a user's assignment or quiz marks for one course as a three-line achartengine line chart.
 * onCreate reads the course id, mark type and recent-activity flag from the fragment arguments and
 * loads rows of marks through UserEntity into the shared marks field. onCreateView reads that
 * field, so onCreate must have run first. An empty list shows a message chosen by mark type,
 * BUILD_CONFIG and whether the course is free. A non-empty list becomes user, highest and average
 * series at x positions 1..n, with text labels kept in labelMap.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.achartengine.chart.LineChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class UserMarksChartFragment extends Fragment
{
	public Context context;
	/**
	 * Width passed to ApplicationUtil.addLinebreaks when each x-axis label is wrapped.
	 */
	public int labelWrapWidth=12;
	public TextView emptyMessageView;
	/**
	 * One row per plotted item; onCreateView parses indexes 3, 4 and 5 as user, highest and
	 * average marks, builds labels from indexes 2 and 6, and null-checks index 1. Stays null if
	 * loading threw.
	 */
	public ArrayList<ArrayList<String>> marks;
	/**
	 * Maps the x position as a string, e.g. "1.0" for the first row, to its unwrapped label; its
	 * size sets the right pan limit.
	 */
	public LinkedHashMap<String, String> labelMap;
	public RelativeLayout progressLayout;
	public TextView alertMessage;
	public String markType;
	/**
	 * Selects the recent-marks query instead of the full one in onCreate.
	 */
	public boolean isRecentActivity;
	public GraphicalView chartView;
	public String courseId;
	public LinearLayout chartContainer;
    public CustomAnimatedLinearLayout textViewLayout;
	public LinearLayout alertLayout;
	public CustomAnimatedLinearLayout mainParentLayout;
	public CustomAnimatedButton navigateButton;
	public CustomAnimatedTextView failedUpdateText,secondLineText,thirdLineText,clickHereText;
	public DBAdapter dbAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Kept for resource lookups in onCreateView.
		context = getActivity();
		// Arguments must be set before creation, since the bundle is used without a null check.
		Bundle bundle = getArguments();
		bundle.getInt("current_page", 0);
		// Missing keys default to empty values so the equalsIgnoreCase calls below have a string
		// to compare.
		courseId = bundle.containsKey("course_Id") ? bundle.getString("course_Id") : "";
		if (bundle.containsKey("course"))
			bundle.getString("course");
		markType = bundle.containsKey("Type") ? bundle.getString("Type") : "";
		isRecentActivity = bundle.containsKey("isRecentActivity") ? bundle.getBoolean("isRecentActivity") : false;
        // Any type other than "Assignment", ignoring case and including the empty default, takes
        // the quiz branch.
        if (markType.equalsIgnoreCase("Assignment"))
        {
			UserEntity userEntity = new UserEntity();
			try
			{
				if (isRecentActivity == false)
					marks = userEntity.getUserAssignmentMarks(courseId);
				else
					marks = userEntity.getRecentUserAssignmentMarks(courseId);

			} catch (Exception e)
			{
				// On failure marks keeps its previous value, normally null, and onCreateView then
				// draws neither the empty message nor the chart.
				e.printStackTrace();
			}
		}
        else
        {
			UserEntity userEntity = new UserEntity();
			try
			{
				if (isRecentActivity == false)
					marks = userEntity.getUserQuizMarks(courseId);
				else
					marks = userEntity.getRecentUserQuizMarks(courseId);

			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragmentactivity_line, container, false);
		// Recreated per view so labels from an earlier view are not counted in the pan limit.
		labelMap = new LinkedHashMap<>();

		chartContainer = (LinearLayout) rootView.findViewById(R.id.linearView);
		textViewLayout = (CustomAnimatedLinearLayout) rootView.findViewById(R.id.textViewlay);
		emptyMessageView = (TextView) rootView.findViewById(R.id.textView);
		progressLayout = (RelativeLayout) rootView.findViewById(R.id.progresslegend);
		alertMessage = (TextView) rootView.findViewById(R.id.alertmessage);
		navigateButton = (CustomAnimatedButton) rootView.findViewById(R.id.navigateToScreen);
		failedUpdateText = (CustomAnimatedTextView) rootView.findViewById(R.id.txfailedupdatemsg);
		secondLineText = (CustomAnimatedTextView) rootView.findViewById(R.id.secondLineWithImage);
		thirdLineText = (CustomAnimatedTextView) rootView.findViewById(R.id.thirdLine);
		clickHereText = (CustomAnimatedTextView) rootView.findViewById(R.id.click_here);
		// The extra alert lines start hidden; neither empty-state branch below shows them again.
		clickHereText.setVisibility(View.GONE);
		thirdLineText.setVisibility(View.GONE);
		secondLineText.setVisibility(View.GONE);
		alertLayout = (LinearLayout) rootView.findViewById(R.id.alert_message_linner_layout);
		mainParentLayout = (CustomAnimatedLinearLayout) rootView.findViewById(R.id.mainParent);
		emptyMessageView.setVisibility(View.GONE);
		// Only an empty, non-null list reaches the empty-state messages.
		if (marks != null)
        {
			if (marks.size() == 0)
            {

				textViewLayout.setVisibility(View.VISIBLE);
				alertMessage.setVisibility(View.GONE);
				emptyMessageView.setTypeface(null, Typeface.BOLD_ITALIC);
				if (markType.equalsIgnoreCase("Assignment"))
                {
                    emptyMessageView.setVisibility(View.GONE);
					// With BUILD_CONFIG 1 the alert layout shows text picked by whether the course
					// is free. Any other value uses the plain empty message.
					if (ApplicationConstantBase.BUILD_CONFIG == 1)
					{
						dbAdapter = DBAdapter.getInstance(context);
						if (dbAdapter.isCourseFree(String.valueOf(courseId)))
                        {
							alertLayout.setVisibility(View.VISIBLE);
							mainParentLayout.setVisibility(View.VISIBLE);
							navigateButton.setVisibility(View.GONE);
							clickHereText.setVisibility(View.GONE);
							failedUpdateText.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_coursefree_Assign_progress_esp_student_all));
						}
						else
                        {
							alertLayout.setVisibility(View.VISIBLE);
							mainParentLayout.setVisibility(View.VISIBLE);
							navigateButton.setVisibility(View.GONE);
							clickHereText.setVisibility(View.GONE);
							failedUpdateText.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_coursepaid_Assign_progress_esp_student_all));
						}
					}
					else
					{
                        emptyMessageView.setVisibility(View.VISIBLE);
                        emptyMessageView.setText(getResources().getString(R.string.no_assign_msg));
					}
				}
                else
                {
					// Same choice as the assignment branch, but with the quiz strings.
					if (ApplicationConstantBase.BUILD_CONFIG == 1)
					{
						dbAdapter = DBAdapter.getInstance(context);
						if (dbAdapter.isCourseFree(String.valueOf(courseId)))
                        {
							alertLayout.setVisibility(View.VISIBLE);
							mainParentLayout.setVisibility(View.VISIBLE);
							navigateButton.setVisibility(View.GONE);
							clickHereText.setVisibility(View.GONE);
							failedUpdateText.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_coursefree_quiz_progress_esp_student_all));
						}
						else
                        {
							alertLayout.setVisibility(View.VISIBLE);
							mainParentLayout.setVisibility(View.VISIBLE);
							navigateButton.setVisibility(View.GONE);
							clickHereText.setVisibility(View.GONE);
							failedUpdateText.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_coursepaid_quiz_progress_esp_student_all));
						}
					}
					else
					{
                        emptyMessageView.setVisibility(View.VISIBLE);
                        emptyMessageView.setText(getResources().getString(R.string.no_quiz_msg));
					}
				}
				// The chart area is hidden only for the empty list; the null case leaves it as
				// inflated.
				chartContainer.setVisibility(View.GONE);
			}
        }
		// The chart is built only when there is at least one row.
		if((marks!= null) && !marks.isEmpty())
        {
			XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
			// Index i of colors and styles styles the i-th series renderer, which pairs with the
			// i-th dataset series: user, highest, average.
			int[] colors = new int[]{Color.parseColor("#0000F8"), Color.parseColor("#00F800"), Color.parseColor("#00F8F8")};
			// point style of each line
			PointStyle[] styles = new PointStyle[]{PointStyle.CIRCLE, PointStyle.SQUARE, PointStyle.DIAMOND};
			renderer.setLegendTextSize(20.0F);
			renderer.setPointSize(6.0F);

			//Draw chart lines
			int holderLine = colors.length;
			// The loop length comes from colors but also indexes styles, so both arrays must keep
			// the same length as titles.
			for(int i = 0; i < holderLine; ++i)
			{
				XYSeriesRenderer holderLineRenderer = new XYSeriesRenderer(); //holds line
				holderLineRenderer.setColor(colors[i]); //line colors
				holderLineRenderer.setPointStyle(styles[i]);
				holderLineRenderer.setLineWidth(3.0F);
				holderLineRenderer.setDisplayBoundingPoints(true);
				holderLineRenderer.setPointStrokeWidth(2.0F);
				holderLineRenderer.setDisplayChartValues(false);
				renderer.addSeriesRenderer(holderLineRenderer);
			}


			renderer.clearYTextLabels();
			// Several sizes set here are set again below and the last call wins: axis titles end
			// at 19 and legend text at 20.
			renderer.setAxisTitleTextSize(16.0F);
			renderer.setChartTitleTextSize(20.0F);
			renderer.setLabelsTextSize(20.0F);
			renderer.setLegendTextSize(15.0F);
			// With points at x = 1, 2, 3..., the range 0.5 to 5.0 shows the first four or five
			// points. Y runs to 110 to leave room above 100 percent.
			renderer.setXAxisMin(0.5, 0);
			renderer.setXAxisMax(5.0, 0);
			renderer.setYAxisMin(0.0, 0);
			renderer.setYAxisMax(110.0, 0);
			renderer.setYLabelsAlign(Paint.Align.RIGHT);

			if (markType.equalsIgnoreCase("Assignment"))
			{
				alertMessage.setVisibility(View.VISIBLE);
				alertMessage.setText(R.string.graph_assign_msg);
			}
			else
			{
				alertMessage.setVisibility(View.VISIBLE);
				alertMessage.setText(R.string.graph_quiz_msg);
			}
			String percentage = context.getResources().getString(R.string.Percentage);
			renderer.setYTitle(percentage);
			renderer.setShowGridX(true);
			renderer.setShowGridY(true);
			renderer.setShowCustomTextGridX(true);
			renderer.setShowCustomTextGridY(true);
			int gridlinecolor = getResources().getColor(R.color.gridlinecolor);
			renderer.setGridColor(gridlinecolor);
			// Zero numeric x labels, so only the text labels added in the loop below appear.
			renderer.setXLabels(0);
			renderer.setYLabels(6); // number of labels displayed on y-axis
			renderer.setXLabelsAlign(Paint.Align.CENTER); //x-axis labels alignment
			renderer.setXLabelsPadding(1f); //x-axis labels padding
			renderer.setExternalZoomEnabled(true);
			renderer.setShowLegend(false);
			renderer.setApplyBackgroundColor(true);
			renderer.setBackgroundColor(getResources().getColor(R.color.white));//backcolor of graph view
			renderer.setMarginsColor(getResources().getColor(R.color.white));
			renderer.setXLabelsColor(getResources().getColor(R.color.primary_textcolor));//x-axis labels color
			renderer.setYLabelsColor(0, getResources().getColor(R.color.primary_textcolor));//y-axis labels color
			renderer.setLabelsColor(getResources().getColor(R.color.primary_textcolor));//titles color
			renderer.setAxesColor(getResources().getColor(R.color.primary_textcolor));//axes color
			renderer.setAxisTitleTextSize(19.0F);
			renderer.setTextTypeface(null,
					Typeface.BOLD);
			renderer.setChartTitleTextSize(20.0F);
			renderer.setLabelsTextSize(20.0F); //labels text size
			renderer.setClickEnabled(true);//point select to true
			renderer.setZoomRate(0.2F);
			// Zoom is off and panning is horizontal only, so the user scrolls sideways through
			// items.
			renderer.setZoomEnabled(false,
					false);
			renderer.setPanEnabled(true,
					false);
			renderer.setBarWidth(28.0F);
			renderer.setBarSpacing(28.0D);
			renderer.setLegendTextSize(20.0F);


			// Creating an  XYSeries for Marks
			String[] titles = new String[] { "User Marks    ", "Highest Marks   ", "Average Marks " };

			// All three series share one x array of 1..n; three rows give {1, 2, 3}.
			List<double[]> x = new ArrayList<double[]>();
			double[] dd = new double[marks.size()];
			for(int i=0; i<marks.size(); i++)
			{
				dd[i] = Double.parseDouble(""+(i+1));
			}
			x.add(dd);
			x.add(dd);
			x.add(dd);

			renderer.clearXTextLabels();
			System.out.println("Chart list size---->"+marks.size());
			System.out.println("Chart list size total assignment---->"+marks);
			List<double[]> values = new ArrayList<double[]>();
			// New arrays hold 0.0, so a row that fails the check below plots 0 in all three series
			// at its position.
			double[] userMarks = new double[marks.size()];
			double[] highestMarks = new double[marks.size()];
			double[] averageMarks = new double[marks.size()];
			for(int i=0; i<marks.size(); i++)
			{
				// All three mark strings must be non-null and non-empty before any is parsed;
				// non-numeric text would throw NumberFormatException here.
				if (marks.get(i).get(3)!=null && !marks.get(i).get(3).equalsIgnoreCase("") && marks.get(i).get(4)!=null && !marks.get(i).get(4).equalsIgnoreCase("") && marks.get(i).get(5)!=null && !marks.get(i).get(5).equalsIgnoreCase(""))
                {
					userMarks[i] = Double.parseDouble(marks.get(i).get(3));
					highestMarks[i] = Double.parseDouble(marks.get(i).get(4));
					averageMarks[i] = Double.parseDouble(marks.get(i).get(5));
				}
				// The label is "name\n(extra)" from indexes 2 and 6, e.g. "Quiz 1" and "Ch 2" give
				// "Quiz 1\n(Ch 2)".
				if (marks.get(i).get(2) != null && marks.get(i).get(1) != null)
				{
					double xPos = i + 1;
					String tem = marks.get(i).get(6).trim();
					String labelName;
					if (marks.get(i).get(6).trim().length() > 11)
						labelName = marks.get(i).get(2).trim() + "\n(" + tem + ")";
					else
						labelName = marks.get(i).get(2).trim() + "\n(" + tem + ")";
					// xPos is a double, so the key reads "1.0", "2.0" and so on.
					labelMap.put(xPos + "", labelName);
					renderer.addXTextLabel(xPos, ApplicationUtil.addLinebreaks(labelName, labelWrapWidth));
				}

			}
			// Added in the same order as titles and the series renderers so the colors line up.
			values.add(userMarks);
			values.add(highestMarks);
			values.add(averageMarks);

			// Creating XYSeries for Marks
			Context defBaseContext = getActivity().getBaseContext();
			XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

			int length = titles.length;
			// Adding Marks Data to the dataset
			for (int i = 0; i < length; i++)
			{
				// Scale 0 matches the scale index used for the axis ranges above.
				XYSeries series = new XYSeries(titles[i], 0);
				double[] xV = x.get(i);
				double[] yV = values.get(i);
				// x and y arrays both have marks.size() entries, so the inner loop adds one point
				// per row.
				int seriesLength = xV.length;
				for (int k = 0; k < seriesLength; k++)
				{
					series.add(xV[k], yV[k]);
				}
				dataset.addSeries(series);
			}
			// Only prints the dataset hash; both branches just log.
			System.out.println("assignment check hash code is---> " + dataset.hashCode());
			if(dataset.hashCode()!=0)
            {
                System.out.println("assignment check hash code is---> " + dataset.hashCode());
            }
			else
            {
                 System.out.println("assignment check hash code is in else---> " + dataset.hashCode());
            }

			// Creating a Line Chart
			chartView = ChartFactory.getLineChartView(defBaseContext, dataset, renderer);
			// Taps on the chart go to a TopicClickListener given this fragment.
			chartView.setOnClickListener(new TopicClickListener(this));
			// Pan limits are x from 0.5 to labelMap.size() + 2 and y from 0 upward; three labelled
			// rows stop panning at x = 5.
			renderer.setPanLimits(new double[]{0.5, labelMap.size() + 2, 0.0, Double.MAX_VALUE});
			chartContainer.addView(chartView);
			System.out.println("USER PROGRESS INSIDE IF");
			((ImageView) rootView.findViewById(R.id.usermarkspin)).setImageDrawable(getResources().getDrawable(R.drawable.pin1));
			((TextView) rootView.findViewById(R.id.usermarkstext)).setText(R.string.usermark);
			((ImageView) rootView.findViewById(R.id.highestmarkspin)).setImageDrawable(getResources().getDrawable(R.drawable.pin3));
			((TextView) rootView.findViewById(R.id.highestmarkstext)).setText(R.string.highmark);
			((ImageView) rootView.findViewById(R.id.averagemarkspin)).setImageDrawable(getResources().getDrawable(R.drawable.pin2));
			((TextView) rootView.findViewById(R.id.averagemarkstext)).setText(R.string.avgmark);
			// The legend pins and texts above are filled only when a chart is drawn; the
			// background is white in both branches.
			progressLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		else
        {
			// Reached for a null or empty list; for an empty list the message was already set
			// above.
			alertMessage.setVisibility(View.GONE);
			progressLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		return rootView;
	}

}
