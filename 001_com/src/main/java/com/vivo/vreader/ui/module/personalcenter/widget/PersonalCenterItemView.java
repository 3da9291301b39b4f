/*
 * Shows one personal-center tool entry as an icon and a title. initView fills both from XML
 * attributes when the view is built, and setData later overwrites them from a
 * BrowserConfig.PageToolItem, choosing by its type: type 5 swaps its label in dark mode and loads
 * its icon from a URL, type 7 sets only the label, type 8 shows a day/night mode entry from skin
 * resources, and any other type uses a local icon id or else a remote image. Each constructor
 * fills a c.b_2 builder the same way before calling initView.
 */
package com.vivo.vreader.ui.module.personalcenter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.nostra13.universalimageloader.core.c;
import com.vivo.browser.ui.ImageReport.ImageLoadHelper;
import com.vivo.browser.ui.ImageReport.ImageRequest;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.skinresource.app.skin.SkinModeHelper;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.bean.BrowserConfig;
import com.vivo.vreader.ui.module.personalcenter.PersonalCenterDisplayer;

public class PersonalCenterItemView extends FrameLayout {
    /**
     * Resource id read from the ic_src attribute; 0 when the attribute is not given.
     */
    public int iconResId;
    public String title;

    public ImageView iconView;
    public TextView titleView;

    public PersonalCenterItemView(@NonNull Context context) {
        super(context);
        c.b_2 optionsBuilder = new c.b_2();
        optionsBuilder.h = true;
        optionsBuilder.i = true;
        optionsBuilder.o = new PersonalCenterDisplayer();
        optionsBuilder.m = true;
        optionsBuilder.a();
        initView(context, null);
    }

    public PersonalCenterItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        c.b_2 optionsBuilder = new c.b_2();
        optionsBuilder.h = true;
        optionsBuilder.i = true;
        optionsBuilder.o = new PersonalCenterDisplayer();
        optionsBuilder.m = true;
        optionsBuilder.a();
        initView(context, attrs);
    }

    public PersonalCenterItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        c.b_2 optionsBuilder = new c.b_2();
        optionsBuilder.h = true;
        optionsBuilder.i = true;
        optionsBuilder.o = new PersonalCenterDisplayer();
        optionsBuilder.m = true;
        optionsBuilder.a();
        initView(context, attrs);
    }

    public PersonalCenterItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        c.b_2 optionsBuilder = new c.b_2();
        optionsBuilder.h = true;
        optionsBuilder.i = true;
        optionsBuilder.o = new PersonalCenterDisplayer();
        optionsBuilder.m = true;
        optionsBuilder.a();
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.layout_personal_center_item_view_content, this);

        iconView = findViewById(R.id.personal_center_item_img);
        titleView = findViewById(R.id.personal_center_item_text);

        // Both values are copied into fields before recycle, after which the typed array must not
        // be read again.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PersonalCenterItemView);
        iconResId = typedArray.getResourceId(R.styleable.PersonalCenterItemView_ic_src, 0);
        title = typedArray.getString(R.styleable.PersonalCenterItemView_icon_title);

        typedArray.recycle();
        Drawable drawableSrc = null;
        try {
            // getDrawable(0) throws Resources.NotFoundException when no ic_src was given; it is
            // caught here and the icon keeps whatever the layout set.
            drawableSrc = context.getDrawable(iconResId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (drawableSrc != null) {
            iconView.setImageDrawable(drawableSrc);
        }
        // A missing title attribute yields null, which is shown as an empty string.
        titleView.setText(!TextUtils.isEmpty(title) ? title : "");
    }

    public void setData(BrowserConfig.PageToolItem pageToolItem) {
        // A null item leaves the current icon and title as they are.
        if (pageToolItem == null) {
            return;
        }
        int type = pageToolItem.type;
        if (type == 5
                || type == 7
                || type == 8){
            if (type == 5) {
                // Dark mode decides both the title and the flag handed to ImageTarget; the image
                // URL is img in either mode.
                boolean isDarkMode = AppContextProxy.isDarkMode(getContext());
                String darkIcon = pageToolItem.img;
                CharSequence text = pageToolItem.name;
                if (isDarkMode){
                    // In dark mode the configured name is replaced by the
                    // open_download_mobile_internet string.
                    text = SkinResourceUtils.getText(R.string.open_download_mobile_internet);
                }
                titleView.setText(text);

                ImageRequest request = new ImageRequest<>();
                request.context = getContext();
                request.url = darkIcon;
                request.target = new ImageTarget(this, iconView, isDarkMode);
                request.imageView = iconView;
                ImageLoadHelper.loadImage(request);
            }else if (type == 7) {
                // Type 7 updates only the title; the icon stays as set earlier, from XML or a
                // previous call.
                titleView.setText(pageToolItem.name);
            }else if (type == 8) {
                // Label and icon follow the current night mode: in night mode the read_mode text
                // with the day icon, otherwise the mode_change_to_night text with the night icon.
                titleView.setText(SkinModeHelper.isNightMode() ? SkinResourceUtils.getText(R.string.read_mode) : SkinResourceUtils.getString(R.string.mode_change_to_night));
                iconView.setImageDrawable(SkinResourceUtils.getSkinDrawable(
                        SkinModeHelper.isNightMode() ? R.drawable.mode_tool_day : R.drawable.mode_tool_night));
            }
        } else {
            int iconId = pageToolItem.iconId;
            // A non-zero local icon id wins over the img URL; if both are unset, the icon is left
            // unchanged.
            if (iconId != 0) {
                Drawable iconDrawable = SkinResourceUtils.getDrawable(iconId);
                iconView.setImageDrawable(iconDrawable);
            } else if (!TextUtils.isEmpty(pageToolItem.img)) {
                ImageRequest request = new ImageRequest<>();
                request.context = getContext();
                request.url = pageToolItem.img;
                request.target = new ImageViewTarget<Object>(iconView) {
                    @Override
                    public void setResource(Object resource) {
                        //resource 为 GlideDrawable
                        GlideDrawable glideDrawable = (GlideDrawable)resource;
                        // Tints the downloaded drawable with the common_icon skin colour before it
                        // is shown.
                        SkinResourceUtils.tintDrawable(glideDrawable, R.color.common_icon);
                        if (iconView != null) {
                            iconView.setImageDrawable(glideDrawable);
                        }
                    }
                };
                request.imageView = iconView;
                ImageLoadHelper.loadImage(request);
            }

            // For every type other than 5, 7 and 8 the title is set to name whether or not an icon
            // was found.
            titleView.setText(pageToolItem.name);
        }
    }
}
