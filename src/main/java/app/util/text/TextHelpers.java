/*
 * Static helpers build text by concatenation or by appending onto a caller's StringBuilder or
 * StringBuffer, then return it or hand it to a logger, a PrintStream, Log.d or a WebView URL load.
 * Other helpers pack key/value pairs into a Bundle, HashMap or ContentValues, or pair one side
 * effect (deleting a row, running SQL, registering a network service, dispatching an event) with
 * returning a new builder or the ApplicationUtil singleton. No state is kept between calls.
 * Methods that take a builder change it in place, so the caller's builder keeps every appended
 * piece after the call. The varargs helpers at the end all go through appendAll.
 */
package app.util.text;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.core.CodedOutputStream;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.bean.CourseTypeDto;
import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.CourseSyncService;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.TalbevelStudentApplication;
import com.talbevel.app.util.ApplicationUtil;

import app.activity.ActivityDispatcher;

import app.model.ActivityEvent;
import app.log.AppLogger;

import app.input.InputFormatter;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.logging.Log;
import org.apache.log4j.Logger;
import org.apache.poi.ss.formula.eval.ValueEval;
import org.apache.poi.util.HexDump;
import org.xmlpull.v1.XmlPullParser;

/**
 * String, logging and data helpers.
 */
public class TextHelpers {

    /**
     * Each call returns a new AppLogger, so callers never share one through this method.
     */
    public static AppLogger createSink() {
        final AppLogger appLogger = new AppLogger();
        final Logger logger = Logger.getLogger(TalbevelStudentApplication.class);
        return appLogger;
    }

    /**
     * Returns (source - start) * end + target; for example (5, 2, 3, 1) gives 3 * 3 + 1 = 10.
     */
    public static float interpolateLinear(float source, float start, float end, float target) {
        return (source - start) * end + target;
    }

    /**
     * Multiplies before dividing, so the integer division truncates only once: (7, 3, 2, 1) gives
     * 21 / 2 = 10, plus 1 = 11. A zero i3 throws ArithmeticException, and i * i2 can wrap past int
     * range before the division.
     */
    public static int scaleAndOffset(int i, int i2, int i3, int i4) {
        return ((i * i2) / i3) + i4;
    }

    /**
     * trim drops leading and trailing characters at or below a space, so "  ab " counts as 2.
     */
    public static int trimmedLength(CustomEditText customEdittext) {
        return customEdittext.getText().toString().trim().length();
    }

    /**
     * Logs str + str2 under the key str3, then returns the int sum, which wraps on overflow, so
     * Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE.
     */
    public static int logValueAndSum(String str, String str2, AppLogger appLogger, String str3, int i, int i2) {
        appLogger.logValue(str3, str + str2);
        return i + i2;
    }

    public static SpannableStringBuilder showAndCreateBuilder(LinearLayout linearLayout, int visibility) {
        linearLayout.setVisibility(visibility);
        return new SpannableStringBuilder();
    }

    /**
     * Deletes the row using the service's context, then returns the singleton from getInstance,
     * not the applicationUtil argument.
     */
    public static ApplicationUtil deleteRowFromService(CourseSyncService courseSyncService, ApplicationUtil applicationUtil, String str, String str2) {
        applicationUtil.deleteRowInTable(str, str2, courseSyncService.getContext());
        return ApplicationUtil.getInstance();
    }

    public static ApplicationUtil printConcatAndGetUtil(String str, String str2, PrintStream printStream) {
        printStream.println(str + str2);
        return ApplicationUtil.getInstance();
    }

    /**
     * Appends both strings before the list lookup, so an out-of-range index throws only after sb
     * has already grown.
     */
    public static Object appendPairAndGetItem(StringBuilder sb, String str, String str2, ArrayList arrayList, int i) {
        sb.append(str);
        sb.append(str2);
        return arrayList.get(i);
    }

    /**
     * The traced message and the exception message are separate arguments; the exception is
     * returned, not thrown, so the caller must throw it.
     */
    public static RuntimeException traceAndCreateError(Log log, String str, String str2) {
        log.trace(str);
        return new RuntimeException(str2);
    }

