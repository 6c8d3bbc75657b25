/*
 * Shows topic content in a JavaScript-enabled WebView that acts as its own touch and long-click
 * listener, wired up by setup, which every constructor reaches. A touch down sends the touch point
 * to the page's selection script through a javascript: URL and resets scrollState. Moves add up an
 * offset to decide whether the gesture is a scroll. A long-held release with no scroll since the
 * down is replayed as a shorter press. Scroll changes set scrollState to 1 and go to the listener,
 * and the font size preference sets the text zoom.
 */
package com.talbevel.app.topichighlight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Region;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.talbevel.app.interfaces.ScrollViewListener;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.views.FontStyle;

import java.util.Locale;

import app.fonts.FontLoader;

/**
 * WebView for topic content. Reports touch positions to the page's selection script
 * and forwards scroll changes to a {@link ScrollViewListener}.
 */
public class TalbevelTopicWebView extends WebView implements View.OnTouchListener, View.OnLongClickListener {

    private String[] ss = {",", ":", ";", ".", "<", "\"", ">", "'", "!", "@", "#", "$", "%", "^", "&", "*", "(", ")", "_",
            "-", "+", "/", "]", "[", "{", "}", "\\", "~", "`", "and", "android", ".jpg", ".jpeg", ".png", "assets",
            "file"};

    public String logTag = "BTWebView";
    public Context hostContext;
    public Context styleContext;

    /**
     * Static, so these values are shared by every instance; the summary constructor overwrites
     * topicSummuryStr for all of them.
     */
    public static String scrollToId = "";
    public static String topicSummuryStr = "";
    /**
     * Set to 0 on each touch down and to 1 by any scroll change; onTouch replays a long release
     * only while it is still 0.
     */
    public int scrollState;
    public boolean selectionOn = false;

    public ScrollViewListener scrollViewListener = null;



    public float getDensityDependentValue(float dp, Context ctx) {
        Display display = ((WindowManager)
                ctx.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        int densityDPI = metrics.densityDpi;
        // Converts dp to pixels at 160 dpi per unit, e.g. 10 dp on a 320 dpi display gives 2 * 10
        // = 20 px.
        float scaleFactor = densityDPI / 160f;
        return (scaleFactor * dp);
    }

    public float getDensityIndependentValue(float px, Context context) {

        Display display = ((WindowManager)
                hostContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Reads metrics through hostContext, not the context argument, so hostContext must be set
        // first; for example, 300 px at 320 dpi gives 300 / 2 = 150.
        int densityDPI = metrics.densityDpi;
        float scaleFactor = densityDPI / 160f;
        return (px / scaleFactor);
    }

    public void initialiseView() {
        FontStyle fontStyle = new FontLoader(styleContext).getFontStyle();
        // A null font style leaves the zoom unchanged; a size other than the three named ones
        // falls back to the medium zoom, and getDimension's float is truncated to an int
        // percentage.
        if (fontStyle != null) {
            if (fontStyle.fontSize.equals("Large")){
                getSettings().setTextZoom((int)ApplicationUtil.getApplicatioContext().getResources().getDimension(R.dimen.textZoom_large));
            } else if (fontStyle.fontSize.equals("Medium")){
                getSettings().setTextZoom((int)ApplicationUtil.getApplicatioContext().getResources().getDimension(R.dimen.textZoom_medium));
            } else if (fontStyle.fontSize.equals("Small")){
                getSettings().setTextZoom((int)ApplicationUtil.getApplicatioContext().getResources().getDimension(R.dimen.textZoom_small));
            } else {
                getSettings().setTextZoom((int)ApplicationUtil.getApplicatioContext().getResources().getDimension(R.dimen.textZoom_medium));
            }
        }
    }

    /***************************************************************************
     * Constructor Methods
     */

    public TalbevelTopicWebView(Context context) {
        // Of the constructors, only this one calls initialiseView.
        this(context, null, android.R.attr.webViewStyle);
        initialiseView();
    }

    public TalbevelTopicWebView(Context context, String  topicSummary) {
        super(context);
        this.hostContext = context;
        setup(context);
        this.styleContext = context;
        topicSummuryStr = topicSummary;
        setScrollViewListener(scrollViewListener);

        setLongClickable(true);
    }

    public TalbevelTopicWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.hostContext = context;
        setup(context);
        this.styleContext = context;
        setScrollViewListener(scrollViewListener);

        setLongClickable(true);
    }

    public TalbevelTopicWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.hostContext = context;
        setup(context);
        this.styleContext = context;
        setScrollViewListener(scrollViewListener);

        setLongClickable(true);
    }

    /**
     * Removes this view from its parent and destroys it.
     */
    public void onDestroy() {
        try {
            // A missing parent (null) or a parent that is not a ViewGroup throws here; the empty
            // catches let destroy still run.
            ViewGroup parent = (ViewGroup) getParent();
            parent.removeView(this);
        } catch (Exception err) {

        }

        try {
            removeAllViews();
        } catch (Exception err) {

        }
        destroy();
    }

    /**
     * Modified WebView onPause() that pauses WebView timers too.
     */
    @Override
    @SuppressLint("NewApi")
    public void onPause() {
        // pauseTimers pauses layout, parsing and JavaScript timers for every WebView in the
        // process, not just this one, so onResume must resume them again.
        pauseTimers();
        super.onPause();
    }

