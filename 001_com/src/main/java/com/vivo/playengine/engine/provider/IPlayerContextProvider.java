package com.vivo.playengine.engine.provider;

import com.vivo.playengine.model.PlayContext;

/** Something that belongs to a play context (a module of the app with its own settings). */
public interface IPlayerContextProvider {
    PlayContext ctx();

    default String module() {
        PlayContext context = ctx();
        return context != null ? context.getModule() : null;
    }
}
