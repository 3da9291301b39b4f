package com.vivo.vreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * Starts the program as the system would: Robolectric creates the Application named in the
 * manifest, then the launcher activity gets a launcher Intent (or, with -Dlaunch.data=URI, a VIEW
 * Intent such as vivovreader://com.vivo.vreader/linkPath?jump_page=N; -Dlaunch.activity=CLASS
 * opens another activity; -Dlaunch.click=ID,ID... clicks those views, by id name (or, for a
 * name that is no id, the view showing that text, e.g. a settings row; @XxY taps that point of
 * the window), one after another
 * in the activity on top, e.g. btn_confirm to agree on the consent page; -Dlaunch.tap=X:Y,... then taps the window at those points;
 * -Dlaunch.wait=SECONDS lets the program run on that long after the clicks and taps). Each activity the program starts next is started in turn; the last one
 * is printed as a view tree (each view's [left,top widthxheight] in the window) and drawn to target/launcher/screen.png,
 * with the dialog it shows, if any, over it (clicks after a dialog opens look in the dialog first). The stand-in server runs on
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
        if (Boolean.getBoolean("launch.wifi")) {
            // -Dlaunch.wifi=true: the device is on Wi-Fi (else on Robolectric's mobile data, where ad videos wait to be allowed)
            ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        }
        // the host decodes no media for the system MediaPlayer: each source it is given plays two seconds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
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
            if (id.startsWith("@")) {
                // a tap at a point of the window, e.g. @160x235 (a page that opens its menu on a tap)
                String[] xy = id.substring(1).split("x");
                tap(top.getWindow().getDecorView(), Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                System.out.println("tap: " + id);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
                top = follow(top);
                continue;
            }
            int res = top.getResources().getIdentifier(id, "id", top.getPackageName());
            // in a dialog the click opened, else in the activity; not an id name: the view that
            // shows this text (a row without an id of its own)
            View root = dialogDecor() != null ? dialogDecor() : top.getWindow().getDecorView();
            View v = res != 0 ? root.findViewById(res) : clickableWithText(root, id);
            if (v == null && res != 0) {
                v = top.findViewById(res);
            }
            System.out.println("click: " + id + (v == null ? " (not found)" : ""));
            if (v != null) {
                v.performClick();
                // animations the click starts run their course
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
                top = follow(top);
            }
        }
        // -Dlaunch.tap=X:Y,... taps the window at those points (a finger down and up), one after another.
        for (String at : System.getProperty("launch.tap", "").split(",")) {
            if (at.isEmpty()) {
                continue;
            }
            String[] xy = at.split(":");
            tap(top.getWindow().getDecorView(), Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            System.out.println("tap: " + at);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            top = follow(top);
        }
        // -Dlaunch.wait=SECONDS: the program runs on that long, its clock following real time (what plays goes
        // on), starting what it starts
        for (long end = System.currentTimeMillis() + 1000 * Long.getLong("launch.wait", 0); System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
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
        // a screen has no alpha: what a video surface drawn in software leaves cleared shows black, as on a device
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888, false);
        Canvas canvas = new Canvas(bmp);
        settle(decor);
        decor.draw(canvas);
        View dialog = dialogDecor();
        if (dialog != null) {
            // the dialog shown over the activity: its tree, drawn where its window's gravity puts it
            System.out.println("dialog: " + ShadowDialog.getLatestDialog().getClass().getName());
            print(dialog, "");
            int vertical = ShadowDialog.getLatestDialog().getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int y = vertical == Gravity.BOTTOM ? h - dialog.getHeight() : vertical == Gravity.TOP ? 0 : (h - dialog.getHeight()) / 2;
            settle(dialog);
            canvas.drawColor(0x66000000);
            canvas.translate((w - dialog.getWidth()) / 2f, y);
            dialog.draw(canvas);
        }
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

    /** Robolectric runs view animations on its own clock, not by drawing frames: the views keep
     * their ended animations, and a view hidden as its animation ran is still listed for drawing,
     * until a frame draws them. The screen is drawn as it stands once they are done. */
    private static void settle(View v) {
        v.clearAnimation();
        if (v instanceof ViewGroup) {
            ((ViewGroup) v).clearDisappearingChildren();
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                settle(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** The window of the dialog last shown, while it shows. */
    private static View dialogDecor() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }

    private static void tap(View decor, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        decor.dispatchTouchEvent(down);
        decor.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** The first shown view whose text is this, or its nearest clickable parent. */
    private static View clickableWithText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = clickableWithText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return Integer.toHexString(v.getId());
        }
    }
}
