/*
 * Stand-in for the device: runs the app under Robolectric the way a phone would. It starts the LMS server
 * stand-in, points the app at it (ServerSetting), starts the manifest's launcher activity, runs its looper
 * past the splash, follows each activity it starts, prints the texts on the screen and saves a screenshot.
 * With -Dlogin=USER:PASSWORD it goes from the sign-up screen to the login screen ("Already registered?"),
 * types them into the login screen and taps the login button.
 * Run: mvn -B -ntp test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false [-Dlogin=meera.kapoor:Parent2024]
 */
package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talbevel.app.util.ServerSetting;
import com.talbevel.parent.ui.R;
import com.talbevel.parent.ui.TalbevelTabActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.LmsServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    private int shot;

    @Test
    public void launch() throws Exception {
        LmsServer server = LmsServer.start(0);
        System.setProperty(ServerSetting.PROPERTY, server.url());
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_CALENDAR);
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                    RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
            process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                    .setProcesses(Collections.singletonList(process));
            Activity activity = Robolectric.buildActivity(TalbevelTabActivity.class).setup().get();
            activity = settle(activity);
            String login = System.getProperty("login", "");
            if (login.contains(":") && activity.findViewById(R.id.already_user) != null) {
                activity.findViewById(R.id.already_user).performClick();
                activity = settle(activity);
            }
            if (login.contains(":")) {
                fill(activity.getWindow().getDecorView(), "user", login.substring(0, login.indexOf(':')));
                fill(activity.getWindow().getDecorView(), "pass", login.substring(login.indexOf(':') + 1));
                activity.findViewById(R.id.btn_login).performClick();
                activity = settle(activity);
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the looper (and the app's own threads) for a while, follows started activities, shows the screen. */
    private Activity settle(Activity activity) throws Exception {
        for (int round = 0; round < 30; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(400);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
            }
        }
        show(activity);
        return activity;
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("=== screen " + (++shot) + ": " + activity.getClass().getSimpleName());
        printTexts(root);
        int width = 720, height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/screen-" + shot + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screenshot: " + file.getAbsolutePath());
    }

    /** Types the text into the field whose hint names it, as a person reading the screen would. */
    private boolean fill(View view, String hintWord, String text) {
        if (view instanceof EditText && String.valueOf(((EditText) view).getHint()).toLowerCase().contains(hintWord)) {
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

    private void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("  [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
