/*
 * Shows episode labels in a grid of square cells, five per row. The cell at selectedPosition is
 * highlighted with theme-dependent drawables and colours and a looping Lottie animation. The
 * animation plays only while the host activity's playing item has selectIndex 1, 2 or 3 and its
 * episode is the activity's currentData. That state is read through the EpisodeItemListener's
 * dialog callback. Each bind attaches an EpisodeItemClickListener, which changes the selection and
 * hands playback to the activity.
 */
package com.vivo.vreader.skit.huoshan.dialog.adapter;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieDrawable;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.ui.widget.BaseListAdapter;
import com.vivo.vreader.common.ui.widget.BrowserLottieAnimationView;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.skit.SkitActivity;
import com.vivo.vreader.skit.data.SkitData;
import com.vivo.vreader.skit.huoshan.HuoshanSkitActivity;
import com.vivo.vreader.skit.player.PurePlayManager;
import com.vivo.vreader.skit.player.VideoPlayState;
import com.vivo.vreader.skit.widget.EpisodeItemListener;
import com.vivo.vreader.skit.widget.EpisodesSelectorDialog;

public class EpisodeSelectorAdapter extends BaseListAdapter {

    /**
     * Gap left of and below each cell; it is also subtracted from the cell size.
     */
    public static final int ITEM_MARGIN = SkinHelper.getDimensionPixelOffset(R.dimen.margin8);

    public final int itemSize;

    /**
     * Chooses between the day and night drawable and colour sets.
     */
    public final boolean isLightTheme;

    public final EpisodeSelectorListener listener;

    public int selectedPosition;

    public EpisodeSelectorAdapter(Context context, int seasonSIndex, boolean isLightTheme,
            EpisodeSelectorListener listener) {
        super(context);
        this.listener = listener;
        // The season index passed in is the initially selected cell.
        this.selectedPosition = seasonSIndex;
        this.isLightTheme = isLightTheme;
        // Cell width is the screen width less 50 dp, divided by five. For 1080 px at density 3
        // that is (1080 - 150) / 5 = 186, so with an ITEM_MARGIN of 24 px each cell is 162 px.
        int itemWidth =
                (NovelReaderUtils.getScreenWidth(this.context) - GeneralUtils.dpToPx(this.context, 50.0F)) / 5;
        itemSize = itemWidth - ITEM_MARGIN;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
            @SuppressLint("RecyclerView") int position) {
        EpisodeViewHolder vh = (EpisodeViewHolder) holder;
        String item = (String) getItem(position);
        // Null or empty labels skip all binding for this cell.
        if (TextUtils.isEmpty(item)) {
            return;
        }
        vh.numberText.setText(item);
        boolean currentSelected = position == selectedPosition;
        // The light theme uses the plain drawables and colours, otherwise the night set is used.
        if (isLightTheme) {
            int backgroundTex = currentSelected ? R.drawable.skit_episodes_pop_selected_item_bg
                    : R.drawable.skit_episodes_pop_unselect_item_bg;
            vh.itemView.setBackground(SkinHelper.getOriginalDrawable(backgroundTex));
            vh.numberText.setTextColor(SkinHelper.createDisabledColorStateList(
                    SkinHelper.getColor(
                        currentSelected ? R.color.skit_episodes_pop_item_text_selected_color
                                : R.color.skit_episodes_pop_item_text_unselected_color)));
        } else {
            int grayResId = currentSelected
                    ? R.drawable.skit_episodes_pop_selected_item_bg_night
                    : R.drawable.skit_episodes_pop_unselect_item_bg_night;
            vh.itemView.setBackground(SkinHelper.getOriginalDrawable(grayResId));
            vh.numberText.setTextColor(SkinHelper.createDisabledColorStateList(
                    SkinHelper.getColor(
                        currentSelected ? R.color.skit_episodes_pop_item_text_selected_color_night
                                : R.color.skit_episodes_pop_item_text_unselected_color_night)));
        }

        // The selected cell always shows the animation view; whether it plays depends on the
        // checks below.
        if (currentSelected) {
            vh.lottieView.setVisibility(View.VISIBLE);
            vh.lottieView.setAnimation("export_anim_playing.json");
            vh.lottieView.setRepeatMode(LottieDrawable.RESTART);
            vh.lottieView.setRepeatCount(ValueAnimator.INFINITE);
            // Without a listener the animation plays unconditionally; with a listener but no
            // callback it stays still.
            if (listener != null) {
                EpisodesSelectorDialog.EpisodesDialogCallback callback =
                        ((EpisodeItemListener) listener).dialog.callback;
                boolean isPlaying;
                if (callback != null) {
                    SkitActivity activity = ((HuoshanSkitActivity.ActivityHolder) callback).activity;
                    PurePlayManager playManager = activity.playManager;
                    SkitData skitData = activity.currentData;
                    VideoPlayState player = playManager.playingItem;
                    if (player != null) {
                        int state = player.selectIndex;
                        // Playing means selectIndex is 1, 2 or 3 and the playing item's episode is
                        // the same object as currentData.
                        isPlaying = (state == 1 || state == 2 || state == 3)
                                && player.episode == skitData;
                    } else {
                        isPlaying = false;
                    }
                } else {
                    isPlaying = false;
                }
                if (isPlaying) {
                    vh.lottieView.playAnimation();
                }
            } else {
                vh.lottieView.playAnimation();
            }
        } else {
            // Unselected cells stop and hide the animation so recycled holders do not keep playing
            // it.
            vh.lottieView.cancelAnimation();
            vh.lottieView.clearAnimation();
            vh.lottieView.setVisibility(View.GONE);
        }
        vh.itemView.setOnClickListener(new EpisodeItemClickListener(this, position, item));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context)
                .inflate(R.layout.skit_dialog_episodes_selector_item_layout, null, false);
        // Inflated without a parent, so the params are built here. The margin54 size is replaced
        // by itemSize two lines down, which makes the cells square.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                SkinHelper.getDimensionPixelSize(R.dimen.margin54),
                SkinHelper.getDimensionPixelSize(R.dimen.margin54));
        layoutParams.bottomMargin = layoutParams.leftMargin = ITEM_MARGIN;
        layoutParams.height = layoutParams.width = itemSize;
        root.setLayoutParams(layoutParams);
        return new EpisodeViewHolder(root);
    }

    /**
     * Empty marker; the adapter and the click listener cast it to EpisodeItemListener.
     */
    public interface EpisodeSelectorListener {
    }

    public static class EpisodeViewHolder extends RecyclerView.ViewHolder {

        public final TextView numberText;
        public final BrowserLottieAnimationView lottieView;

        public EpisodeViewHolder(@NonNull View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.order);
            lottieView = itemView.findViewById(R.id.selected_lottie);
        }
    }
}
