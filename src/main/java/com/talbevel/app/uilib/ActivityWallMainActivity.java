/*
 * Hosts a web page that renders an activity wall from rows read through ActivityWallEntity, twenty
 * entries per page. onCreateView builds a fresh CommonWebView and loads the bundled
 * activitywall.html. When that page finishes loading, the first page is pushed into it. Each page
 * is pushed by calling the page's JavaScript loadMore function. The page asks for later pages, and
 * reports action taps, through the object registered under the name "ActivityWall". createJson and
 * loadMoreData share isLoadMore and lastUpdatedTimeStamp as the paging state, so createJson must
 * run before each script call that reads them.
 */
package com.talbevel.app.uilib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.customui.CommonWebView;
import com.talbevel.app.entities.ActivityWallEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.activity.ActivitySaver;
import app.notification.ActivityNotification;

import java.util.ArrayList;

import org.json.JSONArray;

public class ActivityWallMainActivity extends TalbevelModuleSearchImplActivity {

	public CustomAnimatedLinearLayout linearWebView;
	public CommonWebView webViewActivityWall;
	public TalbevelDirectionHelpImplActivity.GetSelected getSelected;
	/**
	 * Paging cursor taken from element 5 of the 21st row of the last query, or null when that
	 * query returned twenty rows or fewer.
	 */
	public String lastUpdatedTimeStamp = null;

	/**
	 * True only when the last query returned more than twenty rows, so the page can offer a
	 * further page.
	 */
	public boolean isLoadMore = false;
	/**
	 * Gate checked in onPageFinished so the first page is requested only while this is false.
	 */
	public boolean isPageFinished = false;
	public Context context;
	public JSONArray finalJsonString;
	/**
	 * Rows from ActivityWallEntity; element 3 of each row holds the entry's JSON text and element
	 * 5 its timestamp.
	 */
	public ArrayList<ArrayList<String>> listActivityWall = null;

	/**
	 * Stores the name and parameters in the arguments bundle; onCreate reads "fragmentname" back
	 * from it.
	 */
	public static ActivityWallMainActivity newInstance(String fragmentname, Bundle parameters) {
		ActivityWallMainActivity activityWallMainActivity = new ActivityWallMainActivity();
		Bundle args = new Bundle();
		args.putString("fragmentname", fragmentname);
		args.putBundle("parameters", parameters);
		activityWallMainActivity.setArguments(args);
		return activityWallMainActivity;
	}

	/**
	 * Turns listActivityWall into a JSONArray of at most twenty string elements and updates the
	 * paging fields. A null or empty list returns an empty array and leaves both paging fields as
	 * they were; loadMoreData then sends nothing, because the array is empty.
	 */
	public JSONArray createJson() {
		JSONArray jsonArrayActivityWall = new JSONArray();
		if (listActivityWall != null && !listActivityWall.isEmpty()) {

			// Example: with 25 rows, rows 0 to 19 are emitted, isLoadMore becomes true and row 20
			// supplies the cursor. With exactly 20 rows, all 20 are emitted, isLoadMore is false
			// and the cursor is null.
			if (listActivityWall.size() > 20) {
				for (int i = 0; i < 20; i++) {
					ArrayList<String> listChild = listActivityWall.get(i);
					if (listChild != null && !listActivityWall.isEmpty()) {
						// Rows whose element 3 is null are skipped. Each kept value has escaped
						// quotes unescaped and the quotes around braces dropped before it is added
						// as a string element.
						if (listChild.get(3) != null) {
							jsonArrayActivityWall
									.put(listChild.get(3).replace("\\\"", "\"").replace("\"{", "{").replace("}\"", "}"));
						}
					}
				}
				// The 21st row is read only for its timestamp, not emitted, so it can lead the
				// next page.
				ArrayList<String> listChild = listActivityWall.get(20);
				isLoadMore = true;
				lastUpdatedTimeStamp = listChild.get(5);
			} else {
				for (int i = 0; i < listActivityWall.size(); i++) {
					ArrayList<String> listChild = listActivityWall.get(i);
					if (listChild != null && !listActivityWall.isEmpty()) {
						if (listChild.get(3) != null)
							jsonArrayActivityWall
									.put(listChild.get(3).replace("\\\"", "\"").replace("\"{", "{").replace("}\"", "}"));
					}
				}
				isLoadMore = false;
				lastUpdatedTimeStamp = null;
			}
		}

		return jsonArrayActivityWall;
	}
	
