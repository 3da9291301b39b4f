/*
 * Paints the rank number of a LeaderboardHolder with a left-to-right two-colour gradient chosen by
 * rank; bindData posts it only for ranks 1 to 3.
 */
package com.vivo.vreader.novel.vote;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;

public class RankGradientTask implements Runnable {
    public final LeaderboardHolder owner;

    public RankGradientTask(LeaderboardHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The defaults are the first-place pair, so any rank outside 1 to 3 at run time also gets
        // those colours; rank 2, for example, switches to the second-place start and end colours.
        int firstColor = SkinHelper.getColor(R.color.novel_vote_dialog_my_ranking_number_first_start_color);
        int lastColor = SkinHelper.getColor(R.color.novel_vote_dialog_my_ranking_number_first_end_color);
        if (owner.voteData.rank == 1) {
            firstColor = SkinHelper.getColor(R.color.novel_vote_dialog_my_ranking_number_first_start_color);
            lastColor = SkinHelper.getColor(R.color.novel_vote_dialog_my_ranking_number_first_end_color);
        } else if (owner.voteData.rank == 2) {
            firstColor = SkinHelper.getColor(R.color.novel_vote_dialog_my_ranking_number_second_start_color);
            lastColor = SkinHelper.getColor(R.color.novel_vote_dialog_my_ranking_number_second_end_color);
        } else if (owner.voteData.rank == 3) {
            firstColor = SkinHelper.getColor(R.color.novel_vote_dialog_my_ranking_number_third_start_color);
            lastColor = SkinHelper.getColor(R.color.novel_vote_dialog_my_ranking_number_third_end_color);
        }
        // The gradient runs from x 0 to the measured width, and CLAMP extends the end colours past
        // it; invalidate then redraws the text with the new shader.
        Shader shader = new LinearGradient(0, 0,
                owner.rankNumberText.getMeasuredWidth(), 0,
                firstColor, lastColor, Shader.TileMode.CLAMP);
        owner.rankNumberText.getPaint().setShader(shader);
        owner.rankNumberText.invalidate();
    }
}
