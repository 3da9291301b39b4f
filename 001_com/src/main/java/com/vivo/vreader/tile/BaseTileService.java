/*
 * Shared base for the Quick Settings tiles in this package. Each subclass reports a "show" event
 * from onStartListening and calls launchTile from onClick. launchTile turns the tile's type key
 * into an Intent, starts it while collapsing the Quick Settings panel, then reports a "click"
 * event. The click event uses a short type name, such as "feed" for "tile_type_feed". The only
 * shared state it touches is the static TileActivityRecord.lastActivityName, which the novel tile
 * sets.
 */
package com.vivo.vreader.tile;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.service.quicksettings.TileService;

import androidx.annotation.RequiresApi;

import com.vivo.android.base.log.LogUtils;
import com.torviria.core.utils.DeviceTypeUtils;
import com.vivo.content.base.datareport.DataAnalyticsMapUtil;
import com.vivo.content.base.datareport.DataReport;
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity;

/**
 * Gated to API 28 (P) and above. The platform calls the listening and add/remove hooks; subclasses
 * add onClick.
 */
@RequiresApi(api = Build.VERSION_CODES.P)
public class BaseTileService extends TileService {
    @Override
    public void onStartListening() {
        super.onStartListening();
        // getClass().getSimpleName() logs the concrete subclass, because every tile service runs
        // this same method.
        LogUtils.i("BaseTileService", "onStartListening " + getClass().getSimpleName());
    }

    @Override
    public void onStopListening() {
        super.onStopListening();
    }

    @Override
    public void onTileAdded() {
        super.onTileAdded();
    }

    @Override
    public void onTileRemoved() {
        super.onTileRemoved();
    }

    /**
     * Handles the five keys the subclasses pass. Any other key falls to default, so nothing is
     * launched or reported. A null type throws NullPointerException, because a switch on a String
     * dereferences it.
     */
    public void launchTile(String type) {
        Intent intent = new Intent();
        boolean isPad = DeviceTypeUtils.isPad();
        switch (type) {
            case "tile_type_search":
                intent.setAction("com.vivo.browser.action.fromtile");
                intent.putExtra("intent_tile_key_from", "tile_type_search");
                // The add-tab extra is the isPad result, so on a pad this is true and elsewhere
                // false.
                intent.putExtra("intent_tile_key_add_tab", isPad);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Launching comes before reporting, so a failed start throws before any click
                // event is sent.
                startActivityAndCollapse(intent);
                reportTileClick("search");
                break;
            case "tile_type_feed":
                intent.setAction("com.vivo.browser.action.fromtile");
                intent.putExtra("intent_tile_key_from", "tile_type_feed");
                intent.putExtra("intent_tile_key_add_tab", isPad);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityAndCollapse(intent);
                reportTileClick("feed");
                break;
            case "tile_type_novel":
                intent.setAction(Intent.ACTION_VIEW);
                intent.putExtra("intent_tile_key_from", "tile_type_novel");
                intent.setData(Uri.parse("vivovreader://com.vivo.vreader/linkPath?des=novel&src=2"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityAndCollapse(intent);
                // The bookshelf activity name is recorded only when isPad is false; on a pad the
                // record is left as it was.
                if (!isPad) {
                    TileActivityRecord.lastActivityName = NovelBookshelfActivity.class.getName();
                }
                reportTileClick("novel");
                break;
            case "tile_type_office":
                intent.setAction(Intent.ACTION_VIEW);
                intent.putExtra("intent_tile_key_from", "tile_type_office");
                // On a pad no data URI is set, so the intent carries only ACTION_VIEW and the from
                // extra.
                if (!isPad) {
                    intent.setData(Uri.parse("vivovreader://com.vivo.vreader/linkPath?des=doc&src=2"));
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityAndCollapse(intent);
                reportTileClick("office");
                break;
            case "tile_type_freewifi":
                // Unlike search and feed, this branch sends no add-tab extra.
                intent.putExtra("intent_tile_key_from", "tile_type_freewifi");
                intent.setAction("com.vivo.browser.action.fromtile");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityAndCollapse(intent);
                reportTileClick("freewifi");
                break;
            default:
                break;
        }
    }

    /**
     * Click event; its "type" parameter is the short name from launchTile.
     */
    public void reportTileClick(String type) {
        DataReport.reportEvent("123|001|01|216", 1,
                DataAnalyticsMapUtil.get().putString("type", type));
    }

    /**
     * Show event with the same "type" parameter. Subclasses call it each time their tile starts
     * listening.
     */
    public void reportTileShow(String type) {
        DataReport.reportEvent("123|001|02|216", 1,
                DataAnalyticsMapUtil.get().putString("type", type));
    }

}
