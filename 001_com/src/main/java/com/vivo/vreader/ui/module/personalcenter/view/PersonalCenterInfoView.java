/*
 * Builds the profile header: avatar, name, sign-in tag and four tag slots, all inflated from one
 * layout. initViews runs from every constructor. It hides the four tags and routes clicks on the
 * avatar, name, edit button, header area and tags to onClick. setTagData later fills the slots by
 * model type and shows them. It stores each model so that a click on that tag passes the model to
 * setClick. setSignViewNeedShow switches the sign-in tag between shown and hidden.
 */
package com.vivo.vreader.ui.module.personalcenter.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.c;
import com.vivo.content.base.skinresource.app.skin.utils.ColorFilterUtils;
import com.vivo.content.common.account.AccountManager;
import com.vivo.vreader.R;
import com.vivo.vreader.ui.module.personalcenter.PersonalCenterDisplayer;
import com.vivo.vreader.ui.module.personalcenter.model.PersonalHeadTagModel;
import com.vivo.vreader.ui.module.personalcenter.presenter.PersonalCenterPresenter;
import com.vivo.vreader.ui.module.personalcenter.widget.PersonalHeadTag;
import com.vivo.vreader.ui.widget.NiceImageView;

import java.util.List;

/**
 * 头像信息展示区域模块
 */
