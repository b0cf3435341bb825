// Start runner (not a test): boots the app under Robolectric with FakeBackend, the stand-in for the app's servers,
// grants the runtime permissions a user would grant, launches SplashActivity and lets the main looper run for 15 s of
// looper time. It taps nothing; it follows each started activity, prints "reached: <class>" and saves a PNG of each
// screen to target/start/<n>-<SimpleName>.png.
// Run: ./build.sh -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package com.sk.weichat.backend;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.sk.weichat.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private int count;

    @Test
    public void start() throws Exception {
        try (FakeBackend backend = new FakeBackend().start()) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Activity activity = reach(Robolectric.buildActivity(SplashActivity.class).setup().get());
            for (int step = 0; step < 150; step++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    continue;
                }
                if (next.getComponent() == null) {
                    System.out.println("started (no activity of the app): " + next);
                    continue;
                }
                save(activity);
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = reach(Robolectric.buildActivity(type, next).setup().get());
            }
            save(activity);
        }
    }

    private Activity reach(Activity activity) {
        count++;
        System.out.println("reached: " + activity.getClass().getName());
        return activity;
    }

    private void save(Activity activity) {
        try {
            View root = activity.getWindow().getDecorView();
            if (root.getWidth() == 0 || root.getHeight() == 0) {
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, dm.widthPixels, dm.heightPixels);
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(System.getProperty("user.dir"), "target/start/" + count + "-" + activity.getClass().getSimpleName() + ".png");
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved: " + file);
        } catch (Exception e) {
            System.out.println("no screenshot of " + activity.getClass().getSimpleName() + ": " + e);
        }
    }
}
