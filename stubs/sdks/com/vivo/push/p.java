package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import com.vivo.push.b.c;
import com.vivo.push.b.e;
import com.vivo.push.b.i;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Push SDK stand-in (the SDK's obfuscated client-manager class, names kept as the app calls
 * them). There is no push server here: turning push on gives the app a registration id (kept
 * in its preferences), turning it off clears it, and the listeners are told at once. Field
 * names: d context, f registration id, b / c_3 time of the last on / off switch, l whether the
 * push service takes tasks, n the app's push mode.
 */
public final class p {
    private static final String PREFS = "push_client_stand_in";
    private static final String KEY_REG_ID = "reg_id";
    private static final p INSTANCE = new p();

    public Context d;
    public String f = "";
    public long b;
    public long c_3;
    public boolean l = true;
    public int n;
    private boolean started;
    private int nextTaskId;
    private final Map<String, a_2> tasks = new HashMap<>();

    /** A queued command with its listener: b runs when it is done, c runs it. */
    public static class a_2 {
        public final c a;
        public final IPushActionListener d;
        public Runnable b;
        public Runnable c;

        public a_2(c command, IPushActionListener listener) {
            this.a = command;
            this.d = listener;
        }
    }

    private p() {
    }

    public static p b() {
        return INSTANCE;
    }

    /** A switch is allowed when none happened in the last 2 seconds. */
    public static boolean i(long lastTime) {
        return lastTime == 0 || SystemClock.elapsedRealtime() - lastTime > 2000;
    }

    private SharedPreferences prefs() {
        return d == null ? null : d.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Starts the client: loads the stored registration id. */
    public synchronized void j() {
        started = true;
        f = n();
    }

    /** The stored registration id, "" when push is off. */
    public String n() {
        SharedPreferences sp = prefs();
        return sp == null ? "" : sp.getString(KEY_REG_ID, "");
    }

    /** Whether the push service is ready to take tasks. */
    public boolean p() {
        return started && d != null;
    }

    /** Carries out a command at once. */
    public synchronized void f(c command) {
        SharedPreferences sp = prefs();
        if (command instanceof e) {
            if (((e) command).a) {
                String id = n();
                if (id.isEmpty()) {
                    id = UUID.randomUUID().toString().replace("-", "");
                }
                f = id;
            } else {
                f = "";
            }
            if (sp != null) {
                sp.edit().putString(KEY_REG_ID, f).apply();
            }
        } else if (command instanceof i) {
            j();
        }
        Log.i("PushClientManager", "command done: " + command.getClass().getSimpleName() + " regId=" + f);
    }

    /** Registers a task and returns its id. */
    public synchronized String c(a_2 task) {
        String id = String.valueOf(++nextTaskId);
        tasks.put(id, task);
        return id;
    }

    /** A task for the command whose runnable carries it out and tells the listener. */
    public a_2 a(c command, IPushActionListener listener) {
        a_2 task = new a_2(command, listener);
        String taskId = command.c = c(task);
        task.c = new u(this, command, taskId);
        return task;
    }

    /** Finishes a task: tells its listener the state and runs its completion. */
    synchronized void g(String taskId, int state) {
        a_2 task = tasks.remove(taskId);
        if (task == null) {
            return;
        }
        if (task.d != null) {
            task.d.onStateChanged(state);
        }
        if (task.b != null) {
            task.b.run();
        }
    }
}