    /**
     * Modified WebView onResume() that resumes WebView timers too.
     */
    @Override
    @SuppressLint("NewApi")
    public void onResume() {
        super.onResume();
        resumeTimers();
    }

    public void onDismiss() {
    }

    /** Marks the view as scrolled and forwards the change to the listener. */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Any scroll after a touch down stops the long-release replay in onTouch for that gesture.
        scrollState = 1;
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public float scrollOffsetY = 0;
    public float lastTouchY = 0;
    public float scrollOffsetX;
    public float lastTouchX;
    public boolean mScrolling = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean touchedTheWebView = false;
        // The density factor divides both the touch coordinate and the scale, so it cancels: the
        // result is event.getX() / getScaleX(), e.g. 300 / 1.0 = 300.
        float xTemp = getDensityIndependentValue((event.getX()), v.getContext()) / getDensityIndependentValue(this.getScaleX(), v.getContext());
        float yTemp = getDensityIndependentValue((event.getY()), v.getContext()) / getDensityIndependentValue(this.getScaleY(), v.getContext());

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            scrollState = 0;
            // Locale.US keeps the decimal point a '.' so the script receives valid numbers on
            // devices set to comma-decimal locales.
            String jsString = String.format(Locale.US, "javascript:android.selection.startTouch(%f, %f);", xTemp, yTemp);
            this.lastTouchX = xTemp;
            this.lastTouchY = yTemp;
            // Records the content height at the start of each gesture in the shared constants.
            ApplicationConstantBase.basicContentHeight = this.getContentHeight();
            this.loadUrl(jsString);
        }
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            // With a 500 ms long-press timeout, a release counts as long after more than 750 ms.
            long duration = (long) (ViewConfiguration.getLongPressTimeout() * 1.5);
            if (event.getEventTime() - event.getDownTime() > duration) {
                if (event.getAction() == MotionEvent.ACTION_UP && scrollState == 0) {
                    // The replayed event lasts 499 ms, so when it comes back through this listener
                    // it is below the 750 ms limit. It then takes the reset path, and false lets
                    // the WebView handle it as a normal release.
                    MotionEvent motEvent = MotionEvent.obtain(event.getDownTime(), event.getDownTime() + 499, event.getAction() , event.getX() , event.getY(), event.getMetaState());
                    dispatchTouchEvent(motEvent);
                    motEvent.recycle();
                    touchedTheWebView = true;
                    return touchedTheWebView;
                }
            }
            // Clears the accumulated drag so the next gesture starts from zero.
            this.scrollOffsetX = 0;
            this.scrollOffsetY = 0;
            this.mScrolling = false;
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Offsets add up across move events, e.g. vertical steps of 4, 4 and 3 reach 11, which
            // passes the limit of 10 and marks the gesture as scrolling.
            this.scrollOffsetX += xTemp - this.lastTouchX;
            this.scrollOffsetY += yTemp - this.lastTouchY;

            this.lastTouchX = xTemp;
            this.lastTouchY = yTemp;
            if ((Math.abs(this.scrollOffsetX) > 10 || Math.abs(this.scrollOffsetY) > 10)) {
                this.mScrolling = true;
            }
            if ((Math.abs(this.scrollOffsetX) > 5 || Math.abs(this.scrollOffsetY) > 5)) {
                boolean mScrollingtemp = true;
                System.out.println("mouse rat action Scroll mScrollingtemp " + mScrollingtemp );
            }
            int scrollY = this.getScrollY();
        }

        return touchedTheWebView;
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    public boolean onLongClick(View v) {
        // Consuming the long click keeps the WebView's default long-press handling from running.
        return true;  // Returning true means that we handled the click event
    }

    /**
     * Registers the touch and long-click listeners and enables JavaScript.
     *
     * @param context the context of the activity we are running in
     */

    @SuppressLint({"SetJavaScriptEnabled", "WrongViewCast", "ClickableViewAccessibility"})
    @SuppressWarnings("deprecation")
    public void setup(Context context) {
        setOnLongClickListener(this);
        setOnTouchListener(this);
        // JavaScript must be on for the javascript: URLs that onTouch loads to run the selection
        // script.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        Region region = new Region();
        region.setEmpty();
        float contentHeightRatio = ApplicationConstantBase.contentHeightRatio;
        float basicContentHeight = ApplicationConstantBase.basicContentHeight;
    }

    /**
     * Called when the webview calls back with a JS error - for debugging purposes.
     *
     * @param error the JS error message
     */
    public void tsjiJSError(String error) {
        Log.e(logTag, "JSError: " + error);
    }

    /**
     * Converts the reported content width to pixels; the result is not used.
     *
     * @param width the content width
     */
    public void tsjiSetContentWidth(float width) {
        // The width is taken as dp and converted with hostContext's display density.
        getDensityDependentValue(width, hostContext);
    }

    public static class SavedState extends BaseSavedState {
        public int savedScrollX;
        public int savedScrollY;

        /**
         * Fields are read in the same order writeToParcel writes them, X then Y; changing one
         * order without the other swaps or corrupts the restored scroll.
         */
        SavedState(Parcel in) {
            super(in);
            savedScrollX = in.readInt();
            savedScrollY = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(savedScrollX);
            out.writeInt(savedScrollY);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                // Rebuilds a saved state by reading the parent's data and then the two scroll
                // values from the parcel.
                return new SavedState(in);
            }
            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
