/*
 * Stand-in for the device: runs the app under Robolectric the way a phone would. It starts the LMS server
 * stand-in, points the app at it (ServerSetting), starts the manifest's launcher activity, runs its looper
 * past the splash, follows each activity it starts, prints the texts on the screen and saves a screenshot
 * (Device does the phone's part). With -Dlogin=USER:PASSWORD it goes from the sign-up screen to the login
 * screen ("Already registered?"), types them into the login screen and taps the login button.
 * Run: mvn -B -ntp test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false [-Dlogin=meera.kapoor:Parent2024]
 */
package stubs.device;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.talbevel.parent.ui.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Device.Assets.class, Device.Phone.class})
public class AppLauncher {

    private int shot;

    @Test
    public void launch() throws Exception {
        Device.start();
        Activity activity = show(Device.launch(R.id.layScroll));
        String login = System.getProperty("login", "");
        if (login.contains(":")) {
            if (activity.findViewById(R.id.already_user) != null) {
                activity.findViewById(R.id.already_user).performClick();
                activity = show(Device.settle(activity, 10, Device.shows(R.id.btn_login)));
            }
            Device.fill(activity.getWindow().getDecorView(), "user", login.substring(0, login.indexOf(':')));
            Device.fill(activity.getWindow().getDecorView(), "pass", login.substring(login.indexOf(':') + 1));
            activity.findViewById(R.id.btn_login).performClick();
            show(Device.settle(activity, 30, a -> false));
        }
    }

    private Activity show(Activity activity) throws Exception {
        System.out.println("=== screen " + (++shot) + ": " + activity.getClass().getSimpleName());
        for (String text : Device.screenTexts(activity)) {
            System.out.println("  " + text);
        }
        View root = activity.getWindow().getDecorView();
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
        return activity;
    }
}
