package com.vivo.vreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * Starts the program as the system would: Robolectric creates the Application named in the
 * manifest, then the launcher activity gets a launcher Intent (or, with -Dlaunch.data=URI, a VIEW
 * Intent such as vivovreader://com.vivo.vreader/linkPath?jump_page=N; -Dlaunch.activity=CLASS
 * opens another activity; -Dlaunch.click=ID,ID... clicks those views, by id name, one after another
 * in the activity on top, e.g. btn_confirm to agree on the consent page). Each activity the program starts next is started in turn; the last one
 * is printed as a view tree (each view's [left,top widthxheight] in the window) and drawn to target/launcher/screen.png. The stand-in server runs on
 * this machine, and the app-store stand-in answers the app's bind to the store's service.
 *
 *     mvn test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {MediaHost.ClockAudioTrack.class, MediaHost.HostTextureView.class, MediaHost.HostMediaCodec.class},
        instrumentedPackages = "com.google.android.exoplayer2")
public class Launcher {

    @Test
    public void start() throws Exception {
        StubServer.start();
        joinAppStore();
        MediaHost.install();
        String name = System.getProperty("launch.activity", "com.vivo.vreader.novel.main.NovelJumpActivity");
        String data = System.getProperty("launch.data");
        Intent intent = data == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(data));
        intent.setClassName(RuntimeEnvironment.getApplication(), name);
        Activity top = start(intent);
        top = follow(top);
        for (String id : System.getProperty("launch.click", "").split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            View v = top.findViewById(top.getResources().getIdentifier(id, "id", top.getPackageName()));
            System.out.println("click: " + id + (v == null ? " (not found)" : ""));
            if (v != null) {
                v.performClick();
                // animations the click starts run their course
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
                top = follow(top);
            }
        }
        // -Dlaunch.wait=S: the clock runs S seconds more (what plays goes on), starting what the program starts
        for (int s = Integer.getInteger("launch.wait", 0); s > 0; s--) {
            MediaHost.run(1000);
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                    || shadowOf(top).peekNextStartedActivity() != null) {
                top = follow(top);
            }
        }
        View decor = top.getWindow().getDecorView();
        System.out.println("activity: " + top.getClass().getName());
        print(decor, "");
        int w = Math.max(decor.getWidth(), 1);
        int h = Math.max(decor.getHeight(), 1);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File("target/launcher/screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /** Starts each activity the program starts next, in turn (waiting up to 5 s for work the
     * program does on its worker threads first); returns the last one. */
    private static Activity follow(Activity top) throws Exception {
        for (int i = 0; i < 10; i++) {
            Intent next = null;
            for (int wait = 0; wait < 50 && next == null; wait++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next == null) {
                    next = shadowOf(top).getNextStartedActivity();
                }
                if (next == null) {
                    Thread.sleep(100);
                }
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("started: " + next);
            top = start(next);
        }
        return top;
    }

    /** The app binds the store's service by action and package; the stand-in's binder answers. */
    private static void joinAppStore() {
        try {
            Class<?> store = Class.forName("com.evmerel.appstore.standin.AppStoreStandInService");
            IBinder binder = (IBinder) store.getMethod("binder").invoke(null);
            Intent intent = new Intent("com.evmerel.appstore.openinterface.IServiceInterfaceV2")
                    .setPackage("com.evmerel.appstore");
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    intent, new ComponentName("com.evmerel.appstore", store.getName()), binder);
        } catch (ReflectiveOperationException e) {
            System.out.println("app-store stand-in not in the build: " + e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void print(View v, String indent) {
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String id = v.getId() != View.NO_ID ? " #" + idName(v) : "";
        int[] at = new int[2];
        v.getLocationInWindow(at);
        String bounds = " [" + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight() + "]";
        System.out.println(indent + v.getClass().getSimpleName() + id + text + bounds
                + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return Integer.toHexString(v.getId());
        }
    }
}
