/*
 * Office tile: each time it starts listening it reports an "office" show event, and on click it
 * launches "tile_type_office" through launchTile.
 */
package com.vivo.vreader.tile;

import android.os.Build;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.P)
public class OfficeTileService extends BaseTileService {

    @Override
    public void onStartListening() {
        super.onStartListening();
        reportTileShow("office");
    }

    @Override
    public void onClick() {
        launchTile("tile_type_office");
    }
}
