/*
 * Holds the vote state shared through the InstanceHolder singleton (the latest vote config, the
 * popup config and the current ticket count) and sends the three vote requests. requestVoteData is
 * static and hands only usable vote data to its caller. requestConfig and requestTakeTicket run on
 * a background thread and update the singleton's state. Both paths in this class that change the
 * ticket count post it on the EventBus as a TicketNumEvent, and a fetched config with
 * obtainFreeTicket set chains directly into a free-ticket claim.
 */
package com.vivo.vreader.novel.vote;

import com.vivo.vreader.common.utils.JsonUtils;
import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.utils.RequestParams;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BookVoteModel {
    /**
     * Read from resources once, when the class is first initialized.
     */
    public static final int VOTE_HEIGHT = SkinHelper.getDimensionPixelSize(R.dimen.module_novel_reader_chapter_vote_height);
    // 月票弹窗配置
    public VotingConfigBean votingConfig;
    // 月票数据配置
    public BookVoteConfigBean voteConfig;
    // 当前月票数目
    public int currentNum;

    public static class InstanceHolder {
        /**
         * The holder class defers creating the instance until INSTANCE is first read, and JVM
         * class initialization makes that creation happen once.
         */
        public static final BookVoteModel INSTANCE = new BookVoteModel();
    }

    public static void requestVoteData(String bookId, BaseNetResult<BookVoteDataBean> callback) {
        JSONObject json = NovelUtils.buildUserJson();
        try {
            // If putting bookId fails, the error is only printed and the request is still sent
            // without it.
            json.put("bookId", bookId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetRequester.NetRequest builder = NetRequester.newRequest();
        BaseNetResult responseClass = new BaseNetResult<BookVoteDataBean>() {
            @ThreadModeBinding(threadMode = ThreadMode.MAIN)
            @Override
            public void onError(int errCode, String errText) {
                // Errors show a toast and are not passed to the caller's callback.
                ToastUtils.showToast(SkinHelper.getString(R.string.novel_net_error_toast));
            }

            @ThreadModeBinding(threadMode = ThreadMode.MAIN)
            @Override
            public void onSuccess(BookVoteDataBean response) {
                final BookVoteDataBean resultBean = response;
                if (resultBean != null) {
                    // Only a zero code with data reaches the caller. A null response is dropped
                    // silently, and any other reply logs and toasts its msg.
                    if (resultBean.code == 0 && resultBean.data != null) {
                        // 书籍下架不支持投票
                        if (resultBean.data.status == 2) {
                            ToastUtils.showToast(SkinHelper.getString(R.string.novel_book_off_shelf_nonsupport_vote_toast));
                            return;
                        }
                        callback.onSuccess(resultBean);
                        return;
                    }
                    VivoLog.debug("NOVEL_NovelBookVoteModel", "onSuccess: request fail");
                    ToastUtils.showToast(resultBean.msg);
                }
            }
        };
        builder.requestType = 200;
        builder.url = "https://api.reader.example/vreader/book/vote/data.do";
        builder.body = json.toString();
        builder.callback.callback = responseClass;
        builder.execute();
    }

    public static void setPageFlag(List<TextPage> pageList, int flag) {
        // A null or empty list leaves nothing to write; otherwise flag goes into each page's
        // lineCount.
        if (GeneralUtils.isListEmpty(pageList)) {
            return;
        }
        for (TextPage textPage : pageList) {
            textPage.lineCount = flag;
        }
    }

    public boolean hasDeepLink() {
        // True only when a popup config exists and its deep link is non-empty;
        // BookCommentVoteCallback skips the comment query in that case.
        return votingConfig != null && !TextUtils.isEmpty(votingConfig.getDeepLink());
    }

    public boolean isVotingBonusDay() {
        // Today comes from TimeSource rather than the system clock, so with votingBonusDays [1, 7]
        // this returns true on Sunday and Saturday. voteConfig.data cannot be null here because
        // onRequestConfigSuccess stores only configs with data.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeSource.INSTANCE.now());
        int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return voteConfig != null &&
                !GeneralUtils.isListEmpty(voteConfig.data.votingBonusDays) &&
                voteConfig.data.votingBonusDays.contains(currentDayOfWeek);
    }

    // 获取投票配置
    public void requestConfig() {
        // Builds and sends the config request on a background thread; a failure while adding
        // security params is logged and the request is still sent.
        ThreadManager.getInstance().runOnBackground(new Runnable() {
            @Override
            public void run() {
                JSONObject baseJson = NovelUtils.buildUserJson();

                try {
                    RequestParams.addSecurityParams(baseJson);
                } catch (Exception e) {
                    VivoLog.error("NOVEL_NovelBookVoteModel", "requestConfig: exception " + e.getMessage());
                }

                NetRequester.NetRequest builder = NetRequester.newRequest();
                BaseNetResult responseClass = new BaseNetResult<BookVoteConfigBean>() {

                    @Override
                    public void onSuccess(BookVoteConfigBean response) {
                        BookVoteConfigBean rbean = response;
                        // Stored first so that voteConfig and currentNum are up to date before any
                        // free-ticket claim starts; errors from this request are ignored.
                        BookVoteModel.this.onRequestConfigSuccess(rbean);
                        if (rbean != null && rbean.code == 0 && rbean.data != null) {
                            // 首次是否可领取免费票
                            if (rbean.data.obtainFreeTicket) {
                                // The claim uses scene "2", empty task and book ids and ticketNum
                                // 0, so no ticketNum field is sent; the result goes to a
                                // BookVoteFreeTicketCallback.
                                BookVoteModel.this.requestTakeTicket("", "", "2", 0, new BookVoteFreeTicketCallback(BookVoteModel.this));
                            }
                        }
                    }

                    @Override
                    public void onError(int errCode, String errText) {

                    }
                };
                builder.requestType = 200;
                builder.url = "https://api.reader.example/vreader/book/vote/conf.do";
                builder.body = baseJson.toString();
                builder.callback.callback = responseClass;
                builder.execute();
            }
        });
    }

    /**
     * The vote config the H5 page sends (the same JSON as the config request's answer); kept as
     * onRequestConfigSuccess keeps a requested one.
     */
    public void updateVoteConfig(String json) {
        // If parsing yields null, onRequestConfigSuccess ignores it and the stored config stays as
        // it was.
        onRequestConfigSuccess(JsonUtils.fromJsonString(json, BookVoteConfigBean.class));
    }

    private void onRequestConfigSuccess(BookVoteConfigBean response) {
        // A reply with a non-zero code or no data keeps the previous config and count.
        if (response != null && response.code == 0 && response.data != null) {
            this.voteConfig = response;
            updateCurrentNum(response.data.totalTicket);
        }
    }

    // 领取月票
    public void requestTakeTicket(String taskId, String bookId, String scene, int ticketNum, final BaseNetResult<BookVotePutBean> callback) {
        // The request body carries scene, taskId and bookId, plus ticketNum as a string only when
        // it is non-zero (for example 5 becomes "5"). A failure while filling the body is logged
        // and the request still goes out.
        ThreadManager.getInstance().runOnBackground(new Runnable() {
            @Override
            public void run() {
                JSONObject baseJson = NovelUtils.buildUserJson();
                try {
                    baseJson.put("scene", scene);
                    baseJson.put("taskId", taskId);
                    baseJson.put("bookId", bookId);
                    if (ticketNum != 0) {
                        baseJson.put("ticketNum", String.valueOf(ticketNum));
                    }
                    RequestParams.addSecurityParams(baseJson);
                } catch (Exception e) {
                    VivoLog.error("NOVEL_NovelBookVoteModel", "requestTakeTicketUrl: exception " + e.getMessage());
                }
                NetRequester.NetRequest builder = NetRequester.newRequest();
                BaseNetResult responseClass = new BaseNetResult<BookVotePutBean>() {
                    @ThreadModeBinding(threadMode = ThreadMode.MAIN)
                    @Override
                    public void onSuccess(BookVotePutBean response) {
                        final BookVotePutBean resultBean = response;
                        // The caller always hears the reply first, whatever its code; only code 0
                        // or 21003 with data then updates currentNum and posts the event.
                        callback.onSuccess(resultBean);
                        if (resultBean != null && (resultBean.code == 0 || resultBean.code == 21003) && resultBean.data != null) {
                            currentNum = resultBean.data.currentNum;
                            EventBus.getDefault().post(new TicketNumEvent(currentNum));
                        }
                    }

                    @ThreadModeBinding(threadMode = ThreadMode.MAIN)
                    @Override
                    public void onError(int errCode, String errText) {
                        callback.onError(errCode, errText);
                    }

                };
                builder.requestType = 200;
                builder.url = "https://api.reader.example/vreader/book/vote/obtain.do";
                builder.body = baseJson.toString();
                builder.callback.callback = responseClass;
                builder.execute();
            }
        });
    }

    public void updateCurrentNum(int currentNum) {
        this.currentNum = currentNum;
        // Posted on every call, even when the count is unchanged.
        EventBus.getDefault().post(new TicketNumEvent(this.currentNum));
    }
}
