/*
 * Stand-in for the phone the app runs on, shared by the launcher (AppLauncher) and the tests: it starts the LMS
 * server stand-in and points the app at it, gives what a device gives (granted permissions, the app's process in the
 * foreground, the Firebase settings a build's google-services step would add, Play services and the Play Store, a SIM
 * card and a phone number, resource names in the "@type/name" form), starts the launcher activity, runs the looper
 * and the app's threads, follows started activities and services, and reads the screen's texts.
 */
package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.sync.syncmanager.SyncNetworkBaseActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.util.ServerSetting;
import com.talbevel.app.util.SyncManagerUtil;
import com.talbevel.parent.ui.R;
import com.talbevel.parent.ui.TalbevelTabActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

import app.shared.core.threadpool.DataSaveThreadPool;
import app.shared.core.threadpool.HandlerServiceThreadPool;
import app.shared.core.threadpool.ServiceThreadPool;
import app.shared.core.threadpool.SyncThreadPool;

import stubs.server.LmsServer;

public final class Device {

    /** The SIM card in the phone and the phone's number. */
    public static final String SIM_SERIAL = "8991000900000012345";
    public static final String PHONE_NUMBER = "+00-5550100999";

    /** One server for the whole run: the app keeps the server address it was given in static settings. */
    private static LmsServer server;
    /** The services the app started, which end with its process. */
    private static final List<ServiceController<? extends Service>> services = new ArrayList<>();

    private Device() {
    }

