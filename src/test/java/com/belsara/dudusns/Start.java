/*
 * Runs the app from its splash screen and walks forward by clicks and waits, printing
 * AppRunner.describe for each screen it settles on and drawing the last one. Control runs in one
 * line: splash, then the guide if it shows, then the next started activity, then an optional login
 * that finishes every screen and starts from the splash again, then a real-time wait before the
 * final description and picture.
 */
package com.belsara.dudusns;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.belsara.dudusns.ui.activity.LoginActivity;
import com.belsara.dudusns.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): runs the program from its launcher under Robolectric against the
 * backend replacement, as a new user, or with -Dstart.login=PHONE:PASSWORD as a user who logs in
 * and starts the app again; prints each screen it reaches and saves the last as
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        AppRunner app = new AppRunner();
        System.out.println("backend: " + TestAppContext.BACKEND.url());
        Activity screen = app.start(SplashActivity.class, null);
        System.out.println(AppRunner.describe(screen));
        // Moves the app's clock six seconds on, so the guide check below sees the splash as it
        // stands six seconds in.
        app.advance(Duration.ofSeconds(6));
        ViewPager guide = (ViewPager) screen.findViewById(R.id.pager);
        // A splash that is already finishing, or shows no guide, skips the guide; the next started
        // activity is taken either way.
        if (!screen.isFinishing() && guide.getVisibility() == View.VISIBLE) {
            System.out.println("first run: guide of " + guide.getAdapter().getCount() + " pages");
            // Passing false jumps to the last page without a smooth scroll, and advancing by zero
            // then runs the layout that jump posts.
            guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
            app.advance(Duration.ZERO);
            // The pager keeps neighbouring pages as children too, so each child is searched and
            // only a visible bt is clicked.
            for (int i = 0; i < guide.getChildCount(); i++) {
                View bt = guide.getChildAt(i).findViewById(R.id.bt);
                if (bt != null && bt.getVisibility() == View.VISIBLE) {
                    bt.performClick();
                }
            }
        }
        screen = app.startNext();
        // The empty default has no colon, so no login happens; the value is split at its first
        // colon, so "13800000001:a:b" gives phone 13800000001 and password "a:b".
        String login = System.getProperty("start.login", "");
        if (screen instanceof LoginActivity && login.contains(":")) {
            System.out.println(AppRunner.describe(screen));
            ((EditText) screen.findViewById(R.id.et_username)).setText(login.substring(0, login.indexOf(':')));
            ((EditText) screen.findViewById(R.id.et_password)).setText(login.substring(login.indexOf(':') + 1));
            screen.findViewById(R.id.btn_login).performClick();
            final Activity loginScreen = screen;
            app.waitFor("login", loginScreen::isFinishing);
            // The screens are finished before the second start, so that start runs with whatever
            // login state the first one left.
            app.finishAll();
            System.out.println("logged in; starting the app again");
            app.start(SplashActivity.class, null);
            app.advance(Duration.ofSeconds(6));
            screen = app.startNext();
        }
        // The wait runs on real time, not the app's clock, and lasts at least two seconds.
        long loaded = System.currentTimeMillis() + 2000;
        app.waitFor("the screen to load", () -> System.currentTimeMillis() > loaded);
        System.out.println(AppRunner.describe(screen));
        savePng(screen);
        app.finishAll();
    }

    private static void savePng(Activity activity) {
        try {
            View root = activity.getWindow().getDecorView();
            // Bitmap.createBitmap rejects a width or height of zero, so an unlaid root still gets
            // a 1 x 1 picture.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + file.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("no picture: " + e);
        }
    }
}
