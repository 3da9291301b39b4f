package com.vivo.playengine.engine;

import android.text.TextUtils;

import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayComponentLifecycle;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.player.UnitedPlayer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes engines for a play context, and keeps engines that were prepared ahead for a video until
 * its page takes them. They are released when the context is destroyed.
 */
public class RealPlayerFactory implements PlayComponentLifecycle {
    private final PlayContext mContext;
    private final Map<String, IRealPlayer> mPreparedPlayers = new ConcurrentHashMap<>();

    public RealPlayerFactory(PlayContext context) {
        mContext = context;
    }

    /**
     * A new engine on a player of the given kind, in the play context of the module.
     */
    public static IRealPlayer create(PlayerType type, String module) {
        PlayContext context = PlayContext.getCtxByModule(module);
        Constants.PlayerType playerType = type == null
                ? Constants.PlayerType.UNITED_PLAYER : Constants.PlayerType.valueOf(type.name());
        // Built on the context's async handler: the engine calls the player on that thread only.
        UnitedPlayer player = new UnitedDataPlayer(PlayContext.getAppCtx(), playerType, null,
                context == null ? null : context.getAsyncHandler());
        return new VivoVideoEngineAsync(player, context);
    }

    /**
     * Prepares an engine for the video ahead of its page, in the module's context; a video
     * already prepared is skipped.
     */
    public static void prepareVideoPlayerNew(IPlayModel model) {
        if (model == null || TextUtils.isEmpty(model.videoId())) {
            return;
        }
        PlayContext context = PlayContext.getCtxByModule("com.kaixinkan.ugc.video");
        if (context == null || context.getRealPlayerFactory() == null) {
            return;
        }
        RealPlayerFactory factory = context.getRealPlayerFactory();
        if (factory.mPreparedPlayers.containsKey(model.videoId())) {
            return;
        }
        PlayerType type = model instanceof com.vivo.playengine.engine.provider.PlayerTypeProvider
                ? ((com.vivo.playengine.engine.provider.PlayerTypeProvider) model).getPlayerType() : null;
        IRealPlayer player = create(type, "com.kaixinkan.ugc.video");
        player.init();
        player.prepareAsync(model, true);
        factory.mPreparedPlayers.put(model.videoId(), player);
    }

    /**
     * Hands over the engine prepared for the video, or null; it is then no longer kept here.
     */
    public IRealPlayer getPrepareAsyncRealPlayer(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return null;
        }
        return mPreparedPlayers.remove(videoId);
    }

    @Override
    public void destroy() {
        for (IRealPlayer player : mPreparedPlayers.values()) {
            player.release();
        }
        mPreparedPlayers.clear();
    }
}