    /**
     * The int only sets the starting capacity and the builder grows past it as needed. A negative
     * capacity throws NegativeArraySizeException before anything is appended, and the same holds
     * for each capacity helper below.
     */
    public static String concatWithCapacity2(int i, String str, int i2) {
        return new StringBuilder(i).append(str).append(i2).toString();
    }

    public static String concatFiveWithCapacity(int i, String str, int i2, String str2, int i3) {
        return new StringBuilder(i).append(str).append(i2).append(str2).append(i3).toString();
    }

    public static String concatThreeWithCapacity(int i, String str, String str2) {
        return new StringBuilder(i).append(str).append(str2).toString();
    }

    public static String concatFourWithCapacity(int i, String str, String str2, String str3) {
        return new StringBuilder(i).append(str).append(str2).append(str3).toString();
    }

    public static String concatFiveStrWithCapacity(int i, String str, String str2, String str3, String str4) {
        return new StringBuilder(i).append(str).append(str2).append(str3).append(str4).toString();
    }

    public static String concatLongString(long j, String str) {
        return j + str;
    }

    public static String appendResourceString(Resources resources, int i, StringBuilder sb) {
        sb.append(resources.getString(i));
        return sb.toString();
    }

    /**
     * Each part goes through String.valueOf, so a RecyclerView with no adapter or layout manager
     * shows "null" in that slot.
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(" ").append(recyclerView).append(", adapter:").append(recyclerView.getAdapter()).append(", layout:").append(recyclerView.getLayoutManager()).append(", context:").append(recyclerView.getContext());
        return sb.toString();
    }

    public static String setTextAndGetString(CustomEditText customEdittext, String str) {
        InputFormatter.setText(customEdittext, str);
        // Reads the field back after InputFormatter.setText, so the result is what the field holds
        // after that call, which need not equal str.
        return String.valueOf(customEdittext.getText());
    }

    public static String getSimpleNameList(Class cls) {
        ArrayList arrayList = new ArrayList();
        // getSimpleName gives "" for an anonymous class and "String[]" for a String array.
        return cls.getSimpleName();
    }

    public static String appendSimpleName(Class cls, StringBuilder sb, String str) {
        sb.append(cls.getSimpleName());
        sb.append(str);
        return sb.toString();
    }

    public static String concatInt(String str, int i) {
        return str + i;
    }

    public static String substringTrimmed(String str, int i, int i2) {
        // i trims characters from the end and i2 from the start: ("abcdef", 1, 2) is substring(2,
        // 5) = "cde". It throws StringIndexOutOfBoundsException when i2 is negative or greater
        // than length minus i.
        return str.substring(i2, str.length() - i);
    }

    /**
     * A null str or str2 shows up as the text "null" through string concatenation, as in the other
     * concat helpers.
     */
    public static String concatIntString(String str, int i, String str2) {
        return str + i + str2;
    }

    public static String concatLong(String str, long j) {
        return str + j;
    }

    public static String concatLongAndString(String str, long j, String str2) {
        return str + j + str2;
    }

    public static String concatUri(String str, Uri uri) {
        return str + uri;
    }

    public static String concatFragment(String str, Fragment fragment, String str2) {
        return str + fragment + str2;
    }

    public static String concatFile(String str, File file) {
        return str + file;
    }

    public static String concatFileAndString(String str, File file, String str2) {
        return str + file + str2;
    }

    public static String concatObject(String str, Object obj) {
        return str + obj;
    }

