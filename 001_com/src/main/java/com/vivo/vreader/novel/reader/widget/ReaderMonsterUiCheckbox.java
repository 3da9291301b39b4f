/*
 * Repaints the checkbox's open track, close track, left icon and right icon with rounded
 * backgrounds in skin colours. Each part is skipped when it is null.
 */
package com.vivo.vreader.novel.reader.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.novel.skins.NovelSkinResources;

public class ReaderMonsterUiCheckbox extends MonsterUiCheckbox {
    public ReaderMonsterUiCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReaderMonsterUiCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The open and close backgrounds use 11dp corner radii, the left icon 4dp and the right icon
     * 3dp. Each is converted to pixels for this view's context, and the colours are looked up at
     * call time.
     */
    @Override
    public void applyTheme() {
        if (this.openBg != null) {
            this.openBg.setBackground(SkinHelper.createRoundRectDrawable(NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_main_color), NovelUtils.dpToPx(getContext(), 11.0f)));
        }
        if (this.closeBg != null) {
            this.closeBg.setBackground(SkinHelper.createRoundRectDrawable(NovelSkinResources.getThemeOrAppColor(R.color.monsterui_setting_button_close_bg_color), NovelUtils.dpToPx(getContext(), 11.0f)));
        }
        if (this.leftIcon != null) {
            this.leftIcon.setBackground(SkinHelper.createRoundRectDrawable(NovelSkinResources.getThemeOrAppColor(R.color.monsterui_setting_button_close_left_color), NovelUtils.dpToPx(getContext(), 4.0f)));
        }
        if (this.rightIcon != null) {
            this.rightIcon.setBackground(SkinHelper.createRoundRectDrawable(NovelSkinResources.getThemeOrAppColor(R.color.monsterui_setting_button_open_right_color), NovelUtils.dpToPx(getContext(), 3.0f)));
        }
    }
}
