/*
 * Runs the app start end to end under Robolectric at a fixed screen size with native graphics.
 * SplashActivity is built from a launcher intent, and then each screen's next started intent is
 * built in turn until HomeActivity appears. Between screens, the services the app queued are
 * created and started, since Robolectric only records them. The home screen then gets time for its
 * replies, after which its visible texts are printed and its decor view is drawn into a PNG under
 * target/screenshots.
 */
package com.qu.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qu.browser.activity.HomeActivity;
import com.qu.browser.activity.SplashActivity;
import com.qu.browser.activity.UseConfirmActivity;
import com.qu.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command: the launcher's part, with the backend stand-in beside the app.
 * Starts SplashActivity as the launcher does, runs the services the app starts and follows each
 * started activity (giving consent on the first run, as a user would) until HomeActivity shows,
 * prints its texts and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    /** Robolectric runs this before it creates the Application, so the app's start requests reach the stand-in. */
    @BeforeClass
    public static void startStandIn() throws Exception {
        BackendStandIn.start();
    }

    @Test
    public void start() throws Exception {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
            // Each round handles one screen: drain services, act if it is the consent screen, then
            // wait for the screen to start its successor.
            while (!(activity instanceof HomeActivity)) {
                runStartedServices();
                System.out.println("shown: " + activity.getClass().getSimpleName());
                // Consent is given as a user would give it: tick the checkbox, then press go.
                if (activity instanceof UseConfirmActivity) {
                    ((CheckBox) activity.findViewById(R.id.use_confirm_checkbox)).setChecked(true);
                    activity.findViewById(R.id.usr_confirm_go).performClick();
                }
                Intent next = null;
                // Up to 50 idles of 100 ms each, so each screen gets 5 s of looper time to start
                // the next one.
                for (int i = 0; i < 50 && next == null; i++) {
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                    next = shadowOf(activity).getNextStartedActivity();
                }
                // A screen that starts nothing would make the loop spin forever, so the run fails
                // and names that screen.
                if (next == null) {
                    throw new IllegalStateException(activity.getClass().getSimpleName() + " started nothing");
                }
                runStartedServices();
                // Builds the next activity from the recorded intent's component class, passing the
                // intent so that its extras arrive.
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(cls, next).setup().get();
            }
            System.out.println("shown: " + activity.getClass().getSimpleName());
            for (int i = 0; i < 10; i++) { // a second for the answers the home screen asked for (the weather)
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            File dir = new File("target/screenshots");
            dir.mkdirs();
            // The bitmap takes the decor view's laid-out size, which follows the qualifiers:
            // 360x640 dp at xhdpi.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(dir, "home.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getAbsolutePath());
        } finally {
            // Stops the backend started in startStandIn, also when the run fails.
            BackendStandIn.stop();
        }
    }

    /** Creates and starts each service the app has asked for, as the host would. */
    private static void runStartedServices() throws ClassNotFoundException {
        Intent service;
        // Drains the queue of started-service intents; a service that starts another one is picked
        // up by the same loop.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            // startCommand(0, 1) passes no flags and start id 1.
            Robolectric.buildService(cls, service).create().startCommand(0, 1);
        }
    }

    private static void printTexts(View view) {
        // Hidden views are skipped together with their whole subtree; isShown also checks the
        // ancestors.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
