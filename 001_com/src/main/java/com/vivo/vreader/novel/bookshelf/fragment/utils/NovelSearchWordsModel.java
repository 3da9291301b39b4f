/*
 * Drives a rotating search-box hint from a list of carousel words. updateCarouselWordData enables
 * the carousel only when at least carouselWordCount words arrive. A CountDownUtil then fires after
 * countDownInterval ms, and each finish builds a new hint, sends it to the listeners and restarts
 * the countdown. A hint is one or two words taken cyclically from carouselWords through the
 * two-slot pendingWords buffer, and a word not shown stays pending for the next hint. Calls to
 * startCountDown and addListener made before the data arrives depend on isWaitStart.
 */
package com.vivo.vreader.novel.bookshelf.fragment.utils;

import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.ui.module.search.model.NovelHotSearchGson.WordBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NovelSearchWordsModel implements CountDownUtil.CountDownListener {

    /**
     * Walks carouselWords. It is reset when the data changes and when exhausted, and stays null
     * until the first accepted update, which addText needs.
     */
    public Iterator<WordBean> carouselIterator;

    /**
     * Width limit for the measured hint. It starts high enough that nothing is trimmed until
     * updateMaxWidth lowers it.
     */
    public int maxWidth = 10000;

    /**
     * Copied into CountDownUtil by the constructor, so later changes to this field do not reach
     * the timer.
     */
    public long countDownInterval = 10000;
    /**
     * Set only by updateCarouselWordData; true once a long enough list has arrived.
     */
    public boolean isEnable = false;
    /**
     * Each accepted update keeps exactly this many words.
     */
    public int carouselWordCount = 22;
    public List<HintListener> listeners = new ArrayList<>();
    public CountDownUtil countDownUtil;
    /**
     * Lets updateMaxWidth build the first hint only once.
     */
    public boolean isFirstUpdate = true;
    /**
     * Set when a start is requested before data exists; updateCarouselWordData then starts the
     * timer.
     */
    public boolean isWaitStart = false;
    public StringBuilder hintWord = new StringBuilder(DEFAULT_HINT);
    public String lastHintWord = DEFAULT_HINT;
    /**
     * Replaced only by a list of at least 6 words.
     */
    public List<WordBean> searchWords = new ArrayList<>();
    public List<WordBean> carouselWords = new ArrayList<>();
    /**
     * The words making up the current hintWord.
     */
    public List<WordBean> shownWords = new ArrayList<>();
    public List<WordBean> pendingWords = new ArrayList<>();

    /**
     * The holder class is initialized on first access of INSTANCE, so the JVM creates the
     * singleton lazily and only once.
     */
    public static class SingletonHolder {

        public static final NovelSearchWordsModel INSTANCE = new NovelSearchWordsModel();
    }

    public interface HintListener {
        void onHintChanged(String str, boolean z);

        void onHintSwitched(String str, String str2);
    }

    public static final String DEFAULT_HINT = SkinHelper.getString(R.string.novel_hot_search_box_hint_bookstore);

    public NovelSearchWordsModel() {
        this.lastHintWord = DEFAULT_HINT;
        // This model is the timer's listener, so each finish calls back into onFinish here.
        this.countDownUtil = new CountDownUtil(this.countDownInterval, this);
    }

    /**
     * Appends i words to pendingWords and wraps to the first carousel word when the iterator runs
     * out; with 22 words, the word after the 22nd is the 1st again.
     */
    public final void addText(int i) {
        VivoLog.info("NOVEL_NovelSearchWordsModel", "addText() num: " + i);
        for (int i2 = 0; i2 < i; i2++) {
            if (!this.carouselIterator.hasNext()) {
                this.carouselIterator = this.carouselWords.iterator();
            }
            this.pendingWords.add(this.carouselIterator.next());
        }
    }

    @Override
    public void onFinish() {
        VivoLog.info("NOVEL_NovelSearchWordsModel", "onFinish()");
        // Builds the next hint before notifying; false marks this as a timer-driven change.
        updateHintText();
        if (this.listeners.size() > 0) {
            for (int i = 0; i < this.listeners.size(); i++) {
                this.listeners.get(i).onHintChanged(this.hintWord.toString(), false);
            }
            // restart the countdown unless it is idle
            CountDownUtil countDownUtil = this.countDownUtil;
            VivoLog.info("NOVEL_CountDownUtil", "reStart()");
            // A finished timer is in state 4, so this branch schedules another full
            // countDownInterval and calls onRestart. Only an idle timer is left alone.
            if (countDownUtil.state != 0) {
                countDownUtil.state = 1;
                countDownUtil.listener.onRestart();
                countDownUtil.removeMessages(1);
                countDownUtil.remainTime = countDownUtil.millisInFuture;
                countDownUtil.startTime = SystemClock.elapsedRealtime();
                countDownUtil.sendEmptyMessageDelayed(1, countDownUtil.millisInFuture);
            }
            return;
        }
        // With no listeners the countdown is not rescheduled.
        this.countDownUtil.stop();
    }

    public String getHintText() {
        VivoLog.info("NOVEL_NovelSearchWordsModel", "getHintText():");
        return this.hintWord.toString();
    }

    public void pause() {
        VivoLog.error("NOVEL_NovelSearchWordsModel", "isWaitStart=" + this.isWaitStart);
        // Clearing isWaitStart drops a start requested before the data came. Only a running timer
        // is held; 10000 ms paused after 3000 keeps 7000.
        this.isWaitStart = false;
        if (this.isEnable) {
            // pause a running countdown and keep the remaining time
            CountDownUtil countDownUtil = this.countDownUtil;
            VivoLog.info("NOVEL_CountDownUtil", "pause()");
            if (countDownUtil.state == 1) {
                countDownUtil.state = 2;
                countDownUtil.listener.onPause();
                countDownUtil.remainTime -= SystemClock.elapsedRealtime() - countDownUtil.startTime;
                countDownUtil.removeMessages(1);
            }
        }
    }

    /**
     * Continues a countdown held by pause with the time it had left.
     */
    public void resume() {
        if (this.isEnable) {
            this.countDownUtil.resume();
        }
    }

    /**
     * Adds j to the duration for good: with 10000 ms and j of 5000, this run and every later
     * restart from onFinish last 15000 ms. The state becomes running whatever it was, and
     * onRestart is not called.
     */
    public void restartWithDelay(long j) {
        if (this.isEnable) {
            // restart the countdown with its duration extended by the given time
            CountDownUtil countDownUtil = this.countDownUtil;
            VivoLog.info("NOVEL_CountDownUtil", "reStartAndOverTime()");
            countDownUtil.state = 1;
            countDownUtil.removeMessages(1);
            countDownUtil.millisInFuture = countDownUtil.millisInFuture + j;
            countDownUtil.remainTime = countDownUtil.millisInFuture;
            countDownUtil.startTime = SystemClock.elapsedRealtime();
            countDownUtil.sendEmptyMessageDelayed(1, countDownUtil.millisInFuture);
        }
    }

    public void addListener(HintListener hintListener) {
        if (hintListener == null) {
            return;
        }
        // Accepted only once the carousel is enabled or a start is pending, and only once per
        // listener. Earlier calls are ignored, not queued.
        if ((this.isEnable || this.isWaitStart) && !this.listeners.contains(hintListener)) {
            this.listeners.add(hintListener);
        }
    }

    public void notifyListeners(String str, String str2) {
        // Both the old and the new text must be non-empty, or no listener hears of the switch.
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2) && this.listeners.size() > 0) {
            for (int i = 0; i < this.listeners.size(); i++) {
                this.listeners.get(i).onHintSwitched(str, str2);
            }
        }
    }

    public void updateMaxWidth(int i) {
        // Keeps the smallest value seen minus 90, so calls with 700 then 900 leave maxWidth at
        // 610.
        int i2 = i - 90;
        if (i2 < this.maxWidth) {
            this.maxWidth = i2;
        }
        // The first hint is built as soon as both the words and a width are known.
        if (!this.carouselWords.isEmpty() && this.isFirstUpdate) {
            updateHintText();
            this.isFirstUpdate = false;
        }
    }

    public void startCountDown() {
        VivoLog.error("NOVEL_NovelSearchWordsModel", "startCountDown ,mIsEnable =" + this.isEnable);
        // CountDownUtil.start acts only on an idle timer.
        if (this.isEnable) {
            this.countDownUtil.start();
            return;
        }
        this.isWaitStart = true;
    }

    public void removeListener(HintListener hintListener) {
        if (hintListener == null) {
            return;
        }
        // Removal takes effect whether or not the carousel is enabled.
        if (this.listeners.contains(hintListener)) {
            this.listeners.remove(hintListener);
        }
    }

    public void updateAndNotify(boolean z) {
        VivoLog.info("NOVEL_NovelSearchWordsModel", "updateAndNotify()");
        if (this.isEnable) {
            updateHintText();
            if (this.listeners.size() > 0) {
                for (int i = 0; i < this.listeners.size(); i++) {
                    this.listeners.get(i).onHintChanged(this.hintWord.toString(), z);
                }
            }
        }
    }

    public void updateCarouselWordData(List<WordBean> list) {
        VivoLog.info("NOVEL_NovelSearchWordsModel", "updateCarouselWordData(): list=" + list);
        // A list shorter than 22 disables the carousel but leaves the old words in place, and a
        // longer one is cut to its first 22.
        if (list.isEmpty() || list.size() < this.carouselWordCount) {
            this.isEnable = false;
            return;
        }
        this.isEnable = true;
        this.carouselWords.clear();
        this.pendingWords.clear();
        this.carouselWords.addAll(list.subList(0, this.carouselWordCount));
        // Rebuilt after the list changes so that addText walks the new words.
        this.carouselIterator = this.carouselWords.iterator();
        if (this.isWaitStart) {
            startCountDown();
        }
    }

    public void updateHintText() {
        VivoLog.info("NOVEL_NovelSearchWordsModel", "updateHintText():");
        VivoLog.info("NOVEL_NovelSearchWordsModel", "checkAndFillHintTexts():");
        // Refills the buffer to two: a leftover single word gets one partner, and an empty or
        // overfull buffer is replaced with two fresh words.
        int size = this.pendingWords.size();
        if (size == 0) {
            addText(2);
        } else if (size != 1) {
            this.pendingWords.clear();
            addText(2);
        } else {
            addText(1);
        }
        VivoLog.info("NOVEL_NovelSearchWordsModel", "spliceAndReturnWords():");
        this.lastHintWord = this.hintWord.toString();
        this.hintWord.setLength(0);
        this.shownWords.clear();
        // A type 1 word in either slot is shown alone and leaves the buffer, and the other word
        // waits. Without one, both words are joined with " | ".
        if (this.pendingWords.size() == 2 && this.pendingWords.get(0).type == 1) {
            this.hintWord.append(this.pendingWords.get(0).word);
            this.shownWords.add(this.pendingWords.get(0));
            List<WordBean> list = this.pendingWords;
            list.remove(list.get(0));
        } else if (this.pendingWords.size() == 2 && this.pendingWords.get(1).type == 1) {
            this.hintWord.append(this.pendingWords.get(1).word);
            this.shownWords.add(this.pendingWords.get(1));
            List<WordBean> list2 = this.pendingWords;
            list2.remove(list2.get(1));
        } else {
            int size2 = this.pendingWords.size();
            if (size2 == 1) {
                this.hintWord.append(this.pendingWords.get(0).word);
            } else if (size2 == 2) {
                this.hintWord.append(this.pendingWords.get(0).word).append(" | ").append(this.pendingWords.get(1).word);
            }
        }
        // If the text at the textsize15 dimension is wider than maxWidth, a pair falls back to its
        // longer word, the first on a tie. For example, pending ["ab", "cde"] shows "cde" and
        // keeps "ab" pending.
        int i = this.maxWidth;
        Paint paint = new Paint();
        paint.setTextSize(SkinHelper.getDimension(R.dimen.textsize15));
        float measureText = paint.measureText(this.hintWord.toString());
        VivoLog.info("NOVEL_NovelSearchWordsModel", " measureWidthAndCheckWords: width: " + i + " mHintWord:" + this.hintWord.toString() + " textWidth: " + measureText);
        if (measureText > i) {
            if (this.pendingWords.size() == 2) {
                this.hintWord.setLength(0);
                if (this.pendingWords.get(0).word.length() >= this.pendingWords.get(1).word.length()) {
                    this.hintWord.append(this.pendingWords.get(0).word);
                    this.shownWords.add(this.pendingWords.get(0));
                    this.pendingWords.remove(0);
                } else {
                    this.hintWord.append(this.pendingWords.get(1).word);
                    this.shownWords.add(this.pendingWords.get(1));
                    this.pendingWords.remove(1);
                }
            } else if (this.pendingWords.size() == 1 && this.shownWords.isEmpty()) {
                this.hintWord.setLength(0);
                this.hintWord.append(this.pendingWords.get(0).word);
                this.shownWords.add(this.pendingWords.get(0));
                this.pendingWords.remove(0);
            }
            StringBuilder t2 = new StringBuilder(" measureWidthAndCheckWords: 长度不够展示单词 mHintWord: ");
            t2.append((Object) this.hintWord);
            VivoLog.info("NOVEL_NovelSearchWordsModel", t2.toString());
            return;
        }
        // The hint fits: a shown pair moves wholly into shownWords and empties the buffer, while a
        // single shown word leaves its partner pending.
        if (this.pendingWords.size() == 1) {
            this.pendingWords.remove(this.shownWords.get(0));
        } else if (this.pendingWords.size() == 2) {
            this.shownWords.addAll(this.pendingWords);
            this.pendingWords.clear();
        }
    }

    public void updateSearchWordData(List<WordBean> list) {
        VivoLog.info("NOVEL_NovelSearchWordsModel", "updateSearchWordData():");
        // Fewer than 6 words leave the stored list unchanged.
        if (list.isEmpty() || list.size() < 6) {
            return;
        }
        this.searchWords.clear();
        this.searchWords.addAll(list);
    }

    /**
     * Timer callbacks other than onFinish need no action in this model.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