	/**
	 * Clears history and cache and navigates the view away before destroying it. It then nulls the
	 * field so that later calls see no view, and empties the container that held it.
	 */
	public void destroyWebViewMemory(){
		if (webViewActivityWall!=null) {
      	 	webViewActivityWall.clearHistory();
      	 	webViewActivityWall.clearCache(true);
      	 	webViewActivityWall.loadUrl("about:debug");
      	 	webViewActivityWall.freeMemory();
            webViewActivityWall.destroy();
            webViewActivityWall = null;
        }
		
		if (linearWebView!=null) {
			linearWebView.removeAllViews();
		}
	}

	/**
	 * This Custom WebChromeClient class extends the Default WebChromeClient
	 * class Used as a client to support Js alerts to web pages
	 */
	public class MyWebChromeClient extends WebChromeClient {
		/**
		 * Shows the page's alert text in a native dialog and confirms the JsResult straight away,
		 * so the page's script continues without waiting for the dialog. Returning true tells
		 * WebView the alert was handled.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			new AlertDialog.Builder(context).setMessage(message).setCancelable(true).show();
			result.confirm();
			return true;
		}

		/**
		 * Invalidates the view on each progress step to force a redraw while the page loads.
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if (view != null) {
				view.invalidate();
			}
		}
	}
	
	/**
     * This custom WebViewClient extends the connection between an HTML file and
     * Android
     */
    public class TalbevelWebViewClient extends WebViewClient {
         
        /**
         * Requests the first page, with "0" as the starting time, once the HTML asset has loaded.
         * The page's loadMore function must exist before it can be called.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            MLog.info("activity wall onPageFinished called isPageFinished is == "+ isPageFinished+" url == "+url);

            if (!isPageFinished) {
            	MLog.info("activity wall onPageFinished called isPageFinished inside if == "+ isPageFinished+" url == "+url);
            	loadMoreData("0");
            	MLog.info("activity wall onPageFinished called isPageFinished inside if after isPageFinished == "+ isPageFinished+" url == "+url);
            }
        }
       
        @Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			MLog.info("activity wall onReceivedError called failingUrl == "+failingUrl+" description == "+" errorCode == "+errorCode);

		}
        
        
    }

	@SuppressLint("JavascriptInterface")
	public void initializeWebView() {

		// Destroys any earlier view before replacing it, so that only the new view stays attached
		// to linearWebView.
		if (webViewActivityWall != null) {
			webViewActivityWall.destroy();
		}
		webViewActivityWall = new CommonWebView(context);

		linearWebView.addView(webViewActivityWall);
		ApplicationUtil.disableViewINWebView(webViewActivityWall);
		webViewActivityWall.getSettings().setJavaScriptEnabled(true);
		webViewActivityWall.setWebChromeClient(new MyWebChromeClient());
		// The page reaches the JavaScriptInterface methods through the global object named
		// ActivityWall. Only methods marked @JavascriptInterface are exposed.
		webViewActivityWall.addJavascriptInterface(new JavaScriptInterface(getActivity()), "ActivityWall");
		webViewActivityWall.setWebViewClient(new TalbevelWebViewClient());
		webViewActivityWall.getSettings().setBuiltInZoomControls(false);
		webViewActivityWall.getSettings().setDisplayZoomControls(false);
		// Consuming the long click stops WebView's default long-press handling.
		webViewActivityWall.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		webViewActivityWall.setLongClickable(false);

	}
	
	/**
	 * Queries rows newer than the given time and rebuilds finalJsonString through createJson,
	 * which also resets the paging fields.
	 */
	public void  getJsonString(String lastUpdatedTime){
		listActivityWall = new ActivityWallEntity(context).getActivityWallData(lastUpdatedTime);
		finalJsonString = createJson();
	}

