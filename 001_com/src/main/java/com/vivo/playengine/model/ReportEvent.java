package com.vivo.playengine.model;

import com.vivo.playengine.engine.IRealPlayer;

/**
 * One play report handed to the report listeners: the event id (1 start play, 2 first frame,
 * 3 full play, 4 play stuck, 5 live play, 7 engine report, ...), the engine and video it is about,
 * and the event's data.
 */
public class ReportEvent {
    private final int eventId;
    private final IPlayModel model;
    private final IRealPlayer engine;
    private final Object extra;

    private ReportEvent(int eventId, IPlayModel model, IRealPlayer engine, Object extra) {
        this.eventId = eventId;
        this.model = model;
        this.engine = engine;
        this.extra = extra;
    }

    public static ReportEvent create(int eventId, IPlayModel model, IRealPlayer engine, Object extra) {
        return new ReportEvent(eventId, model, engine, extra);
    }

    public int getEventId() {
        return eventId;
    }

    public IPlayModel getModel() {
        return model;
    }

    public IRealPlayer getEngine() {
        return engine;
    }

    public Object getExtra() {
        return extra;
    }
}
