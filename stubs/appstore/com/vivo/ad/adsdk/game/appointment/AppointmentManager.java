package com.vivo.ad.adsdk.game.appointment;

import com.vivo.ad.adsdk.report.ReportManager;
import com.vivo.ad.adsdk.utils.AdLog;

/**
 * Stand-in for the game-center appointment service that game-appointment ads ask whether the user
 * has booked a game. There is no game center here, so no appointment is ever known: a query is
 * logged and the callback is never told of a booking (the replay view keeps its "appoint" state).
 */
public class AppointmentManager {
    private static final String TAG = "AppointmentManager";
    private static volatile AppointmentManager instance;

    public static AppointmentManager getInstance() {
        if (instance == null) {
            synchronized (AppointmentManager.class) {
                if (instance == null) {
                    instance = new AppointmentManager();
                }
            }
        }
        return instance;
    }

    /** Asks the status of one appointment id; the stand-in knows none, so nothing is reported. */
    public void queryAppointmentStatus(long appointmentId, ReportManager.ReportCallback callback) {
        AdLog.i(TAG, "queryAppointmentStatus " + appointmentId + ": no game center, not appointed");
    }
}