    /**
     * Starts the server stand-in on a free port (once a run) and sets up the device for the app.
     * -Ddevice.log=true prints the app's log.
     */
    public static LmsServer start() throws Exception {
        if (Boolean.getBoolean("device.log")) {
            ShadowLog.stream = System.out;
        }
        if (server == null) {
            server = LmsServer.start(0);
        }
        System.setProperty(ServerSetting.PROPERTY, server.url());
        // A new process: no database left open by an earlier app, this test's application as the app's context.
        stop();
        Application app = RuntimeEnvironment.getApplication();
        ApplicationUtil.setApplicatioContext(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_CALENDAR);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(),
                android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        // What the build's manifest merge and google-services step give the app on a phone.
        ServiceInfo discovery = new ServiceInfo();
        discovery.packageName = app.getPackageName();
        discovery.name = "com.google.firebase.components.ComponentDiscoveryService";
        discovery.metaData = new Bundle();
        for (String registrar : new String[] {"com.google.firebase.iid.Registrar",
                "com.google.firebase.installations.FirebaseInstallationsRegistrar"}) {
            discovery.metaData.putString("com.google.firebase.components:" + registrar, "com.google.firebase.components.ComponentRegistrar");
        }
        shadowOf(app.getPackageManager()).addOrUpdateService(discovery);
        installPlayServices(app);
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, new FirebaseOptions.Builder().setApplicationId("1:100000000000:android:0000000000000000")
                    .setApiKey("AIzaSyStandInKeyForTheDeviceLauncher000").setProjectId("talbevel-parent")
                    .setGcmSenderId("100000000000").build());
        }
        return server;
    }

    /**
     * Play services and the Play Store as a phone has them: current, enabled, and signed with Google's release
     * certificate, the first that play-services-basement knows.
     */
    private static void installPlayServices(Application app) throws Exception {
        Field known = Class.forName("com.google.android.gms.common.zzi").getDeclaredField("zzaj");
        known.setAccessible(true);
        Method bytes = Class.forName("com.google.android.gms.common.zzd").getDeclaredMethod("getBytes");
        bytes.setAccessible(true);
        Signature google = new Signature((byte[]) bytes.invoke(((Object[]) known.get(null))[0]));
        for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[] {google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    /**
     * A new stand-in server of its own and an empty database of the current schema, with the app pointed at
     * both, as each test that drives the app's own code past the login needs them.
     */
    public static LmsServer freshServerAndDatabase() throws Exception {
        LmsServer server = LmsServer.start(0);
        System.setProperty(ServerSetting.PROPERTY, server.url());
        Application app = RuntimeEnvironment.getApplication();
        ApplicationUtil.setApplicatioContext(app);
        DBAdapter.closeDatabase();
        DBAdapter.releaseDatabaseInstance();
        DBAdapter.databaseHelper = null;
        DBAdapter.getInstance(app);
        DBAdapter.createTables();
        DBAdapter.updateTables();
        com.talbevel.app.util.ApplicationConstantBase.SERVICE_URL = server.url();
        return server;
    }

    /** The stand-in's parent (101, Meera) signed in with her kid (Aarav) selected, as the app keeps them. */
    public static void signedInParentOf(String kid) {
        ApplicationUtil.userId = "101";
        ApplicationUtil.userIdParent = "101";
        ApplicationUtil.memberUserId = kid;
        ApplicationUtil.currentMemberUserId = kid;
        UserEntity users = new UserEntity(RuntimeEnvironment.getApplication());
        ContentValues parent = new ContentValues();
        parent.put("first_name", "Meera");
        parent.put("role", "parent");
        users.saveUserDataInDB(parent, "101");
        ContentValues member = new ContentValues();
        member.put("first_name", "Aarav");
        member.put("role", "member");
        users.saveUserDataInDB(member, kid);
    }

    /**
     * The app's worker pools end and their threads are waited for, so no work of one test runs into the next. The phone
     * goes offline, which a worker that asks again after a failed reply checks
     * to leave its loop; what a worker still running reports reaches no subscriber, so it starts no next worker on a
     * pool its dispatch would rebuild; the queued workers go, and the running ones end their hit uninterrupted (an
     * interrupted hit fails at once, and such a worker would ask again without end). The next sync starts with a new
     * SyncManager and SyncEventManager.
     */
    public static void endWorkerPools() throws Exception {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (boolean rebuilt = true; rebuilt; ) {
            SyncEventManager.instance = new SyncEventManager();
            rebuilt = false;
            for (SyncThreadPool pool : new SyncThreadPool[]{ServiceThreadPool.getInstance(), DataSaveThreadPool.getInstance(),
                    HandlerServiceThreadPool.getInstance()}) {
                ThreadPoolExecutor running = pool.threadPool;
                running.shutdown();
                running.getQueue().clear();
                running.awaitTermination(10, TimeUnit.SECONDS);
                rebuilt |= pool.threadPool != running;
            }
        }
        SyncEventManager.instance = null;
        SyncManager.releaseInstance();
    }

    /** Ends what freshServerAndDatabase began: the worker pools, the server, the app's server setting and the database. */
    public static void endServerAndDatabase(LmsServer server) throws Exception {
        endWorkerPools();
        server.stop();
        System.clearProperty(ServerSetting.PROPERTY);
        DBAdapter.closeDatabase();
    }

    /**
     * Ends the app's process between tests: its services end (and with them the sync they run), its sync
     * singletons and open database go, so the next start opens its own.
     */
    public static void stop() {
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
        services.clear();
        SyncEventManager.instance = null;
        SyncManager.releaseInstance();
        SyncManagerUtil.syncManagerUtil = null;
        SyncNetworkBaseActivity.totalServiceNameList.clear();
        DBAdapter.closeDatabase();
        DBAdapter.releaseDatabaseInstance();
        DBAdapter.databaseHelper = null;
    }

    /** Starts the manifest's launcher activity and follows it until the screen shows the view with this id. */
    public static Activity launch(int viewId) throws Exception {
        return settle(Robolectric.buildActivity(TalbevelTabActivity.class).setup().get(), 30, shows(viewId));
    }

    /**
     * From the splash to the login screen (tapping "Already registered?" when the sign-up screen shows), types the name
     * and password, taps "Log in" and follows the app until the test holds or the rounds are used up.
     */
    public static Activity logIn(String user, String password, int rounds, Predicate<Activity> until) throws Exception {
        Activity activity = launch(R.id.layScroll);
        if (activity.findViewById(R.id.already_user) != null && activity.findViewById(R.id.already_user).isShown()) {
            activity.findViewById(R.id.already_user).performClick();
        }
        activity = settle(activity, 10, shows(R.id.btn_login));
        fill(activity.getWindow().getDecorView(), "user", user);
        fill(activity.getWindow().getDecorView(), "pass", password);
        activity.findViewById(R.id.btn_login).performClick();
        return settle(activity, rounds, until);
    }

    /**
     * Runs the main looper (one second of clock a round) and lets the app's own threads work, following each activity
     * started, running each service started and ending each one stopped, until the test holds or the rounds are used up.
     */
    public static Activity settle(Activity activity, int rounds, Predicate<Activity> until) throws Exception {
        for (int round = 0; round < rounds && !until.test(activity); round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(300);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
            }
            // a service the app stops ends, as on a phone (before one it starts again, as a restart does, is created)
            for (Intent stopped; (stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
                for (ServiceController<? extends Service> service : new ArrayList<>(services)) {
                    if (stopped.getComponent() != null && service.get().getClass().getName().equals(stopped.getComponent().getClassName())) {
                        service.destroy();
                        services.remove(service);
                    }
                }
            }
            for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (service.getComponent() != null) {
                    Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                    services.add(Robolectric.buildService(type, service).create().startCommand(0, 1));
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static Predicate<Activity> shows(int viewId) {
        return activity -> {
            View view = activity.findViewById(viewId);
            return view != null && view.isShown();
        };
    }

    public static Predicate<Activity> showsText(String text) {
        return activity -> screenTexts(activity).contains(text);
    }

    /** Types the text into the field whose hint names it, as a person reading the screen would. */
    public static boolean fill(View view, String hintWord, String text) {
        if (view instanceof EditText && view.isShown()
                && String.valueOf(((EditText) view).getHint()).toLowerCase().contains(hintWord.toLowerCase())) {
            ((EditText) view).setText(text);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (fill(((ViewGroup) view).getChildAt(i), hintWord, text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The texts (or, for an empty field, the hints in brackets) the activity and its showing dialog show. */
    public static List<String> screenTexts(Activity activity) {
        List<String> texts = texts(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("--- dialog:");
            texts.addAll(texts(dialog.getWindow().getDecorView()));
        }
        return texts;
    }

    /** The texts a view and its children show. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** Taps the shown view (in the showing dialog first) whose text is the given one, as a person would. */
    public static void tap(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        view = view != null ? view : find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("Nothing shows \"" + text + "\" on " + screenTexts(activity));
        }
        view.performClick();
    }

    /** The shown text view (or field) under the view whose text is the given one; null when there is none. */
    public static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equalsIgnoreCase(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * A phone's asset manager finds a resource named "@drawable/name" as well as "drawable/name"; Robolectric's
     * only the latter. Use with @Config(shadows = Device.Assets.class).
     */
    @Implements(value = AssetManager.class, minSdk = 34)
    public static class Assets extends ShadowArscAssetManager14 {
        @Implementation
        protected static int nativeGetResourceIdentifier(long pointer, String name, String defType, String defPackage) {
            return ShadowArscAssetManager10.nativeGetResourceIdentifier(pointer,
                    name != null && name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
        }
    }

    /**
     * A phone's SIM card and number, whichever of the app's contexts asks (Robolectric keeps them per context).
     * Use with @Config(shadows = Device.Phone.class).
     */
    @Implements(value = TelephonyManager.class)
    public static class Phone extends ShadowTelephonyManager {
        @Implementation
        protected String getSimSerialNumber() {
            return SIM_SERIAL;
        }

        @Implementation
        protected String getLine1Number() {
            return PHONE_NUMBER;
        }
    }
}
