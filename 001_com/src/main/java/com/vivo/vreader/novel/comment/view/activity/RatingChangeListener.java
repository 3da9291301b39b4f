/*
 * Turns the editor's star rating into a score of two points per star, with one star as the lowest
 * allowed value. It then moves the rating flag to match the stars and marks the score as set by
 * the user.
 */
package com.vivo.vreader.novel.comment.view.activity;

import android.widget.RatingBar;

import com.vivo.android.base.log.VivoLog;

public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    public final BookCommentEditActivity activity;

    public RatingChangeListener(BookCommentEditActivity bookCommentEditActivity) {
        this.activity = bookCommentEditActivity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        VivoLog.debug("NOVEL_BookCommentEditActivity", "mRatingBar score is  = " + rating);
        // The score doubles the star count, so 3.5 stars give 7.0.
        this.activity.lastScore = rating * 2.0f;
        // A rating below one whole star is raised to the minimum: one star and a score of 2.0.
        if (((int) rating) == 0) {
            ratingBar.setRating(1);
            this.activity.lastScore = 2.0f;
            rating = 1f;
        }
        BookCommentEditActivity bookCommentEditActivity = this.activity;
        // updateStarImage returns an x offset for the given rating, and the flag view scrolls by
        // that amount horizontally.
        bookCommentEditActivity.ratingFlag.scrollTo(bookCommentEditActivity.updateStarImage(rating), 0);
        // From here on, the score counts as chosen and no longer needs its first setup.
        this.activity.needsScoreInit = false;
    }
}
