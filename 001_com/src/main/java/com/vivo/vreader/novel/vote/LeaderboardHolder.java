/*
 * Binds a book's vote data into a panel that shows the user's own rank and up to three top voters,
 * and opens the full ranking page on click. initViews looks up the child views and sets the click
 * handler, and bindData fills them from a BookVoteDataBean.Data, which it keeps so
 * RankGradientTask can read the rank later. A rank from 1 to 3 gets a padded bold italic number
 * with a gradient posted to run after layout; any other rank shows plain not-featured text. The
 * background image depends on whether the leaderboard is empty, and night mode adds a backdrop.
 */
package com.vivo.vreader.novel.vote;

import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.common.glide.ImageReport.RoundedCornerTransformation;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.novel.bookshelf.activity.NovelJumpUtils;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.utils.SafeClickListener;

import java.util.HashMap;
import java.util.List;

public class LeaderboardHolder extends PrimaryPresenter {
    public ImageView backgroundView;
    public TextView rankNumberText;

    public View firstUserLayout;
    public ImageView firstUserIcon;
    public ImageView firstUserAdorn;
    public TextView firstUserName;

    public View secondUserLayout;
    public ImageView secondUserIcon;
    public ImageView secondUserAdorn;
    public TextView secondUserName;

    public View thirdUserLayout;
    public ImageView thirdUserIcon;
    public ImageView thirdUserAdorn;
    public TextView thirdUserName;

    /**
     * The last bound data; RankGradientTask reads its rank when the posted task runs, so a rebind
     * before then changes the gradient used.
     */
    public BookVoteDataBean.Data voteData;

    /**
     * Both are appended to the ranking page link when the panel is clicked.
     */
    public String bookId;
    public String bookName;

    public LeaderboardHolder(View view, String bookId, String bookName) {
        super(view);
        this.bookId = bookId;
        this.bookName = bookName;
    }

