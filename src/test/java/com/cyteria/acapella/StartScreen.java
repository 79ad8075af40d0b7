/*
 * Starts SplashActivity, waits for the activity it launches, then starts MainActivity with that
 * intent and waits until the home list has laid out rows. It then gives the pictures time to
 * arrive, prints every visible, non-empty text in the window's view tree, and draws the window
 * into an ARGB bitmap saved as target/home.png. Native graphics mode draws real pixels, and the
 * 360x800 dp qualifier fixes the screen size.
 */
package com.cyteria.acapella;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import app.ServerTest;

// the start command (README "Start"): the stand-in server, SplashActivity, then the home screen; prints its texts, writes target/home.png
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class StartScreen extends ServerTest {
    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The polling loops here give up after 100 tries of 50 ms each, about 5 s, and assert
        // nothing.
        for (int i = 0; i < 100 && shadowOf(splash).peekNextStartedActivity() == null; i++) { Thread.sleep(50); idle(); }
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView home = main.findViewById(R.id.rv_home);
        // Waits on laid-out child views, not just the adapter, so there are rows on screen to
        // print and draw.
        for (int i = 0; i < 100 && (home.getAdapter() == null || home.getChildCount() == 0); i++) { Thread.sleep(50); idle(); }
        // the pictures come from the server on Picasso's threads
        for (int i = 0; i < 40; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); }
        View root = main.getWindow().getDecorView().getRootView();
        print(root);
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/home.png " + root.getWidth() + "x" + root.getHeight());
    }

    /**
     * Walks depth-first and skips any view that is not VISIBLE, together with all of its children.
     */
    static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
