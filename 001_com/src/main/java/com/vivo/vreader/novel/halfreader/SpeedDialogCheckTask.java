/*
 * Decides whether the speed-read dialog may show and stores the answer in HalfReaderState. A
 * positive answer checked today is reused. Otherwise the answer is recomputed from the speed-read
 * history or book, and the state is persisted.
 */
package com.vivo.vreader.novel.halfreader;

import android.text.format.DateUtils;

import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.halfreader.bean.HalfReaderState;
import com.vivo.vreader.novel.utils.SpeedReadHelper;

public final class SpeedDialogCheckTask implements Runnable {
    public final HalfReaderManager manager;

    @Override
    public final void run() {
        HalfReaderManager manager = this.manager;
        HalfReaderState state = manager.state;
        // A true flag stamped today skips the work; a false flag is recomputed on every run.
        if (!state.canShowSpeedDialog || !DateUtils.isToday(state.checkShowSpeedDialogTime)) {
            state.canShowSpeedDialog = false;
            // History counts only when the record switch is 0, which is also the value used when
            // it is unset; a found speed-read book counts either way.
            if (BookshelfSp.SP.getInt("key_speed_read_record_switch", 0) == 0) {
                state.canShowSpeedDialog = SpeedReadHelper.findSpeedReadHistory() != null;
            }
            if (!state.canShowSpeedDialog 
                    && ((SpeedReadHelper.findSpeedReadBook() != null) ? true : false)) {
                state.canShowSpeedDialog = true;
            }
            // Only a positive answer updates the check time, so a false answer leaves the old
            // timestamp in place.
            if (state.canShowSpeedDialog) {
                state.checkShowSpeedDialogTime = System.currentTimeMillis();
            }
            manager.saveState();
        }
    }

    public SpeedDialogCheckTask(HalfReaderManager manager) {
        this.manager = manager;
    }
}
