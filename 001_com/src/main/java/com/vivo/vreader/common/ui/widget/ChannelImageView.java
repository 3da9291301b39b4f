/*
 * Image-based channel tab that stores four picture URLs (selected and unselected, each for day and
 * night skin) and loads whichever one matches the current state into itself. Callers set the URLs
 * through the setters, then call refreshPic with the selection state. refreshPic reads the
 * night-mode flag and hands one URL to loadPic, which decodes it through Glide at a fixed icon
 * size. applyDimens runs from each constructor and again from setPendent, reading a different set
 * of dimension resources depending on the pendent flag.
 */
package com.vivo.vreader.common.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.DimenResources;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.skin.skin.SkinState;

/**频道图像tab，封装图片地址*/
@SuppressLint("AppCompatCustomView")
public class ChannelImageView extends ImageView {

    /**
     * Requested decode size for loaded icons, 36dp in each direction. Both values are converted
     * once at construction using the core context.
     */
    public int iconWidth = NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 36F), iconHeight = NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 36F);
    public String chosenPicUrl;
    public String nightPicUrl;
    public String nightUnPicUrl;
    public String unChosenPicUrl;
    /**
     * Kept from the last applyDimens call so setPendent can rerun applyDimens without being passed
     * a context.
     */
    public Context context;
    /**
     * Chooses which set of dimension resources applyDimens reads. It is false until setPendent
     * changes it.
     */
    public boolean pendent = false;

    public ChannelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDimens(context);
    }

    public void applyDimens(Context context){
        this.context = context;

        if(!pendent){
            int texamRightMargin = context.getResources().getDimensionPixelOffset(DimenResources.margin49);
            int texamTopMargin = context.getResources().getDimensionPixelOffset(DimenResources.margin30);

            int imgExamHeight = context.getResources().getDimensionPixelOffset(DimenResources.margin49);
            int imgExamWidth = context.getResources().getDimensionPixelOffset(DimenResources.margin30);
        }else {
            int imgLimitWidth = context.getResources().getDimensionPixelOffset(DimenResources.margin53);
            int imgLimitHeight = context.getResources().getDimensionPixelOffset(DimenResources.margin33);
            int imgLimitTopMargin = context.getResources().getDimensionPixelOffset(DimenResources.margin49);
            int imgLimitLeftMargin = context.getResources().getDimensionPixelOffset(DimenResources.margin31);
        }

    }
    public ChannelImageView(Context context, AttributeSet attrs,
                            int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        applyDimens(context);
    }

    public String getmChosenPicUrl(){
        return chosenPicUrl;
    }

    public String getmNightPicUrl(){
        return nightPicUrl;
    }

    public String getmNightUnPicUrl(){
        return nightUnPicUrl;
    }

    public String getmUnChosenPicUrl(){
        return unChosenPicUrl;
    }

    /**
     * Loads the URL as a bitmap, caches the source data on disk, and scales it to iconWidth by
     * iconHeight before setting it on this view. The request is tied to the core context, not to
     * this view's context.
     */
    public final void loadPic(String url) {
        Glide.with(AdSdkUtils.getCoreContext())
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .override(iconWidth, iconHeight)
                .into(this);
    }

    public void refreshPic( boolean isChosen){
        // Skips loading entirely when the view's context is no longer alive.
        if (!AdSdkUtils.isContextAlive(getContext())) {
            return;
        }
        // Picks one of four URLs: selected at night uses nightPicUrl, selected by day uses
        // chosenPicUrl, unselected at night uses nightUnPicUrl, and unselected by day uses
        // unChosenPicUrl. If the chosen URL is null nothing is loaded, so the previous image stays
        // on screen.
        if(isChosen){//选中
            if(SkinState.isNightMode()){
                if(nightPicUrl!=null){
                    loadPic(nightPicUrl);
                }
            }else {
                if(chosenPicUrl!=null){
                    loadPic(chosenPicUrl);
                }
            }
        } else {//非选中
            if (SkinState.isNightMode()) {
                if (nightUnPicUrl != null) {
                    loadPic(nightUnPicUrl);
                }
            } else {
                if (unChosenPicUrl != null) {
                    loadPic(unChosenPicUrl);
                }
            }
        }
    }

    public void setmChosenPicUrl(String chosenPicUrl) {
        this.chosenPicUrl = chosenPicUrl;
    }

    public void setmIsShowPic(boolean mIsShowPic) {
    }

    public void setmNightPicUrl(String nightPicUrl) {
        this.nightPicUrl = nightPicUrl;
    }

    public void setmNightUnPicUrl(String nightUnPicUrl) {
        this.nightUnPicUrl = nightUnPicUrl;
    }

    public void setmUnChosenPicUrl(String unChosenPicUrl) {
        this.unChosenPicUrl = unChosenPicUrl;
    }

    public void setPendent(boolean pendent){
        this.pendent = pendent;

        // Rereads the dimensions for the new mode, using the context stored by the constructor's
        // applyDimens call.
        applyDimens(context);
    }
}
