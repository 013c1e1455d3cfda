/*
 * Runs the whole app once under Robolectric with native graphics. Any screen the app asks to start
 * is answered by granting overlay permission. show() dumps the visible view tree as text for each
 * numbered step and renders the window to PNG, laying a showing dialog over a dimmed screen.
 * print() walks the tree. end() resets process-wide state after the run.
 */
package com.syredor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import se.helloplayer.R;

/**
 * The app's start: runs it as Android would, with Host playing the device, prints what the screen
 * shows and writes it to target/screen-1.png. Given -Dquery=..., it then accepts the licence,
 * types the query into the search box, submits it and shows the results (target/screen-2.png).
 * Not part of the test suite: mvn test -Dtest=Start [-Dquery=...].
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Host host = new Host();
        System.out.println("API stand-in: " + Host.startApi());
        MainActivity activity = host.launch();
        // getNextStartedActivity gives the first intent the app started and no one has taken yet,
        // or null. Any such intent is treated as the overlay request and answered through the
        // shadow settings.
        Intent asked = shadowOf(host.app).getNextStartedActivity();
        if (asked != null) {
            System.out.println("The app asks for: " + asked.getAction() + " (granted)");
            ShadowSettings.setCanDrawOverlays(true);
        }
        show(activity, 1);

        // Without -Dquery the value is empty and the run stops after the first screen.
        String query = System.getProperty("query", "");
        if (query.isEmpty()) {
            return;
        }
        // Only a dialog still showing counts as the licence; btnRight accepts it, as StartTest
        // checks.
        Dialog licence = ShadowDialog.getLatestDialog();
        if (licence != null && licence.isShowing()) {
            System.out.println("Tapping Accept");
            host.click(licence.findViewById(R.id.btnRight));
        }
        System.out.println("Searching for: " + query);
        host.search(query);
        // The thumbnails load from the stand-in after the rows show.
        host.poll(5000, () -> {
            // findViewById returns the first view with this id, so the wait ends once that first
            // row's thumbnail has a drawable.
            View icon = activity.findViewById(R.id.icon);
            return icon != null && ((ImageView) icon).getDrawable() != null;
        });
        show(activity, 2);
    }

    @After
    public void end() throws Exception {
        Host.resetProcessState();
    }

    /**
     * The bitmap takes the decor view's current size, so the window must already be laid out;
     * createBitmap throws on a zero width or height.
     */
    private static void show(MainActivity activity, int number) throws IOException {
        View screen = activity.getWindow().getDecorView();
        System.out.println("---- screen " + number + " ----");
        print(screen, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogView != null) {
            System.out.println("  [dialog]");
            print(dialogView, "    ");
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialogView != null) {
            // Black at alpha 0x99 dims the screen behind the dialog. The origin then moves so the
            // dialog is centred: a 1080-wide screen and 900-wide dialog put it at x = 90.
            canvas.drawARGB(0x99, 0, 0, 0);
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        File file = new File("target/screen-" + number + ".png");
        try (FileOutputStream output = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        }
        System.out.println("---- screenshot: " + file.getPath());
    }

    /**
     * Depth-first walk. A view that is not visible returns before its children, so its whole
     * subtree is skipped.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A tab bar prints as one line, the selected title in brackets, e.g. tabs: [Search]
        // Favorites; its children are not walked.
        if (view instanceof TabLayout) {
            TabLayout tabs = (TabLayout) view;
            StringBuilder titles = new StringBuilder();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                titles.append(tabs.getTabAt(i).isSelected() ? " [" : " ").append(tabs.getTabAt(i).getText())
                        .append(tabs.getTabAt(i).isSelected() ? "]" : "");
            }
            System.out.println(indent + "tabs:" + titles);
            return;
        }
        if (view instanceof RecyclerView) {
            // The count comes from the adapter, so it can exceed the rows laid out as children.
            // Those children print below it with a "  | " prefix.
            System.out.println(indent + "list of " + ((RecyclerView) view).getAdapter().getItemCount() + " rows");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText().toString().replace("\n", " "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // A pager shows only the page in view.
                if (!(view instanceof ViewPager) || child.getLeft() == view.getScrollX()) {
                    print(child, indent + (view instanceof RecyclerView ? "  | " : ""));
                }
            }
        }
    }
}
