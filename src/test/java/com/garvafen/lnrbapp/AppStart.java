/*
 * Runs the app from launch until it reaches a screen that starts no further screen. It builds
 * StartActivity with the launcher intent, then builds each intent that the current screen starts,
 * one after another. It then walks the last screen's decor view to print its texts, and measures,
 * lays out and draws that view at 480 by 800 into a PNG. TestServer.start runs before any activity
 * is built.
 */
package com.garvafen.lnrbapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvafen.lnrbapp.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the app against the stand-in server, StartActivity launched as the
 * launcher does, each screen it opens followed until one waits for the user; that screen's texts are
 * printed and its picture saved as target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestServer.start();
        Activity screen = Robolectric.buildActivity(StartActivity.class, TestServer.launcherIntent()).setup().get();
        while (true) {
            final Activity current = screen;
            // Each screen gets 8000 ms from this moment to start another one. The deadline is part
            // of the waitFor condition, so the wait also ends when nothing is started.
            long end = System.currentTimeMillis() + 8000;
            TestServer.waitFor(() -> shadowOf(current).peekNextStartedActivity() != null
                    || System.currentTimeMillis() > end);
            // Unlike peek, get consumes the recorded intent. A null here means the deadline passed
            // with nothing started, so the current screen is the one left waiting.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                break;
            }
            System.out.println("screen: " + current.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
            // The next screen is built from the intent's component class with that same intent, so
            // its extras reach the new activity. asSubclass throws if the class is not an
            // Activity.
            screen = (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("waiting for the user: " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // Both specs are EXACTLY, so the whole tree is forced to 480 by 800. Without measure and
        // layout the views would keep zero size and draw nothing into the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. try-with-resources closes the stream even
        // when compress throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/screen.png");
    }

    /**
     * Depth-first walk that prints the text of every visible TextView, indented by two spaces and
     * skipping empty texts. An invisible or gone group returns before its children are visited, so
     * their texts never print even if the children are visible themselves.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their labels and typed text are printed as
        // well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
