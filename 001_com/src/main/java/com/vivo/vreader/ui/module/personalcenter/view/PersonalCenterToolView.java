/*
 * Inflates the personal-center tool layout into this FrameLayout and sets up the grid inside it to
 * show tool entries four to a row. Every constructor ends in initView, so the public gridView
 * field is set as soon as the view exists and callers can read it straight after construction.
 */
package com.vivo.vreader.ui.module.personalcenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.browser.ui.module.control.UiController;
import com.vivo.vreader.R;
import com.vivo.vreader.common.bean.BrowserConfig;
import com.vivo.vreader.ui.module.personalcenter.PersonalCenterView;
import com.vivo.vreader.ui.module.personalcenter.ToolStatusChangeListener;
import com.vivo.vreader.ui.module.personalcenter.presenter.PersonalCenterPresenter;

import java.util.List;

public class PersonalCenterToolView extends FrameLayout implements PersonalCenterView {

    /**
     * Column count for the grid, passed to setNumColumns in initView; with 10 items the grid fills
     * three rows of 4, 4 and 2.
     */
    private static final int TOOL_NUM_PER_ROW = 4;

    public GridView gridView;

    public PersonalCenterToolView(@NonNull Context context) {
        super(context);
        initView();
    }

    public PersonalCenterToolView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PersonalCenterToolView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public PersonalCenterToolView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Must run only once per instance, because inflating again would attach a second copy of the
     * layout as another child of this view.
     */
    public final void initView() {
        inflate(getContext(), R.layout.layout_personal_center_tool_view_content, this);

        View lineTop = findViewById(R.id.tool_view_line_top);
        gridView = findViewById(R.id.tool_view_grid);
        // Stops the grid from taking focus when touched in touch mode, so a tap reaches its items
        // instead of first moving focus to the grid.
        gridView.setFocusableInTouchMode(false);
        gridView.setNumColumns(TOOL_NUM_PER_ROW);
    }

    public void setProvider(PersonalCenterPresenter provider) {

    }

    public void setUiController(UiController uiController) {

    }

    public void setToolStatusChangeListener(ToolStatusChangeListener listener) {

    }

    public void setTagData(List<BrowserConfig.PageToolItem> tagLists) {
        for (BrowserConfig.PageToolItem tag : tagLists) {
            int tagId = tag.type;
        }
    }
}
