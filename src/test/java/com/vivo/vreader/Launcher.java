package com.vivo.vreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RemoteViews;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Stream;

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
@Config(shadows = {MediaHost.ClockAudioTrack.class, MediaHost.HostTextureView.class, MediaHost.HostMediaCodec.class,
        Launcher.WallClockDate.class, Launcher.CopiedPendingIntent.class, Launcher.WeexEvents.class},
        instrumentedPackages = {"com.google.android.exoplayer2", "org.apache.weex"})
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
        // the device has been up a while, as a phone is: its elapsed-time clock counts from boot (the test clock
        // starts near 0, where home takes a first back as the second, and the reader's bottom ad its never-closed
        // ad, close time 0, as closed a moment ago)
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(10));
        // the host decodes no media for the system MediaPlayer: each source it is given plays two seconds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        if ("off".equals(System.getProperty("launch.notifications"))) {
            // -Dlaunch.notifications=off: the app's notifications are switched off in the system's settings
            shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                    .setNotificationsEnabled(false);
        }
        String name = System.getProperty("launch.activity", "com.vivo.vreader.novel.main.NovelJumpActivity");
        String data = System.getProperty("launch.data");
        Intent intent = data == null ? launcher() : new Intent(Intent.ACTION_VIEW, Uri.parse(data));
        intent.setClassName(RuntimeEnvironment.getApplication(), name);
        // the device: services of the app that are bound are created and bound as the system does; it has an
        // accelerometer; -Dlaunch.files=DIR: the files of DIR lie in its shared storage
        System.setProperty("robolectric.bindRealServices", "true");
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        if (System.getProperty("launch.files") != null) {
            Path from = Paths.get(System.getProperty("launch.files"));
            try (Stream<Path> files = Files.walk(from)) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    File to = new File(Environment.getExternalStorageDirectory(), from.relativize(f).toString());
                    if (Files.isDirectory(f)) {
                        to.mkdirs();
                    } else {
                        Files.copy(f, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        Activity top = start(intent);
        top = follow(top);
        // a comma within a step is written \, (a JSON argument with two keys)
        for (String step : System.getProperty("launch.click", "").split("(?<!\\\\),")) {
            String id = step.replace("\\,", ",");
            if (id.isEmpty()) {
                continue;
            }
            if (step(top, id)) {
                // the steps of the user and the device (typing, drag, back, shake, notify:, push:, net:, home, again, shortcut:, wait:)
                idleFor(java.time.Duration.ofSeconds(2));
                ended(top);
                top = follow(id.equals("again") ? start(launcher()) : current());
                if (org.robolectric.shadows.ShadowToast.getLatestToast() != null) {
                    System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
                }
                continue;
            }
            if (id.startsWith("@")) {
                // a tap at a point of the window, e.g. @160x235 (a page that opens its menu on a tap)
                String[] xy = id.substring(1).split("x");
                tap(top.getWindow().getDecorView(), Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                System.out.println("tap: " + id);
                idleFor(java.time.Duration.ofSeconds(2));
                ended(top);
                top = follow(top);
                continue;
            }
            View v = find(top, id);
            System.out.println("click: " + id + (v == null ? " (not found)" : ""));
            if (v != null) {
                if (v.getParent() instanceof AdapterView && !v.hasOnClickListeners()) {
                    // an item of a list (a list dialog's choice; a row with its own listener takes the click itself)
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                } else {
                    v.performClick();
                }
                // animations the click starts run their course
                idleFor(java.time.Duration.ofSeconds(2));
                ended(top);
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
            idleFor(java.time.Duration.ofSeconds(2));
            ended(top);
            top = follow(top);
        }
        top = run(top, Long.getLong("launch.wait", 0));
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
            System.out.println("dialog: " + shownDialog().getClass().getName());
            print(dialog, "");
            // (a top one at its window's y, as the window manager places it)
            android.view.WindowManager.LayoutParams attrs = shownDialog().getWindow().getAttributes();
            int vertical = attrs.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int y = vertical == Gravity.BOTTOM ? h - dialog.getHeight() : vertical == Gravity.TOP ? attrs.y : (h - dialog.getHeight()) / 2;
            settle(dialog);
            canvas.drawColor(0x66000000);
            canvas.translate((w - dialog.getWidth()) / 2f, y);
            dialog.draw(canvas);
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // a popup of the activity on top (one of an activity below, or of one `again` ended, went with its window)
        if (popup != null && popup.isShowing() && windows(top).contains(popup.getContentView().getRootView())) {
            System.out.println("popup:");
            print(popup.getContentView().getRootView(), "");
            // drawn too, over the rest, where its window is placed (showAsDropDown puts it at x, y from the top left);
            // unless it asks for no limits, the window manager keeps it on the screen
            View pop = popup.getContentView().getRootView();
            android.view.WindowManager.LayoutParams at = (android.view.WindowManager.LayoutParams) pop.getLayoutParams();
            boolean limited = (at.flags & android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) == 0;
            Canvas over = new Canvas(bmp);
            over.translate(limited ? Math.max(0, Math.min(at.x, w - pop.getWidth())) : at.x,
                    limited ? Math.max(0, Math.min(at.y, h - pop.getHeight())) : at.y);
            settle(pop);
            pop.draw(over);
        }
        // the notifications the program posted, each with the texts it shows and its actions
        for (Notification n : shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("notification: " + texts(n));
        }
        // what the report server got (stubserver.AdArea): each address, how many reports, the start of the last one
        Map<String, Object> reports = StubServer.start().bucket("reports", java.util.concurrent.ConcurrentHashMap::new);
        Map<String, String> lastReport = StubServer.start().bucket("lastReport", java.util.concurrent.ConcurrentHashMap::new);
        for (String at : new java.util.TreeSet<>(reports.keySet())) {
            String body = lastReport.getOrDefault(at, "");
            System.out.println("report: " + at + " x" + reports.get(at) + " " + body.substring(0, Math.min(body.length(), 240)));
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
        frames(top);
        for (int i = 0; i < 10; i++) {
            Intent next = null;
            for (int wait = 0; wait < 50 && next == null; wait++) {
                // the clock moves on as far as the real time waited (100 ms), as a device's does: a second of frames each time
                // (the listen page's never-ending animation) ran it ten times as fast, and a short book was heard to its end
                idleMain(wait == 0 ? 1000 : 100);
                services();
                grant();
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next == null) {
                    next = shadowOf(top).getNextStartedActivity();
                }
                if (next == null) {
                    Thread.sleep(100);
                }
            }
            ResolveInfo handler = next == null || next.getComponent() != null ? null
                    : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
            if (handler != null) {
                next.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
            }
            if (next != null && next.getComponent() == null) {
                // an intent no app here answers (a system settings page): named, not started
                System.out.println("started outside the app: " + next + " " + next.getExtras());
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("started: " + next);
            top = start(next);
        }
        return current();
    }

    /** -Dlaunch.wait=SECONDS, wait:SECONDS: the program runs on that long, its clock following real time (what plays goes
     * on, the answers it waits for come), starting what it starts; returns the activity on top. */
    private static Activity run(Activity top, long seconds) throws Exception {
        for (long end = System.currentTimeMillis() + 1000 * seconds; System.currentTimeMillis() < end; ) {
            idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
            services();
            grant();
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                    || shadowOf(top).peekNextStartedActivity() != null) {
                top = follow(top);
            }
        }
        ended(top);
        return top;
    }

    /** A device draws the window's frames: what moves only as a frame asks each view's computeScroll (a pager's
     * smooth scroll to the page of the tab clicked, e.g. the import screen's Folders) goes on to its end. */
    private static void frames(Activity top) {
        for (int i = 0; i < 2; i++) {
            computeScroll(top.getWindow().getDecorView());
            idleMain();
        }
    }

    private static void computeScroll(View v) {
        v.computeScroll();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            computeScroll(((ViewGroup) v).getChildAt(i));
        }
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
            // the store's detail page (market://details), where an ad's Install sends the user
            ComponentName page = new ComponentName("com.evmerel.appstore", "com.evmerel.appstore.standin.AppStoreDetailStandInActivity");
            android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme("market");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(page);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(page, filter);
        } catch (ReflectiveOperationException e) {
            System.out.println("app-store stand-in not in the build: " + e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // the device's task list: the app's task with its activities, this one on top (getRunningTasks)
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.numActivities = (int) STACK.stream().filter(c -> !c.get().isDestroyed()).count() + 1;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.ActivityManager.class)).setTasks(Collections.singletonList(task));
        // as on a device, the activities below pause before the new one starts, and stop once it shows
        STACK.forEach(Launcher::pause);
        background = false;
        // setup() idles until no frame is due; an animation that asks for frame after frame (the signed-in reader's gold
        // progress, 30 s started over at its end) moves the clock a frame at a time and it would never end: while the
        // activity starts its frames wait for the clock, which then moves on to its first frames
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        idleFor(java.time.Duration.ofMillis(50));
        Activity activity = controller.get();
        if (!activity.isFinishing()) {
            STACK.forEach(Launcher::stop);
        }
        STACK.add(controller);
        idleMain();
        return activity;
    }

    private static void pause(ActivityController<? extends Activity> c) {
        if (!c.get().isDestroyed() && PAUSED.add(c.get())) {
            c.pause();
        }
    }

    private static void stop(ActivityController<? extends Activity> c) {
        pause(c);
        if (!c.get().isDestroyed() && STOPPED.add(c.get())) {
            c.stop();
        }
    }

    /** The activities started, oldest first, and the permission requests and services answered. */
    private static final List<ActivityController<? extends Activity>> STACK = new ArrayList<>();
    private static final Set<Object> ANSWERED = Collections.newSetFromMap(new IdentityHashMap<>());
    private static final Map<ComponentName, Service> SERVICES = new HashMap<>();
    private static final Set<Object> BINDS = Collections.newSetFromMap(new IdentityHashMap<>());
    private static final Set<Activity> PAUSED = Collections.newSetFromMap(new IdentityHashMap<>());
    private static final Set<Activity> STOPPED = Collections.newSetFromMap(new IdentityHashMap<>());
    /** The home key left the app: an activity that comes on top stays in the background. */
    private static boolean background;
    private static int startId;
    private static boolean crashed;
    private static boolean weexCalled;

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), "com.vivo.vreader.novel.main.NovelJumpActivity");
    }

    /** The activity on top: those that finished are ended, as the system does, and the one below shows. */
    private static Activity current() {
        ActivityController<? extends Activity> top = STACK.get(STACK.size() - 1);
        for (int i = STACK.size() - 1; i >= 0 && STACK.size() > 1; i--) {
            if (STACK.get(i).get().isFinishing()) {
                end(STACK.remove(i));
            }
        }
        ActivityController<? extends Activity> now = STACK.get(STACK.size() - 1);
        if (now != top && !background && PAUSED.remove(now.get())) {
            // the one below is in front again: restarted if it was stopped, then its onResume runs
            (STOPPED.remove(now.get()) ? now.restart() : now).resume();
            return current(); // (and may finish it)
        }
        return now.get();
    }

    private static void end(ActivityController<? extends Activity> c) {
        stop(c);
        if (!c.get().isDestroyed()) {
            c.destroy();
        }
        PAUSED.remove(c.get());
        STOPPED.remove(c.get());
    }

    /**
     * A step of the user or the device, if this is one: ID=TEXT types TEXT into that field (ID=TEXT\n then the Enter
     * key), action:ID its keyboard's action key, drag:X1xY1-X2xY2, back, home, shake, notify:TEXT, push:FILE, net:off|wifi|mobile, again,
     * shortcut:ID, wait:SECONDS.
     */
    private static boolean step(Activity top, String step) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String arg = step.substring(step.indexOf(':') + 1);
        if (step.indexOf('=') > 0 && !step.substring(0, step.indexOf('=')).contains(":")) {
            String text = step.substring(step.indexOf('=') + 1);
            boolean send = text.endsWith("\\n");
            TextView field = (TextView) find(top, step.substring(0, step.indexOf('=')));
            field.requestFocus();
            field.setText(send ? text.substring(0, text.length() - 2) : text);
            if (field instanceof android.widget.EditText) {
                ((android.widget.EditText) field).setSelection(field.length());
            }
            if (send) {
                key(field, KeyEvent.KEYCODE_ENTER);
            }
        } else if (step.startsWith("action:")) {
            // the keyboard's action key (search, send) on that field, as its imeOptions name it
            TextView field = (TextView) find(top, arg);
            int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
            field.onEditorAction(action > EditorInfo.IME_ACTION_NONE ? action : EditorInfo.IME_ACTION_DONE);
        } else if (step.startsWith("drag:")) {
            // a finger put down, moved in ten steps over 200 ms and lifted; as on a device, the window draws a frame after
            // each move and on through what the lift set going (a fling): what lays out as it draws (the reader's Scroll pages) moves only so
            String[] p = arg.split("[x-]");
            View decor = windows(top).get(0);
            Canvas frame = new Canvas(Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888));
            long t = android.os.SystemClock.uptimeMillis();
            for (int i = 0; i <= 11; i++) {
                float f = Math.min(i, 10) / 10f;
                MotionEvent e = MotionEvent.obtain(t, t + 20 * i, i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP
                        : MotionEvent.ACTION_MOVE, Float.parseFloat(p[0]) + f * (Float.parseFloat(p[2]) - Float.parseFloat(p[0])),
                        Float.parseFloat(p[1]) + f * (Float.parseFloat(p[3]) - Float.parseFloat(p[1])), 0);
                decor.dispatchTouchEvent(e);
                e.recycle();
                decor.draw(frame);
            }
            for (int i = 0; i < 100 && decor.isDirty(); i++) {
                idleFor(java.time.Duration.ofMillis(16));
                decor.draw(frame);
            }
        } else if (step.equals("back")) {
            key(windows(top).get(0), KeyEvent.KEYCODE_BACK);
        } else if (step.equals("home")) {
            // every activity of the app stops (the one on top is left by the user): the app is in the background
            for (ActivityController<? extends Activity> c : STACK) {
                if (!c.get().isDestroyed() && !PAUSED.contains(c.get())) {
                    c.userLeaving();
                }
                stop(c);
            }
            background = true;
        } else if (step.equals("crash")) {
            // an exception nothing catches on the main thread: the runtime hands it to the default handler the app set
            // (the crash collector keeps a record); the process ends with it, so the next `again` starts a new one
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(),
                    new IllegalStateException("the launcher's crash step"));
            crashed = true;
        } else if (step.equals("again")) {
            for (ActivityController<? extends Activity> c : STACK) {
                c.get().finish();
                end(c);
            }
            STACK.clear();
            if (crashed) {
                // a new process after a crash: the handler its attachBaseContext sets, then the Application's start-up
                // task that sets up crash collection runs again (it posts the records kept)
                Thread.setDefaultUncaughtExceptionHandler(com.vivo.vreader.crash.UnsatisfiedLinkErrorCrashHandler.instance);
                new com.vivo.vreader.application.CrashCollectorInit().run();
                crashed = false;
            }
        } else if (step.equals("shake")) {
            // the phone shaken: readings of the accelerometer, one each 150 ms, swinging 60 m/s² to and fro
            SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
            for (int i = 0; i < 6; i++) {
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setTimestamp(System.nanoTime())
                        .setValues(new float[] {i % 2 * 60f, i % 2 * 60f, 9.8f}).build());
                idleFor(java.time.Duration.ofMillis(150));
                Thread.sleep(150); // and real time passes between them, as a device's readings come
            }
        } else if (step.startsWith("notify:")) {
            notify(arg);
        } else if (step.startsWith("push:")) {
            // as the push service: the message's keys are the push client's extras (command=JSON for a pass-through
            // message; skip_content=LINK, msg_id, title, content for a tapped notification)
            Properties message = new Properties();
            try (FileInputStream in = new FileInputStream(arg)) {
                message.load(new java.io.InputStreamReader(in, "UTF-8"));
            }
            Intent push = new Intent("com.vivo.pushclient.action.RECEIVE").setPackage(app.getPackageName());
            for (String k : message.stringPropertyNames()) {
                if (k.equals("msg_id")) {
                    push.putExtra(k, Long.parseLong(message.getProperty(k)));
                } else if (k.equals("target_type")) {
                    push.putExtra(k, Integer.parseInt(message.getProperty(k)));
                } else {
                    push.putExtra(k, message.getProperty(k));
                }
            }
            app.sendBroadcast(push);
        } else if (step.startsWith("net:")) {
            ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.Network was = connectivity.getActiveNetwork();
            shadowOf(connectivity).setActiveNetworkInfo(arg.equals("off") ? null : ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, arg.equals("wifi") ? ConnectivityManager.TYPE_WIFI
                            : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // as the device does, the registered network callbacks hear the old network lost and the new one available
            android.net.Network now = connectivity.getActiveNetwork();
            for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
                if (was != null && !was.equals(now)) callback.onLost(was);
                if (now != null && !now.equals(was)) callback.onAvailable(now);
            }
        } else if (step.startsWith("wait:")) {
            run(top, Long.parseLong(arg));
        } else if (step.startsWith("shortcut:")) {
            for (ShortcutInfo s : app.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
                if (s.getId().equals(arg)) {
                    app.startActivity(new Intent(s.getIntent()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        } else if (step.startsWith("js:") || step.startsWith("weex:")) {
            // the page's script calls the app's JS interface (the host's WebView runs no script): js:NAME.method=ARG;ARG; or
            // a Weex page's script the module the app registered with the engine under NAME (the stand-in engine runs no
            // script), for the Weex page shown: weex:NAME.method=ARG;ARG, a callback it takes printing what it is handed
            String[] call = arg.split("=", 2);
            String name = call[0].substring(0, call[0].indexOf('.'));
            Object bridge = null;
            if (step.startsWith("weex:")) {
                org.apache.weex.common.WXModule module = org.apache.weex.WXSDKEngine.getModule(name).getDeclaredConstructor().newInstance();
                org.apache.weex.WXSDKInstance page = weexPage(((androidx.fragment.app.FragmentActivity) top).getSupportFragmentManager());
                module.mWXSDKInstance = page != null ? page : activityPage(top);
                bridge = module;
                weexCalled = true;
            }
            for (View root : windows(top)) {
                bridge = bridge != null ? bridge : jsInterface(root, name);
            }
            if (bridge == null) {
                System.out.println("no web view shown with the JS interface " + name);
                return true;
            }
            List<String> args = new ArrayList<>();
            for (String given : call.length > 1 ? call[1].split(";") : new String[0]) {
                args.add(given.matches("<.+>") ? fetched(given.replaceAll("[<>]", "")) : given);
            }
            org.apache.weex.bridge.JSCallback callback = new org.apache.weex.bridge.JSCallback() {
                @Override
                public void invoke(Object data) {
                    System.out.println("weex callback: " + data);
                }

                @Override
                public void invokeAndKeepAlive(Object data) {
                    invoke(data);
                }
            };
            for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
                List<Class<?>> types = Arrays.asList(m.getParameterTypes());
                if (m.getName().equals(call[0].substring(call[0].indexOf('.') + 1))
                        && types.size() - Collections.frequency(types, org.apache.weex.bridge.JSCallback.class) == args.size()) {
                    java.util.Iterator<String> next = args.iterator();
                    m.invoke(bridge, types.stream().map(t -> t == org.apache.weex.bridge.JSCallback.class ? callback : next.next()).toArray());
                }
            }
        } else {
            return false;
        }
        System.out.println("step: " + step);
        return true;
    }

    /** The Weex instance of the page shown: that of the innermost fragment on the screen that holds one. */
    private static org.apache.weex.WXSDKInstance weexPage(androidx.fragment.app.FragmentManager fragments) throws ReflectiveOperationException {
        for (androidx.fragment.app.Fragment f : fragments.getFragments()) {
            org.apache.weex.WXSDKInstance inner = f.isAdded() ? weexPage(f.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
            if (f.isResumed() && f.getView() != null && f.getView().isShown() && f.getView().getGlobalVisibleRect(new android.graphics.Rect())) {
                for (Class<?> c = f.getClass(); c != null; c = c.getSuperclass()) {
                    for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                        field.setAccessible(true);
                        if (field.getType() == org.apache.weex.WXSDKInstance.class && field.get(f) != null) {
                            return (org.apache.weex.WXSDKInstance) field.get(f);
                        }
                    }
                }
            }
        }
        return null;
    }

    /** The Weex page the activity's own page object made (the youth home's TeenagerHome, which holds its instance and
     * which the activity holds through no field of its own): the newest live instance the engine made for it. */
    @SuppressWarnings("unchecked")
    private static org.apache.weex.WXSDKInstance activityPage(Activity top) throws ReflectiveOperationException {
        org.apache.weex.WXSDKInstance page = null;
        for (org.apache.weex.WXSDKInstance i : ((Map<String, org.apache.weex.WXSDKInstance>) field(
                org.apache.weex.WXSDKManager.getInstance(), "instances")).values()) {
            if (i.getContext() == top && (page == null
                    || Integer.parseInt(i.getInstanceId()) > Integer.parseInt(page.getInstanceId()))) {
                page = i;
            }
        }
        return page;
    }

    /** What a page's script fetches from HOST/PATH for the signed-in user (openId, token) and hands on: the data of the answer. */
    private static String fetched(String at) throws Exception {
        com.vivo.vreader.account.model.AccountToken user = com.vivo.vreader.account.AccountManager.getInstance().loginInfo;
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("https://" + at).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(new org.json.JSONObject().put("openId", user.openId).put("token", user.vivoToken).toString().getBytes("UTF-8"));
        return new org.json.JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getJSONObject("data").toString();
    }

    /** The JS interface of that name on a shown WebView of this tree. */
    private static Object jsInterface(View v, String name) {
        if (v instanceof android.webkit.WebView && v.isShown() && shadowOf((android.webkit.WebView) v).getJavascriptInterface(name) != null) {
            return shadowOf((android.webkit.WebView) v).getJavascriptInterface(name);
        }
        Object found = null;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount() && found == null; i++) {
            found = jsInterface(((android.view.ViewGroup) v).getChildAt(i), name);
        }
        return found;
    }

    /** Taps the notification showing this text: its action of that title, the view of its own layout showing it, else the notification itself. */
    private static void notify(String text) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (!texts(n).contains(text)) {
                continue;
            }
            PendingIntent tapped = n.contentIntent;
            for (Notification.Action a : n.actions == null ? new Notification.Action[0] : n.actions) {
                tapped = text.contentEquals(a.title) ? a.actionIntent : tapped;
            }
            RemoteViews views = n.bigContentView != null ? n.bigContentView : n.contentView;
            View shown = views == null ? null : clickableWithText(views.apply(app, null), text);
            for (View v = shown; v != null && tapped == n.contentIntent; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                for (Object action : (List<?>) field(views, "mActions")) {
                    if (action.getClass().getSimpleName().equals("SetOnClickResponse") && (int) field(action, "mViewId") == v.getId()) {
                        tapped = (PendingIntent) field(field(action, "mResponse"), "mPendingIntent");
                    }
                }
            }
            System.out.println("notification tapped: " + tapped);
            tapped.send();
            return;
        }
        System.out.println("no notification shows " + text);
    }

    /** A notification's title, text, actions and the texts of its own layout. */
    private static String texts(Notification n) {
        StringBuilder out = new StringBuilder().append(n.extras.get(Notification.EXTRA_TITLE)).append(" | ")
                .append(n.extras.get(Notification.EXTRA_TEXT));
        for (Notification.Action a : n.actions == null ? new Notification.Action[0] : n.actions) {
            out.append(" [").append(a.title).append("]");
        }
        RemoteViews views = n.bigContentView != null ? n.bigContentView : n.contentView;
        if (views != null) {
            List<String> shown = new ArrayList<>();
            collect(views.apply(RuntimeEnvironment.getApplication(), null), shown);
            out.append(" | layout: ").append(shown);
        }
        return out.toString();
    }

    private static void collect(View v, List<String> texts) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    private static void key(View target, int code) {
        long t = android.os.SystemClock.uptimeMillis();
        target.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, code, 0));
        target.dispatchKeyEvent(new KeyEvent(t, t + 50, KeyEvent.ACTION_UP, code, 0));
    }

    /** The windows shown, the one on top first: an open popup, a dialog, the activity. */
    private static List<View> windows(Activity top) {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // only a popup of the activity on top or of its dialog: one an activity below left showing is hidden with it, as on a device
        android.os.IBinder owner = popup == null ? null : popup.getContentView().getApplicationWindowToken();
        if (popup != null && popup.isShowing() && (owner == top.getWindow().getDecorView().getApplicationWindowToken()
                || dialogDecor() != null && owner == dialogDecor().getWindowToken())) {
            roots.add(popup.getContentView().getRootView());
        }
        if (dialogDecor() != null) {
            roots.add(dialogDecor());
        }
        roots.add(top.getWindow().getDecorView());
        return roots;
    }

    /** The view of that id name (or, for a name that is no id, the one showing that text), in the window on top first. */
    private static View find(Activity top, String id) {
        // a number is a text (the resources take a number for an id as that id)
        int res = id.matches("\\d+") ? 0 : top.getResources().getIdentifier(id, "id", top.getPackageName());
        for (View root : windows(top)) {
            View v = shown(root, res, id);
            if (v != null) {
                return v;
            }
        }
        return res == 0 ? null : windows(top).get(windows(top).size() - 1).findViewById(res);
    }

    /** Each service the program started is created (once) and told of the start, as the system does; a bound one is
     * the instance its binding created. A started one the program stops is destroyed. */
    private static void services() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Map<?, ?> bound = (Map<?, ?>) field(field(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "realBoundServices"), "records");
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null || !app.getPackageName().equals(info.serviceInfo.packageName)) {
                continue;
            }
            ComponentName name = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            Object record = bound.get(name);
            Intent.FilterComparison started = new Intent.FilterComparison(intent);
            Object binding = record == null ? null : ((Map<?, ?>) field(record, "binders")).keySet().stream()
                    .filter(k -> k.equals(started) && !BINDS.contains(k)).findFirst().orElse(null);
            if (binding != null) {
                // this entry is the binding's own (the system lists binds with the starts)
                BINDS.add(binding);
                continue;
            }
            Service service = record != null ? (Service) field(record, "service") : SERVICES.get(name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), intent).create().get();
                SERVICES.put(name, service);
            }
            System.out.println("service started: " + name.getShortClassName());
            service.onStartCommand(intent, 0, ++startId);
        }
        // one the program stops (stopService, or its own stopSelf) is destroyed, as the system does when no binding holds it:
        // those started here have none (a bound one is its binding's instance, which Robolectric destroys at the last unbind)
        Set<ComponentName> stopped = new HashSet<>();
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info != null) {
                stopped.add(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
            }
        }
        SERVICES.entrySet().removeIf(e -> {
            if (!stopped.contains(e.getKey()) && !shadowOf(e.getValue()).isStoppedBySelf()) {
                return false;
            }
            System.out.println("service stopped: " + e.getKey().getShortClassName());
            e.getValue().onDestroy();
            return true;
        });
    }

    /** The permissions the program asks for are granted, as a user who accepts. */
    private static void grant() {
        for (ActivityController<? extends Activity> c : STACK) {
            ShadowActivity.PermissionsRequest request = shadowOf(c.get()).getLastRequestedPermission();
            if (request != null && ANSWERED.add(request)) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                System.out.println("granted: " + Arrays.toString(request.requestedPermissions));
                c.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
            }
        }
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

    /** As a device's next frame does, each view's animation that has ended goes (unless it is to stay, fillAfter): a view
     * hidden as its out-animation ran no longer takes touches (a view with an animation does, GONE or not). */
    private static void ended(Activity top) {
        for (View root : windows(top)) {
            endedIn(root);
        }
    }

    private static void endedIn(View v) {
        android.view.animation.Animation a = v.getAnimation();
        if (a != null && a.hasEnded() && !a.getFillAfter()) {
            v.clearAnimation();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            endedIn(((ViewGroup) v).getChildAt(i));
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
        android.app.Dialog d = shownDialog();
        return d != null ? d.getWindow().getDecorView() : null;
    }

    /** The dialog on top: the last shown that still shows (one closed over another leaves that one). */
    private static android.app.Dialog shownDialog() {
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            // only a dialog of the activity on top: one an activity below left showing is hidden with it, as on a device
            Context owner = shown.get(i).getContext();
            while (!(owner instanceof Activity) && owner instanceof android.content.ContextWrapper) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            boolean below = false;
            for (int j = 0; j < STACK.size() - 1; j++) {
                below |= owner == STACK.get(j).get();
            }
            if (shown.get(i).isShowing() && !below) {
                return shown.get(i);
            }
        }
        return null;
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
        return shown(v, 0, text);
    }

    /** The first shown view of that id (res 0: whose text is this, or its nearest clickable parent). */
    private static View shown(View v, int res, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (res != 0 && v.getId() == res) {
            return v;
        }
        if (res == 0 && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
                v = (View) v.getParent();
            }
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), res, text);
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

    /**
     * The main looper's due work, as idle() runs it (and idleFor each step of its clock), but for at most a second of frames: Robolectric's vsync moves
     * the clock a frame on, so a view that asks for a layout in each layout (the shelf's daily-book banner, whose
     * covers Glide already holds in memory on a second start) has its next frame always due and idle() never ends;
     * a device shows the frames and goes on.
     */
    private static void idleMain() {
        idleMain(1000);
    }

    private static void idleMain(long millis) {
        long end = android.os.SystemClock.uptimeMillis() + millis;
        long wall = System.nanoTime() + 5_000_000_000L; // and 5 s of real time, where the frames post work without moving the clock
        while (!shadowOf(Looper.getMainLooper()).isIdle() && android.os.SystemClock.uptimeMillis() < end && System.nanoTime() < wall) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** As the looper's idleFor: the clock goes on to each task's time in turn, up to d later, with its due work bounded. */
    private static void idleFor(java.time.Duration d) {
        long to = android.os.SystemClock.uptimeMillis() + d.toMillis();
        for (idleMain(); android.os.SystemClock.uptimeMillis() < to; idleMain()) {
            long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
            long now = android.os.SystemClock.uptimeMillis();
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis((next > now && next < to ? next : to) - now));
        }
    }

    /** Once a weex: step ran, each event the app fires at a Weex page's script is printed (the stand-in engine has no script to hand it to). */
    @org.robolectric.annotation.Implements(value = org.apache.weex.WXSDKInstance.class, isInAndroidSdk = false)
    public static class WeexEvents {
        @org.robolectric.annotation.Implementation
        protected void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
            if (weexCalled) {
                System.out.println("weex event: " + eventName + " " + params);
            }
        }
    }

    /**
     * The system keeps a copy of a broadcast PendingIntent's Intent as it was made (Robolectric keeps the caller's object: the
     * listen notification goes on to change it for its next button, so Previous, Play and Next all sent the body's action).
     */
    @org.robolectric.annotation.Implements(PendingIntent.class)
    public static class CopiedPendingIntent extends org.robolectric.shadows.ShadowPendingIntent {
        @org.robolectric.annotation.Implementation
        protected static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
            return org.robolectric.shadows.ShadowPendingIntent.getBroadcast(context, requestCode, new Intent(intent), flags);
        }
    }

    /**
     * The device's date: DateUtils.isToday compares with the wall clock that the app's own code
     * stamps its days by (Robolectric's framework clock is its uptime, in 1970, so no stored day
     * was ever today, such as the last-used home tab's).
     */
    @org.robolectric.annotation.Implements(android.text.format.DateUtils.class)
    public static class WallClockDate {
        @org.robolectric.annotation.Implementation
        protected static boolean isToday(long when) {
            return java.time.LocalDate.now().equals(java.time.Instant.ofEpochMilli(when).atZone(java.time.ZoneId.systemDefault()).toLocalDate());
        }
    }
}