	/**
     * This class contains the JavaScript interface functions
     * which can be called in the HTML script to perform required actions
     */
    public class JavaScriptInterface {

        public Context mContext;

        public JavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * Called from page script, which runs off the UI thread, so the reload is posted to the UI
         * thread, where WebView must be used. A time of 0 is ignored.
         */
        @JavascriptInterface
        public void loadMoreButtonListener(long lastUpdatedTime){
            if(lastUpdatedTime!= 0) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreData(String.valueOf(lastUpdatedTime));
                    }
                });
            }

        }

        @JavascriptInterface
        public void actionButtonListener(String actionTitle,String type,String id,String moduleTitle,String activitywall_class_name){
            if(actionTitle!= null && !actionTitle.isEmpty()){
                try {
                    Class<?> clazz = Class.forName("com.talbevel.app.activitywallactivity."+activitywall_class_name);
                    ActivityNotification activity = ActivitySaver.getInstance().createActivity(clazz);
                    activity.inputData(null,getActivity());
                    activity.actionListener(actionTitle, type,id,moduleTitle,webViewActivityWall,(Activity)context);
                } catch (ClassNotFoundException e) {
                    ApplicationUtil.loggerInfo(e);
                }

            }
        }
    }

	/**
	 * Loads a page of rows newer than lastUpdatedTime. It calls the page script only when at least
	 * one entry was built. isFrench is true when the assets URL contains "french".
	 */
	public void loadMoreData(String lastUpdatedTime){
		getJsonString(lastUpdatedTime);
		if (finalJsonString != null && finalJsonString.length()>0) {
			boolean isFrench;
			if (ApplicationConstantBase.assetsurl.contains("french")) {
				isFrench = true;
			}else {
				isFrench = false;
			}
			// Example: with 25 rows and cursor ts, this runs loadMore([...],"true","ts",false).
			// isLoadMore and the cursor arrive as quoted strings, so a null cursor arrives as the
			// text "null".
			webViewActivityWall.loadUrl("javascript:loadMore(" + finalJsonString + ",\"" + isLoadMore + "\",\"" + lastUpdatedTimeStamp + "\","+isFrench+")");
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this fragment instance across configuration changes, so its fields persist.
		setRetainInstance(true);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		// The host activity must implement GetSelected, otherwise this cast throws
		// ClassCastException.
		getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// fragmnetName is the field inherited from the parent activity class.
			fragmnetName = getArguments().getString("fragmentname");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activitywall_main, container, false);
		context = getActivity();
		((CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain))
				.setVisibility(View.VISIBLE);

		((SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText))
				.setText(R.string.activitywallTitle);

		// The container must be found before initializeWebView runs, because that method adds the
		// new view to it.
		linearWebView = (CustomAnimatedLinearLayout) view.findViewById(R.id.linearWebView);

		initializeWebView();
		// Loading custom HTML file to webpage
		webViewActivityWall.loadUrl("file:///android_asset/activitywall.html");

		return view;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Detaches the view from its container before destroying it; any exception during teardown
		// is only logged.
		if (linearWebView != null && webViewActivityWall!=null) {
        	try {
    			linearWebView.removeAllViews();
    			webViewActivityWall.destroy();
    			webViewActivityWall = null;
    		} catch (Exception e) {
    			ApplicationUtil.loggerInfo(e);
    		}
        }
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Tells the host, on every resume, which screen is now shown.
		getSelected.getSelectedFragmentName(29, false);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Leaves the toolbar search view and keyboard tidy when the screen stops.
		checkToolbarSearchViewSwitcher();
		hideSoftKeyBoard();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

}
