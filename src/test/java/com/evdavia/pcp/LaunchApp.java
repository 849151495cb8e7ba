/*
 * One manual-run test that keeps StandInServer up for the whole run and stops it in finally, even
 * when a step throws. All typing goes to the first screen, before any click. Each click then
 * replaces screen with what AppDriver.follow returns, so later ids are looked up on the screen the
 * click led to. The final screen is dumped to standard output as an indented view tree and drawn
 * into a PNG, followed by the list of requests the server received.
 */
package com.evdavia.pcp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import server.StandInServer;

/**
 * Starts the app as Android would (the manifest's Application, then its MAIN/LAUNCHER activity),
 * with the stand-in server up, follows the screens the app opens, then types (-Dtype=id=text,...)
 * and clicks (-Dclick=id,...) by view id name, prints the view tree of the screen it ends on and
 * writes a PNG of it (-Dshot=path). Run: mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        StandInServer.start();
        try {
            Activity screen = AppDriver.start();
            // An empty or unset property gives one empty piece, and pieces without '=' are
            // skipped. The limit of 2 keeps later '=' in the text: "et_password=a=b" types "a=b"
            // into et_password.
            for (String pair : System.getProperty("type", "").split(",")) {
                if (pair.contains("=")) {
                    String[] kv = pair.split("=", 2);
                    ((EditText) AppDriver.view(screen, kv[0])).setText(kv[1]);
                }
            }
            for (String id : System.getProperty("click", "").split(",")) {
                // Empty ids, as from an unset property or a trailing comma, are skipped.
                if (!id.isEmpty()) {
                    AppDriver.tap(screen, id);
                    screen = AppDriver.follow(screen);
                }
            }
            System.out.println("SCREEN " + screen.getClass().getName());
            print(screen.getWindow().getDecorView(), "");
            View decor = screen.getWindow().getDecorView();
            // Bitmap.createBitmap throws for a zero width or height, so a decor view that was
            // never laid out still gives a 1x1 image.
            Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                    Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bmp));
            try (FileOutputStream out = new FileOutputStream(System.getProperty("shot", "target/screen.png"))) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("REQUESTS " + StandInServer.requests());
        } finally {
            StandInServer.stop();
        }
    }

    static void print(View v, String indent) {
        // A view that isn't VISIBLE is skipped together with its whole subtree, unlike
        // HomeJobTest.texts, which still enters hidden groups.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id (View.NO_ID is -1) print no # part; positive ids go through
        // safeName, whose "" result also drops the # part.
        String id = v.getId() > 0 ? safeName(v) : "";
        // TextViews print their text in quotes, and an EditText with an error set also prints "
        // error=" and the error.
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\""
                + (v instanceof EditText && ((EditText) v).getError() != null ? " error=" + ((EditText) v).getError() : "") : "";
        System.out.println(indent + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    static String safeName(View v) {
        try {
            // getResourceEntryName throws for an id that isn't a resource, such as one made at run
            // time, so any exception gives "" and the view prints without a name.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "";
        }
    }
}