    @Override
    public void bindData(Object object) {
        if (!(object instanceof BookVoteDataBean.Data)) {
            // Anything other than vote data, including null, leaves the views as they were.
            return;
        }
        voteData = (BookVoteDataBean.Data) object;

        // 排名数据
        if (voteData.rank > 0 && voteData.rank <= 3) {
            // 粗斜体
            rankNumberText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
            rankNumberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SkinHelper.getDimension(R.dimen.novel_textsize18));
            // 排名补足两位
            String rankString = String.valueOf(voteData.rank);
            // Example: rank 3 becomes "03 ".
            if (rankString.length() == 1) {
                rankString = "0" + rankString;
            }
            // 结尾补一个空格
            rankString += " ";
            // The gradient needs the text's measured width, so it is posted to run after the view
            // lays out the new text.
            rankNumberText.setText(rankString);
            // 渐变色
            rankNumberText.post(new RankGradientTask(this));
        } else {
            // 未上榜
            rankNumberText.getPaint().setShader(null);
            // The shader is cleared because an earlier bind with rank 1 to 3 may have left a
            // gradient on this same paint; rank 0, a negative rank or one above 3 all land here.
            rankNumberText.setText(SkinHelper.getString(R.string.novel_vote_do_not_feature));
            rankNumberText.setTypeface(Typeface.DEFAULT);
            rankNumberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SkinHelper.getDimension(R.dimen.novel_textsize12));
            rankNumberText.setTextColor(SkinHelper.getColor(R.color.novel_vote_dialog_my_ranking_color));
        }

        // 榜单数据
        firstUserLayout.setVisibility(View.GONE);
        secondUserLayout.setVisibility(View.GONE);
        thirdUserLayout.setVisibility(View.GONE);

        // All rows were hidden just above, so each is shown only when the list has an entry for
        // it. Two entries show first and second and leave third hidden, and a rebind with a
        // shorter list leaves no stale row.
        List<BookVoteDataBean.Data.UserInfo> leaderboardList = voteData.leaderboardList;
        if (!GeneralUtils.isListEmpty(leaderboardList)) {
            // 有榜单数据
            firstUserLayout.setVisibility(View.VISIBLE);
            BookVoteDataBean.Data.UserInfo firstUserInfo = leaderboardList.get(0);
            firstUserName.setText(NovelUtils.ellipsizeText(4, firstUserInfo.nickName));
            loadUserIcon(firstUserIcon, firstUserInfo.icon);
            firstUserAdorn.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_vote_dialog_top3_first_dec));

            if (leaderboardList.size() >= 2) {
                secondUserLayout.setVisibility(View.VISIBLE);
                BookVoteDataBean.Data.UserInfo secondUserInfo = leaderboardList.get(1);
                secondUserName.setText(NovelUtils.ellipsizeText(4, secondUserInfo.nickName));
                loadUserIcon(secondUserIcon, secondUserInfo.icon);
                secondUserAdorn.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_vote_dialog_top3_second_dec));

                if (leaderboardList.size() >= 3) {
                    thirdUserLayout.setVisibility(View.VISIBLE);
                    BookVoteDataBean.Data.UserInfo thirdUserInfo = leaderboardList.get(2);
                    thirdUserName.setText(NovelUtils.ellipsizeText(4, thirdUserInfo.nickName));
                    loadUserIcon(thirdUserIcon, thirdUserInfo.icon);
                    thirdUserAdorn.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_vote_dialog_top3_third_dec));
                }
            }
        }

        // 背景图
        if (GeneralUtils.isListEmpty(voteData.leaderboardList)) {
            // A null or empty list picks the vacant-position image, and any entries pick the
            // normal one.
            backgroundView.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_vote_top3_vacant_position_bg));
        } else {
            backgroundView.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_vote_top3_normal_bg));
        }
        // 夜间背景
        if (SkinState.isNightMode()) {
            // Night mode adds a backdrop behind the image; day mode removes it, so switching back
            // leaves none.
            backgroundView.setBackground(SkinHelper.getDrawable(R.drawable.vote_dialog_top3_layout_bg));
        } else {
            backgroundView.setBackground(null);
        }
    }

    @Override
    public void initViews(View view) {
        // Each findView result is cast to its widget type, so the layout needs these ids on views
        // of matching types.
        backgroundView = (ImageView) findView(R.id.iv_view_bg);

        rankNumberText = (TextView) findView(R.id.my_ranking_number);

        firstUserLayout = findView(R.id.first_user_layout);
        firstUserIcon = (ImageView) findView(R.id.first_user_icon);
        firstUserAdorn = (ImageView) findView(R.id.first_user_icon_adorn);
        firstUserName = (TextView) findView(R.id.first_user_name);

        secondUserLayout = findView(R.id.second_user_layout);
        secondUserIcon = (ImageView) findView(R.id.second_user_icon);
        secondUserAdorn = (ImageView) findView(R.id.second_user_icon_adorn);
        secondUserName = (TextView) findView(R.id.second_user_name);

        thirdUserLayout = findView(R.id.third_user_layout);
        thirdUserIcon = (ImageView) findView(R.id.third_user_icon);
        thirdUserAdorn = (ImageView) findView(R.id.third_user_icon_adorn);
        thirdUserName = (TextView) findView(R.id.third_user_name);

        // 点击跳转排行榜
        this.view.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Builds the ranking page link from the fixed base, appending bookId and bookName
                // only when the value is non-empty and the base does not already carry that key;
                // for example, a null bookName yields a link with just bookId.
                HashMap<String, String> params = new HashMap<>();
                params.put("bookId", bookId);
                params.put("bookName", bookName);
                // 仅追加链接中尚未带有的非空参数
                String url = "https://h5.reader.example/story/appstory/voteRank";
                if (TextUtils.isEmpty("https://h5.reader.example/story/appstory/voteRank")) {
                    url = "";
                } else if (!params.isEmpty()) {
                    try {
                        Uri uri = Uri.parse("https://h5.reader.example/story/appstory/voteRank");
                        Uri.Builder builder = uri.buildUpon();
                        for (String key : params.keySet()) {
                            String value = params.get(key);
                            if (!TextUtils.isEmpty(value) && TextUtils.isEmpty(uri.getQueryParameter(key))) {
                                builder.appendQueryParameter(key, value);
                            }
                        }
                        url = builder.build().toString();
                    } catch (Exception e) {
                        // If building fails, the error is logged and url stays the bare base link.
                        VivoLog.error("NOVEL_UrlUtils", "appendParamsIfNull ERROR = " + e);
                    }
                }
                // context comes from PrimaryPresenter; the page opens before the click is
                // reported.
                NovelJumpUtils.openNovelBook(context, url, null);

                NovelReaderUtils.reportSimpleEvent("545|003|01|216");
            }
        });
    }

    public final void loadUserIcon(ImageView imageView, String url) {
        // The default user icon serves as both placeholder and error image, so an empty or failing
        // URL still shows it; the icon is sized margin36 square with corners rounded by margin18.
        ImageLoadRequest request = new ImageLoadRequest<>();
        request.context = context;
        request.url = url;
        request.errorResId = R.drawable.novel_vote_top3_default_user_icon;
        request.placeholderResId = R.drawable.novel_vote_top3_default_user_icon;
        request.transformation = new RoundedCornerTransformation(context,
                SkinHelper.getDimensionPixelOffset(R.dimen.margin18));
        request.overrideHeight = request.overrideWidth = SkinHelper.getDimensionPixelSize(R.dimen.margin36);
        request.imageView = imageView;
        ImageLoadHelper.loadImage(request);
    }

}
