/*
 * Builds SplashActivity from the launcher intent the package manager gives for the app, after
 * Server.start, reads the intent the splash starts next from its Robolectric shadow, and builds
 * MainActivity from that same intent, so whatever the splash put into the intent reaches the main
 * screen. It then forces a 480x800 layout, draws the decor view into a bitmap, saves it, and walks
 * the view tree to print the visible texts. filledList and collectTexts both recurse depth-first
 * over ViewGroup children: the first serves as a readiness condition, the second gathers the
 * printed output.
 */
package com.brasaria.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher intent opens SplashActivity, which loads the websites and moves on to
 * MainActivity, whose News tab fills from the server. Also the README's start command: it writes
 * target/start.png and prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherOpensTheNewsTabFilledFromTheServer() throws Exception {
        Server.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // A one-element array because a lambda may only capture effectively final locals; the
        // assignment inside the condition keeps the intent that made the condition true, so it can
        // be read afterwards.
        final Intent[] next = new Intent[1];
        Server.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

        // Built from the intent the splash started, not a fresh one, so any extras the splash
        // added are part of what is checked.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        final View root = main.getWindow().getDecorView();
        // The condition holds once filledList finds a shown RecyclerView whose adapter has at
        // least two items; an empty or one-row list does not count.
        Server.waitFor(() -> filledList(root) != null);

        // Gives the decor view exactly the bitmap's 480x800 size before drawing, so the drawing
        // covers the whole image at a known size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // With @GraphicsMode NATIVE, Robolectric draws real pixels onto this canvas, which is why
        // the saved PNG shows the screen.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; mkdirs leaves an existing folder as it
        // is.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen: " + main.getClass().getSimpleName() + ", drawn to target/start.png");
        for (String text : texts) System.out.println("  " + text);
    }

    /**
     * Depth-first in child order, returning the first match; it gives null when no shown
     * RecyclerView in the tree has more than one item.
     */
    static RecyclerView filledList(View view) {
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getItemCount() > 1) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = filledList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so returning here also
        // skips the whole hidden subtree.
        if (!view.isShown()) return;
        // Empty texts are left out, so labels not yet filled do not show up as blank lines in the
        // printout.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