    /**
     * Same result as concatPair, built through a synchronized StringBuffer instead of the +
     * operator.
     */
    public static String concatTwo(String str, String str2) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(str);
        buffer.append(str2);
        return buffer.toString();
    }

    public static String concatThree(String str, String str2, String str3) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(str);
        buffer.append(str2);
        buffer.append(str3);
        return buffer.toString();
    }

    public static String concatFour(String str, String str2, String str3, String str4) {
        return str + str2 + str3 + str4;
    }

    public static String concatFive(String str, String str2, String str3, String str4, String str5) {
        return str + str2 + str3 + str4 + str5;
    }

    public static String logConcatAndGetActual(String str, String str2, Logger logger, String str3) {
        logger.info(str + str2);
        // Logs the pair at info level first, so the log line appears even if getActualString then
        // throws.
        return ApplicationUtil.getActualString(str3);
    }

    public static String appendTwoBuffer(StringBuffer buffer, String str, String str2) {
        buffer.append(str);
        buffer.append(str2);
        return buffer.toString();
    }

    public static String appendIntAndString(StringBuilder sb, int i, String str) {
        sb.append(i);
        sb.append(str);
        return sb.toString();
    }

    public static String appendIntStringInt(StringBuilder sb, int i, String str, int i2) {
        sb.append(i);
        sb.append(str);
        sb.append(i2);
        return sb.toString();
    }

    public static String appendLongAndString(StringBuilder sb, long j, String str) {
        sb.append(j);
        sb.append(str);
        return sb.toString();
    }

    public static String appendStringLongString(StringBuilder sb, String str, long j, String str2) {
        sb.append(str);
        sb.append(j);
        sb.append(str2);
        return sb.toString();
    }

    public static String appendTwoStrings(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static String appendThreeStrings(StringBuilder sb, String str, String str2, String str3) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        return sb.toString();
    }

    public static String appendFourStrings(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
        return sb.toString();
    }

    /**
     * getName gives the fully qualified class name, unlike the getSimpleName helpers above.
     */
    public static String appendClassName(ValueEval ve, StringBuilder sb, String str) {
        sb.append(ve.getClass().getName());
        sb.append(str);
        return sb.toString();
    }

    public static String appendPositionDescription(XmlPullParser xmlPullParser, StringBuilder sb, String str) {
        sb.append(xmlPullParser.getPositionDescription());
        sb.append(str);
        return sb.toString();
    }

    public static StringBuffer newBufferOf(String str) {
        return new StringBuffer().append(str);
    }

    /**
     * str must be appended to buffer before copying, because buffer2 receives buffer's whole
     * content at that moment. The returned StringBuffer is new and holds only str2.
     */
    public static StringBuffer transferBuffer(StringBuffer buffer, String str, StringBuffer buffer2, String str2) {
        buffer.append(str);
        buffer2.append(buffer.toString());
        return new StringBuffer().append(str2);
    }

    public static StringBuilder addQueryResults(ApplicationUtil applicationUtil, String str, Context context, ArrayList arrayList, String str2) {
        // Query rows are added to the end of the caller's list, after anything already in it; the
        // returned builder is unrelated and starts with str2.
        arrayList.addAll(applicationUtil.selectListFromQuery(str, context));
        return new StringBuilder().append(str2);
    }

    public static StringBuilder buildMixedString(String str, int i, String str2, int i2, String str3) {
        return new StringBuilder().append(str).append(i).append(str2).append(i2).append(str3);
    }

    public static StringBuilder buildStringLong(String str, String str2, String str3, long j) {
        return new StringBuilder().append(str).append(str2).append(str3).append(j);
    }

    public static StringBuilder putPairAndNewBuilder(HashMap hashMap, String str, String str2) {
        hashMap.put(str, str2);
        return new StringBuilder();
    }

    /**
     * Both pairs go into the same map, so if str3 equals str the second value replaces the first.
     */
    public static StringBuilder putTwoPairs(HashMap hashMap, String str, String str2, String str3, String str4) {
        hashMap.put(str, str2);
        hashMap.put(str3, str4);
        return new StringBuilder();
    }

    public static Throwable toNoClassDefError(ClassNotFoundException classNotFoundException) {
        // initCause returns Throwable, hence the return type. It works here because the error is
        // created without a cause, and a second initCause call would throw IllegalStateException.
        return new NoClassDefFoundError().initCause(classNotFoundException);
    }

    public static void setFabVisibility(int i) {
        // Goes through the singleton's FAB each time, so it acts on whatever FAB that instance
        // holds when called.
        ApplicationUtil.getInstance().getFab().setVisibility(i);
    }

    public static void appendHexChar(int i, StringBuffer buffer, char c, String str) {
        buffer.append(HexDump.shortToHex(i));
        buffer.append(c);
        buffer.append(str);
    }

    public static void appendHexStrings(int i, StringBuffer buffer, String str, String str2) {
        buffer.append(HexDump.shortToHex(i));
        buffer.append(str);
        buffer.append(str2);
    }

    /**
     * Each statement runs on its own. If one throws, the later ones do not run, and earlier ones
     * stay applied unless the caller opened a transaction.
     */
    public static void execFourStatements(SQLiteDatabase sQLiteDatabase, String slideData, String str2, String str3, String str4) {
        sQLiteDatabase.execSQL(slideData);
        sQLiteDatabase.execSQL(str2);
        sQLiteDatabase.execSQL(str3);
        sQLiteDatabase.execSQL(str4);
    }

    public static void appendDtoCode(CourseTypeDto courseTypeDto, StringBuilder sb, String str) {
        sb.append(courseTypeDto.getCode());
        sb.append(str);
    }

    /**
     * The service's name is added to the first list, while the second list is handed to the
     * service as its full name list. setInput runs last, after the name list, module type and
     * context are set. Adds to a CopyOnWriteArrayList do not disturb iterations already running
     * over it.
     */
    public static void registerNetworkService(INetworkService iNetworkInterface, CopyOnWriteArrayList copyOnWriteArrayList, CopyOnWriteArrayList copyOnWriteArrayList2, String str, Context context) {
        copyOnWriteArrayList.add(iNetworkInterface.getServiceName());
        iNetworkInterface.setTotalServiceNameList(copyOnWriteArrayList2);
        iNetworkInterface.setModuleType(str);
        iNetworkInterface.setContext(context);
        iNetworkInterface.setInput();
    }

    /**
     * The data is set on the first event argument, but the second is dispatched, so the dispatched
     * event carries this data only when both arguments are the same object.
     */
    public static void startActivityEvent(ActivityEvent activityEvent, SNSDataDTO dataDTO, Context context, ActivityEvent activityEvent1) {
        activityEvent.setMesssageData(dataDTO, context);
        ActivityDispatcher.getInstance().dispatchEvent(activityEvent1);
    }

    public static void logValueConcat(String str, String str2, AppLogger appLogger, String str3) {
        appLogger.logValue(str3, str + str2);
    }

    public static void logConcat(String str, String str2, Logger logger) {
        logger.info(str + str2);
    }

    public static void appendIntStrIntStr(StringBuilder sb, int i, String str, int i2, String str2) {
        sb.append(i);
        sb.append(str);
        sb.append(i2);
        sb.append(str2);
    }

    public static void appendIntStrStr(StringBuilder sb, int i, String str, String str2) {
        sb.append(i);
        sb.append(str);
        sb.append(str2);
    }

    public static void appendIntStrStrStr(StringBuilder sb, int i, String str, String str2, String str3) {
        sb.append(i);
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
    }

    /**
     * The Fragment is appended through its toString, and the whole builder, including any text
     * already in it, is logged at debug level under the tag str.
     */
    public static void logFragment(StringBuilder sb, Fragment fragment, String str) {
        sb.append(fragment);
        android.util.Log.d(str, sb.toString());
    }

    public static void logBuilder(StringBuilder sb, String str, AppLogger appLogger, String str2) {
        sb.append(str);
        appLogger.logValue(str2, sb.toString());
    }

    public static void printBuilder(StringBuilder sb, String str, PrintStream printStream) {
        sb.append(str);
        printStream.println(sb.toString());
    }

    public static void appendStrStrLong(StringBuilder sb, String str, String str2, long j) {
        sb.append(str);
        sb.append(str2);
        sb.append(j);
    }

    /**
     * The URL is whatever sb held plus both strings, and sb keeps that full URL after the call.
     */
    public static void loadBuilderUrl(StringBuilder sb, String str, String str2, WebView webView) {
        sb.append(str);
        sb.append(str2);
        webView.loadUrl(sb.toString());
    }

    public static void printListSize(ArrayList arrayList, StringBuilder sb, PrintStream printStream) {
        sb.append(arrayList.size());
        printStream.println(sb.toString());
    }

    public static boolean extraEquals(Home home, String str, String str2) {
        // Throws NullPointerException when the intent has no extras or the key is missing, because
        // getString then returns null before equals runs.
        return home.getIntent().getExtras().getString(str).equals(str2);
    }

    public static String[] splitTag(LinearLayout linearLayout, String str) {
        // split takes a regular expression, so a separator such as "." matches every character and
        // gives an empty array; "\\." splits on literal dots. A null tag throws
        // NullPointerException.
        return linearLayout.getTag().toString().split(str);
    }

    public static int encodedSizeSum(int i, int i2, int i3, int i4) {
        // Adds the varint byte size of i to the other three ints: 300 needs 9 bits, at 7 bits per
        // byte that is 2 bytes, so (300, 1, 2, 3) gives 8. Negative i always counts as 5 bytes.
        return CodedOutputStream.computeRawVarint32Size(i) + i2 + i3 + i4;
    }

    public static int lengthPlusInt(String str, int i) {
        // String.valueOf turns null into "null", so a null str counts as length 4: (null, 1) gives
        // 5.
        return String.valueOf(str).length() + i;
    }

    /**
     * Like putTwoPairs, an equal second key replaces the first value.
     */
    public static Bundle bundleTwoPairs(String str, String str2, String str3, String str4) {
        Bundle bundle = new Bundle();
        bundle.putString(str, str2);
        bundle.putString(str3, str4);
        return bundle;
    }

    public static String concatPair(String str, String str2) {
        return str + str2;
    }

    public static String concatTriple(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    public static StringBuilder builderWithCapacity(int i, String str, String str2, String str3, String str4) {
        return new StringBuilder(i).append(str).append(str2).append(str3).append(str4);
    }

    public static StringBuilder longBuilder(long j, String str) {
        return new StringBuilder().append(j).append(str);
    }

    public static StringBuilder builderOf(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder builderIntString(String str, int i, String str2) {
        return new StringBuilder().append(str).append(i).append(str2);
    }

    public static StringBuilder builderLongString(String str, long j, String str2) {
        return new StringBuilder().append(str).append(j).append(str2);
    }

    public static StringBuilder builderFiveStrings(String str, String str2, String str3, String str4, String str5) {
        return new StringBuilder().append(str).append(str2).append(str3).append(str4).append(str5);
    }

    public static void printPair(String str, String str2, PrintStream printStream) {
        printStream.println(str + str2);
    }

    public static void appendStrLongStr(StringBuilder sb, String str, long j, String str2) {
        sb.append(str);
        sb.append(j);
        sb.append(str2);
    }

    public static void appendThreeStr2(StringBuilder sb, String str, String str2, String str3) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
    }

    public static void appendFourStr2(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
    }

    public static StringBuffer newBufferPair(String str, String str2) {
        return new StringBuffer().append(str).append(str2);
    }

    public static StringBuffer newBufferTriple(String str, String str2, String str3) {
        return new StringBuffer().append(str).append(str2).append(str3);
    }

    public static ContentValues toContentValues(String str, String str2) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(str, str2);
        return contentValues;
    }

    public static StringBuilder builderTriple(String str, String str2, String str3) {
        return new StringBuilder().append(str).append(str2).append(str3);
    }

    public static StringBuilder builderPair(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }

    public static Bundle bundleOnePair(String str, String str2) {
        Bundle bundle = new Bundle();
        bundle.putString(str, str2);
        return bundle;
    }

    public static HashMap mapOfPair(String str, String str2) {
        HashMap hashMap = new HashMap();
        hashMap.put(str, str2);
        return hashMap;
    }

    /**
     * Delegates to concatAll; with no arguments the result is "".
     */
    public static String concat(String... parts) {
        return concatAll(parts);
    }

    public static String concatAll(String... parts) {
        return appendAll(new StringBuilder(), parts).toString();
    }

    public static StringBuilder newBuilder(String first) {
        // The StringBuilder(String) constructor throws NullPointerException on null, unlike
        // append, which writes "null".
        return new StringBuilder(first);
    }

    public static StringBuilder newBuilderOf(String... parts) {
        return appendAll(new StringBuilder(), parts);
    }

    /**
     * Appends in order and returns the same builder so calls can chain. An empty parts array
     * leaves sb unchanged, and a null array throws NullPointerException.
     */
    public static StringBuilder appendAll(StringBuilder sb, String... parts) {
        for (String part : parts) {
            sb.append(part);
        }
        return sb;
    }

    public static String appendAndBuild(StringBuilder sb, String... parts) {
        return appendAll(sb, parts).toString();
    }

    /**
     * Same steps and result as appendAndBuild.
     */
    public static String appendAllAndBuild(StringBuilder sb, String... parts) {
        return appendAll(sb, parts).toString();
    }

}