public class PersonalCenterInfoView extends FrameLayout
        implements View.OnClickListener, PersonalHeadTag.HeadTagClickListener {

    /**
     * Model for the first slot, taken from the last type-7 entry passed to setTagData. It stays
     * null until one arrives.
     */
    public PersonalHeadTagModel firstTagData;
    /**
     * Model for the second slot, from type 6.
     */
    public PersonalHeadTagModel secondTagData;
    /**
     * Model for the third slot, from type 5.
     */
    public PersonalHeadTagModel thirdTagData;
    /**
     * Model for the fourth slot, from type 0.
     */
    public PersonalHeadTagModel fourthTagData;


    public View headerArea;
    public NiceImageView avatarImage;
    public TextView nameText;
    public PersonalCenterSignInTag signInTag;
    public PersonalHeadTag firstTag;
    public PersonalHeadTag secondTag;
    public PersonalHeadTag thirdTag;
    public PersonalHeadTag fourthTag;


    public PersonalCenterInfoView(@NonNull Context context) {
        super(context);

        // 构建图片显示参数，结果未被保存
        c.b_2 builder = new c.b_2();
        builder.h = true;
        builder.i = true;
        builder.o = new PersonalCenterDisplayer();
        builder.m = true;
        builder.a();

        // Runs after super so the inflated children attach to this view. All four constructors end
        // with this same call.
        initViews();

    }

    public PersonalCenterInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // 构建图片显示参数，结果未被保存
        c.b_2 builder = new c.b_2();
        builder.h = true;
        builder.i = true;
        builder.o = new PersonalCenterDisplayer();
        builder.m = true;
        builder.a();

        initViews();
    }

    public PersonalCenterInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 构建图片显示参数，结果未被保存
        c.b_2 builder = new c.b_2();
        builder.h = true;
        builder.i = true;
        builder.o = new PersonalCenterDisplayer();
        builder.m = true;
        builder.a();

        initViews();
    }

    public PersonalCenterInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // 构建图片显示参数，结果未被保存
        c.b_2 builder = new c.b_2();
        builder.h = true;
        builder.i = true;
        builder.o = new PersonalCenterDisplayer();
        builder.m = true;
        builder.a();

        initViews();
    }


    public void setProvider(PersonalCenterPresenter provider) {
    }


    /**
     * Checks every model against types 7, 6, 5 and 0; a model of any other type is ignored. A
     * later model of the same type replaces an earlier one, so the last one wins. For example,
     * types [0, 7, 7] show the fourth and first tags, and the first tag ends up bound to the
     * second type-7 model. Slots whose type is absent keep their earlier state. The list must not
     * be null, or the loop throws.
     */
    public void setTagData(List<PersonalHeadTagModel> mTagDatas) {
        // Login state is read once and passed to every bindData call in this pass.
        boolean isLogin = AccountManager.getInstance().isLogin();
        /**
         * 按类型 7、6、5、0 依次填充四个标签
         */
        for (PersonalHeadTagModel model : mTagDatas) {
            if (7 == model.type) {
                firstTagData = model;
                // The model is stored even when the tag view is missing, so onClick still has data
                // for that slot.
                if (null != firstTag) {
                    firstTag.setVisibility(View.VISIBLE);
                    firstTag.bindData(model, isLogin);
                }
            }
            if (6 == model.type) {
                secondTagData = model;
                if (null != secondTag) {
                    secondTag.setVisibility(View.VISIBLE);
                    secondTag.bindData(model, isLogin);
                }
            }
            if (5 == model.type) {
                thirdTagData = model;
                if (null != thirdTag) {
                    thirdTag.setVisibility(View.VISIBLE);
                    thirdTag.bindData(model, isLogin);
                }
            }
            if (0 == model.type) {
                fourthTagData = model;
                if (null != fourthTag) {
                    fourthTag.setVisibility(View.VISIBLE);
                    fourthTag.bindData(model, isLogin);
                }
            }
        }
    }


    public void initViews() {
        // Inflated with this view as the root, so the findViewById calls below search the new
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.personal_center_info_layout,this);

        headerArea = findViewById(R.id.pf_header_area);
        avatarImage = (NiceImageView) findViewById(R.id.pf_avatar_image);
        ImageView avatarBorderImage = (ImageView) findViewById(R.id.pf_avatar_border);
        this.nameText = (TextView) findViewById(R.id.pf_name_text);
        this.signInTag = (PersonalCenterSignInTag) findViewById(R.id.pf_sign_tag);
        this.firstTag = (PersonalHeadTag)findViewById(R.id.pf_first_tag);
        this.secondTag = (PersonalHeadTag)findViewById(R.id.pf_second_tag);
        this.thirdTag = (PersonalHeadTag)findViewById(R.id.pf_third_tag);
        this.fourthTag = (PersonalHeadTag)findViewById(R.id.pf_fourth_tag);

        // Each tag stays hidden until setTagData binds a model of the matching type.
        firstTag.setVisibility(View.GONE);
        secondTag.setVisibility(View.GONE);
        thirdTag.setVisibility(View.GONE);
        fourthTag.setVisibility(View.GONE);

        // All of these share one listener; onClick tells them apart by view id.
        avatarImage.setOnClickListener(this);
        nameText.setOnClickListener(this);
        findViewById(R.id.pf_modify_info).setOnClickListener(this);
        headerArea.setOnClickListener(this);
        firstTag.setOnClickListener(this);
        secondTag.setOnClickListener(this);
        thirdTag.setOnClickListener(this);
        fourthTag.setOnClickListener(this);


    }


    private void setImageColorFilter(Drawable drawable) {
       ColorFilterUtils.setColorFilter(drawable);
    }
    /**
     * The flag works inversely on the sign-in tag: false shows it and true hides it.
     */
    public void setSignViewNeedShow(boolean flag) {
        if (!flag) {
            signInTag.setVisibility(View.VISIBLE);
        } else {
            signInTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id ==R.id.pf_avatar_image || id ==R.id.pf_name_text || id ==R.id.pf_header_area) {

        } else if (id ==R.id.pf_first_tag) {
            // Each tag passes the model that setTagData last stored for its slot, or null if none
            // has been stored.
            setClick(firstTagData);
        } else if (id ==R.id.pf_second_tag) {
            setClick(secondTagData);
        } else if (id ==R.id.pf_third_tag) {
            setClick(thirdTagData);
        } else if (id ==R.id.pf_fourth_tag) {
            setClick(fourthTagData);
        }
    }

    public void setClick(PersonalHeadTagModel data) {

    }
}
