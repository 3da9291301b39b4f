/*
 * Read-aloud player screen: it shows the current article's paragraphs with the spoken one
 * highlighted, a progress bar, play/pause, previous/next, and bottom dialogs for playlist, speed,
 * countdown timer and voice. It registers itself with the DeclaimController singleton for
 * playback, article and timer callbacks in onCreate and removes them in onDestroy. Each article
 * callback stores currentArticle and calls loadArticle, which hands an ArticleLoadTask to a
 * background thread that may rebuild the paragraph adapter and then posts ScrollRunnable back to
 * the UI thread. Speed and voice choices go to SpeedController, and the countdown lives in
 * TimerController, whose countDownTimer and selectedIndex this screen reads and replaces.
 */
package com.vivo.declaim.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.browser.common.ConfigManager;
import com.vivo.vreader.novel.base.BaseSkinChangeableActivity;
import com.vivo.browser.ui.widget.dialog.DialogBuilder;
import com.vivo.vreader.dialog.DialogParams;
import com.vivo.vreader.dialog.DialogRomAttribute;
import com.vivo.browser.utils.StatusBarUtils;
import com.vivo.browser.utils.ToastUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.datareport.DataReport;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.DeviceInfo;
import com.vivo.content.base.utils.DownloadNotifyManager;
import com.vivo.content.base.utils.WindowUtils;
import com.vivo.declaim.R;
import com.vivo.declaim.audio.PlaybackListener;
import com.vivo.declaim.control.DeclaimController;
import com.vivo.declaim.control.DeclaimPlayer;
import com.vivo.declaim.control.SpeedController;
import com.vivo.vreader.declaim.data.DeclaimItem;
import com.vivo.declaim.data.db.model.DeclaimArticle;
import com.vivo.declaim.utils.DeclaimReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ReadDetailActivity extends BaseSkinChangeableActivity implements PlaybackListener, TimerController.ActivityBinder, DeclaimController.ArticleListener, DeclaimPlayer.PlaybackTimerListener {
    private static final int[] speekIcons  = new int[]{R.drawable.icon_0_5_speek, R.drawable.icon_0_75_speek, R.drawable.icon_1_speek,
            R.drawable.icon_1_25_speek, R.drawable.icon_1_5_speek, R.drawable.icon_2_speek};
    /**
     * Countdown lengths in minutes for timer options 1 to 4; timer option 0 means off, so
     * startTimer reads timerMinutes[position - 1].
     */
    public static final int[] timerMinutes  = new int[]{15,30,60,90};
    /**
     * Playback rates indexed the same way as speedIcons and the entries of speedOptionList, so one
     * position picks the label, icon and rate together; the stored speed is matched to these by
     * exact float equality.
     */
    public static final float[] speekSpeeds  = new float[]{0.5f,0.75f,1.0f,1.25f,1.5f,2};
    public ProgressBar progressBar;
    public TextView titleText;
    public RecyclerView contentList;
    public CheckBox startPauseCheck;
    public ContentAdapter contentAdapter;
    /**
     * Volatile because ArticleLoadTask reads it on a background thread while controller callbacks
     * replace it.
     */
    public volatile DeclaimArticle currentArticle;
    public RecyclerView playlistView;
    public AlertDialog playlistDialog;
    public List<DeclaimArticle> articles;
    public ImageView signOutImage, finishImage, playlistImage, timeImage, speedImage, voiceImage;
    public ImageButton preImageBtn, nextImageBtn;
    public TextView tabText, timeTextView, playListText, speekText,voiceText, playlistCountText ;
    public ArrayList<Drawable> speedIcons;
    public ArrayList<String> speedOptionList;
    public ArrayList<String> timeOptionList;
    public FrameLayout speekFrameLayout, timeFrameLayout, voiceFramLayout, playlistFrameLayout;
    public RadioButton maleRadio, femaleRadio;
    /**
     * timerIndex mirrors the chosen timer option, with 0 meaning none; serviceType is reread from
     * the declaimServiceType config value each time the voice dialog opens, and a value of 1
     * blocks the male voice.
     */
    public int timerIndex, serviceType = 0;
    public LinearLayout mainLayout;
    public RelativeLayout playBackComponents, declaim_tittle;
    /**
     * Paragraph texts of currentArticle, refreshed by ArticleLoadTask whenever it rebuilds
     * contentAdapter.
     */
    public List<String> paragraphs;
    /**
     * Rotation running on startPauseCheck while the status is loading; null when none is running.
     */
    public android.view.animation.Animation loadingAnimation;

    /**
     * Static entry points that let the listener classes open a bottom dialog on a given activity.
     */
    public static void openTimerDialog(ReadDetailActivity activity){
        activity.showTimerDialog();
    }

    public static void openVoiceDialog(ReadDetailActivity activity){
        activity.showVoiceDialog();
    }

    public static void openSpeedDialog(ReadDetailActivity activity){
        activity.showSpeedDialog();
    }

    /**
     * Converts dp using the system display metrics rather than this activity's resources and
     * truncates the result to int; at density 2.0, 15 dp gives 30 px.
     */
    public static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Cancels the loading spin and clears the field, so a second call does nothing.
     */
    public void stopLoadingAnimation(){
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
            loadingAnimation = null;
        }
    }

    /**
     * Rebuilds the playlist inside the playlist dialog from DeclaimController.articleList; it does
     * nothing until playlistView and playlistCountText have been assigned, and the work is posted
     * to the UI thread so callers need not be on it.
     */
    public final void updatePlaylistDialog() {
        if(playlistView == null ||playlistCountText == null) {
            return;
        }
        DownloadNotifyManager.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeclaimController controller = DeclaimController.getInstance();
                articles = controller.articleList;
                // An empty or missing playlist closes the whole screen, not just the dialog.
                if(articles == null || articles.size() ==0) {
                    finish();
                    return;
                }

                playlistCountText.setText("(" + articles.size() + ")");
                // A new adapter is made on each refresh; its selection follows the controller's
                // currentIndex and the list scrolls there so the playing article is visible.
                final PlaylistAdapter adapter = new PlaylistAdapter(ReadDetailActivity.this, articles);
                playlistView.setAdapter(adapter);
                adapter.selectedPosition = DeclaimController.getInstance().currentIndex;
                adapter.notifyDataSetChanged();
                playlistView.scrollToPosition(DeclaimController.getInstance().currentIndex);

                // Tapping an entry highlights it, starts that article through the controller,
                // reports its url and closes the dialog; position indexes the same articles list
                // the adapter shows.
                adapter.onOptionSelectedListener = new OnOptionSelectedListener() {
                    @Override
                    public void onPositionSelected(int position) {
                        adapter.selectedPosition = position;
                        adapter.notifyDataSetChanged();
                        DeclaimController.getInstance().playArticle(position);
                        DeclaimReporter.reportWithUrl("172|079|01|216",articles.get(position).url);
                        playlistDialog.dismiss();
                    }
                };

                adapter.itemClickListener = new ItemClickListener() {

                };
            }
        });

    }

    /**
     * Opens the bottom speed dialog: reports the current rate, lists speedOptionList, preselects
     * the entry whose rate equals SpeedController's speed, and applies a new rate and icon when an
     * entry is picked.
     */
    public final void showSpeedDialog() {
        float speed = SpeedController.getInstance().getSpeed();
        HashMap<String, String>map = new HashMap<>();
        map.put("speed", "" + speed);
        DataReport.report("172|084|01|216", 1, map);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.time_dialog, null);
        final AlertDialog dialog = createDialog(dialogView);
        Button cancelButton = (Button) dialogView.findViewById(R.id.speek_btn_cancel);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.speed_recy);

        dialogView.setBackground(SkinResourceUtils.getDrawable(R.drawable.shape_menu_radius));
        cancelButton.setTextColor(SkinResourceUtils.getColor(R.color.global_dialog_text_color_6));
        final OptionAdapter adapter = new OptionAdapter(this, speedOptionList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Exact float match against speekSpeeds; with a stored 1.25 the loop stops at index 3.
        // When nothing matches, selectedPosition keeps the adapter's own value and setSpeed is not
        // called.
        for(int index = 0; index < speekSpeeds.length; index++) {
            if(speed == speekSpeeds[index]){
                adapter.selectedPosition = index;
                SpeedController.getInstance().setSpeed(speekSpeeds[index]);
                break;
            }
        }

        adapter.notifyDataSetChanged();

        // The picked position indexes speekSpeeds and speedIcons directly, so speedOptionList must
        // hold at most six entries in the same order; position 4 sets rate 1.5 and the 1.5 icon.
        adapter.onOptionSelectedListener = new OnOptionSelectedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onPositionSelected(int position) {
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                dialog.dismiss();
                speedImage.setBackground(speedIcons.get(position));
                SpeedController.getInstance().setSpeed(speekSpeeds[position]);
                DeclaimReporter.reportSpeed(speekSpeeds[position]);
            }
        };


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the bottom timer dialog listing timeOptionList with TimerController's selectedIndex
     * preselected, so reopening it shows the running choice; option 0 stops any countdown and
     * restores the default label, and every other option starts a new countdown through
     * startTimer.
     */
    public final void showTimerDialog() {
        DataReport.report("172|083|01|216", 1, null);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.time_dialog, null);
        final AlertDialog dialog = createDialog(dialogView);
        Button cancelButton = (Button) dialogView.findViewById(R.id.speek_btn_cancel);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.speed_recy);

        dialogView.setBackground(SkinResourceUtils.getDrawable(R.drawable.shape_menu_radius));
        cancelButton.setTextColor(SkinResourceUtils.getColor(R.color.global_dialog_text_color_6));
        final OptionAdapter adapter = new OptionAdapter(ReadDetailActivity.this, timeOptionList);
        recyclerView.setLayoutManager(new LinearLayoutManager(ReadDetailActivity.this));
        recyclerView.setAdapter(adapter);

        adapter.selectedPosition = TimerController.getInstance().selectedIndex;
        adapter.notifyDataSetChanged();

        adapter.onOptionSelectedListener = new OnOptionSelectedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onPositionSelected(int position) {
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                dialog.dismiss();
                timerIndex = position;
                // Option 0 is off: the running CountDownTimer is cancelled and dropped,
                // selectedIndex goes back to 0 and the label returns to the play_time string.
                if (position == 0) {
                    dialog.dismiss();
                    TimerController timerController = TimerController.getInstance();
                    CountDownTimer countDownTimer = timerController.countDownTimer;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        timerController.countDownTimer = null;
                    }
                    if (timerController.selectedIndex != 0) {
                        timerController.selectedIndex = 0;
                    }
                    timeTextView.setText(getResources().getText(R.string.play_time));
                } else {
                    // Options 1 and up map to timerMinutes through position - 1, so timeOptionList
                    // must not hold more than five entries.
                    startTimer(position);
                }
            }
        };

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Opens the bottom voice dialog with the current voice checked and lets the user switch
     * between male, voice type 0, and female, voice type 1, through SpeedController.
     */
    public final void showVoiceDialog() {
        int type = SpeedController.getInstance().getVoiceType();
        serviceType = ConfigManager.getInstance().getInt("declaimServiceType",0);

        HashMap<String, String> map = new HashMap<>();
        // Voice types are reported shifted by one: type 0 as "1" and type 1 as "2"; any other type
        // sends the report with no type entry.
        if(type == 1){
            map.put("type","2");
        }else if(type == 0){
            map.put("type","1");
        }
        DataReport.report("172|086|01|216", 1, map);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.voice_dialog, null);
        final AlertDialog dialog = createDialog(dialogView);
        Button cancelButton = dialogView.findViewById(R.id.btn_cancel);
        maleRadio = dialogView.findViewById(R.id.male_rbtn);
        femaleRadio = dialogView.findViewById(R.id.female_rbtn);
        View lineView = dialogView.findViewById(R.id.voice_line);

        lineView.setBackgroundColor(SkinResourceUtils.getColor(R.color.declaim_line_bg_color));
        maleRadio.setTextColor(SkinResourceUtils.getColor(R.color.global_dialog_text_color_6));
        femaleRadio.setTextColor(SkinResourceUtils.getColor(R.color.global_dialog_text_color_6));
        cancelButton.setTextColor(SkinResourceUtils.getColor(R.color.global_dialog_text_color_6));
        cancelButton.setText(SkinResourceUtils.getString(R.string.btn_cancel));

        dialogView.setBackground(SkinResourceUtils.getDrawable(R.drawable.shape_menu_radius));

        // With serviceType 1 the female option is checked whatever the stored type is; male is
        // checked only when the type is 0 and serviceType is not 1.
        if (type == 1 || serviceType == 1) {
            femaleRadio.setChecked(true);
        } else if (type == 0) {
            maleRadio.setChecked(true);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The change listeners are attached after the initial setChecked call, so preselecting a
        // radio does not fire them, set the voice again or dismiss the dialog.
        maleRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When serviceType is 1, a male choice only shows a toast and returns early,
                // leaving the dialog open and the voice unchanged; an uncheck event only
                // dismisses.
                if (isChecked) {
                    if (serviceType == 1) {
                        ToastUtils.show(R.string.not_support_male);
                        return;
                    }
                    SpeedController.getInstance().setVoiceType(0);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "1");
                    DataReport.report("172|087|01|216", 1, map);
                }
                dialog.dismiss();
            }
        });
        femaleRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SpeedController.getInstance().setVoiceType(1);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "2");
                    DataReport.report("172|087|01|216", 1, map);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public void finish() {
        // The slide-down exit transition is set right after super.finish, where Android applies it
        // to the closing screen.
        super.finish();
        overridePendingTransition(R.anim.bottom_no, R.anim.bottom_end);
        // Reports the fixed speekSpeeds[2] rate, 1.0, each time the screen finishes.
        DeclaimReporter.reportSpeed(speekSpeeds[2]);
        }


    /**
     * Schedules the paragraph refresh for currentArticle: a null article closes the screen;
     * otherwise an ArticleLoadTask runs in the background, rebuilding the adapter when
     * needResettingAdapter is true, and then updates the list on the UI thread through
     * ScrollRunnable.
     */
    public final void loadArticle(boolean needResettingAdapter) {
        if (currentArticle == null) {
            finish();
            return;
        }
        DownloadNotifyManager.getInstance().runInBackground(new ArticleLoadTask(this,needResettingAdapter));

        // Rereads the controller's playlist; a null or empty list closes the screen.
        articles = DeclaimController.getInstance().articleList;
        if (articles == null || articles.size() == 0) {
            finish();
            return;
        }
    }

    /**
     * Binds the views, registers with the controllers, loads the current article and wires the
     * click listeners; the order matters because loadArticle and onSkinChanged use views and lists
     * set up earlier in this method.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the enter animation, the counterpart of the exit animation that finish sets.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_no);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        signOutImage = (ImageView) findViewById(R.id.sign_out);
        finishImage = (ImageView) findViewById(R.id.read_detail_finish);
        tabText = (TextView) findViewById(R.id.show_teb);
        contentList = (RecyclerView) findViewById(R.id.recy);

        playlistImage = (ImageView) findViewById(R.id.playlist_img);
        playlistImage.setBackground(SkinResourceUtils.getDrawable(R.drawable.icon_start_list));
        timeImage = (ImageView) findViewById(R.id.time_img);
        timeImage.setBackground(SkinResourceUtils.getDrawable(R.drawable.icon_time));

        speedImage = (ImageView) findViewById(R.id.speed_img);
        speedImage.setBackground(SkinResourceUtils.getDrawable(R.drawable.icon_1_speek));
        voiceImage = (ImageView) findViewById(R.id.voice_img);
        voiceImage.setBackground(SkinResourceUtils.getDrawable(R.drawable.icon_person_sound));

        voiceFramLayout = (FrameLayout) findViewById(R.id.frame_voice);
        speekFrameLayout = (FrameLayout) findViewById(R.id.frame_speed);
        timeFrameLayout = (FrameLayout) findViewById(R.id.frame_time);
        playlistFrameLayout = (FrameLayout) findViewById(R.id.frame_playlist);

        timeTextView = (TextView) findViewById(R.id.text_time);
        playListText = (TextView) findViewById(R.id.play_list_text);
        speekText = (TextView) findViewById(R.id.speek_text);
        voiceText = (TextView) findViewById(R.id.voice_text);

        preImageBtn = (ImageButton) findViewById(R.id.pre_imagebtn);
        nextImageBtn = (ImageButton) findViewById(R.id.next_imagebtn);

        startPauseCheck = (CheckBox) findViewById(R.id.start_or_pause);
        mainLayout = (LinearLayout) findViewById(R.id.main_linear);
        progressBar = (ProgressBar) findViewById(R.id.declaimprogress);
        titleText = (TextView) findViewById(R.id.declaimtittle);
        playBackComponents = (RelativeLayout) findViewById(R.id.play_back_compents);
        declaim_tittle = (RelativeLayout) findViewById(R.id.declaim_tittle);
        titleText.setTextColor(SkinResourceUtils.getColor(R.color.global_text_color_6));
        timeTextView.setTextColor(SkinResourceUtils.getColor(R.color.global_text_color_6));
        playListText.setTextColor(SkinResourceUtils.getColor(R.color.global_text_color_6));
        speekText.setTextColor(SkinResourceUtils.getColor(R.color.global_text_color_6));
        voiceText.setTextColor(SkinResourceUtils.getColor(R.color.global_text_color_6));
        contentList.setLayoutManager(new SnappingLinearLayoutManager(this, RecyclerView.VERTICAL, false));

        //多窗口处理
        if (AppContextProxy.isInMultiWindowMode(this)) {
            // In multi-window mode the three sections share the height by weights 0.8, 1.0 and
            // 2.2, each with height 0, so the paragraph list gets 1.0 of 4.0, a quarter, leaving
            // room for the controls; onMultiWindowModeChanged keeps this in step later.
            LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    0, 0.8f);
            declaim_tittle.setLayoutParams(titleLayoutParams);
            LinearLayout.LayoutParams contentListLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    0, 1.0f);
            contentList.setLayoutParams(contentListLayoutParams);
            LinearLayout.LayoutParams playBackComponentslayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    0, 2.2f);
            playBackComponents.setLayoutParams(playBackComponentslayoutParams);
        }

        // Registers for playback, article and timer callbacks before reading the current article,
        // so changes after this point reach the screen; onDestroy removes the same three.
        DeclaimController.getInstance().addPlaybackListener((PlaybackListener) this);
        DeclaimController.getInstance().addArticleListener((DeclaimController.ArticleListener) this);
        DeclaimController.getInstance().addTimerListener((DeclaimPlayer.PlaybackTimerListener) this);
        // TimerController holds a single listener field, which this screen occupies until
        // onDestroy clears it.
        TimerController.getInstance().listener = this;
        currentArticle = DeclaimController.getInstance().getCurrentArticle();
        // Shows loading, playing or paused for the article already in progress before any callback
        // arrives.
        if (currentArticle != null) {
            updatePlayButton(currentArticle.status);
        }
        DataReport.report("172|073|02|216", 1, null);

        articles = new ArrayList<>();
        speedOptionList = new ArrayList<>();
        timeOptionList = new ArrayList<>();

        // Option labels come from string arrays whose order must line up with speekSpeeds and
        // timerMinutes as described on those fields.
        List<String> voiceList = Arrays.asList(getResources().getStringArray(R.array.speek_speed));
        if(voiceList != null){
            speedOptionList.addAll(voiceList);
        }

        List<String> timeList = Arrays.asList(getResources().getStringArray(R.array.speek_time));
        if(timeList != null){
            timeOptionList.addAll(timeList);
        }

        // Same six rates in the same order as speekSpeeds, so one index picks both the rate and
        // its icon.
        speedIcons = new ArrayList<>();

        speedIcons.add(SkinResourceUtils.getDrawable(R.drawable.icon_0_5_speek));
        speedIcons.add(SkinResourceUtils.getDrawable(R.drawable.icon_0_75_speek));
        speedIcons.add(SkinResourceUtils.getDrawable(R.drawable.icon_1_speek));
        speedIcons.add(SkinResourceUtils.getDrawable(R.drawable.icon_1_25_speek));
        speedIcons.add(SkinResourceUtils.getDrawable(R.drawable.icon_1_5_speek));
        speedIcons.add(SkinResourceUtils.getDrawable(R.drawable.icon_2_speek));

        // Finds the icon for the stored rate; index 3 is used when no rate matches exactly.
        int index = 3;
        float speed = SpeedController.getInstance().getSpeed();
        for(int i=0; i < speekSpeeds.length; i++){
            if(speed == speekSpeeds[i]){
                index = i;
                break;
            }
        }
        speedImage.setBackground(speedIcons.get(index));

        // true so the first load always builds contentAdapter and sets it on contentList.
        loadArticle(true);
        signOutImage.setOnClickListener(new SignOutClickListener(this));

        finishImage.setOnClickListener(new FinishClickListener(this));

        preImageBtn.setOnClickListener(new PreviousClickListener(this));

        nextImageBtn.setOnClickListener(new NextClickListener(this));

        tabText.setOnClickListener(new TabClickListener(this));

        voiceFramLayout.setOnClickListener(new VoiceClickListener(this));

        speekFrameLayout.setOnClickListener(new SpeedClickListener(this));

        timeFrameLayout.setOnClickListener(new TimeClickListener(this));

        playlistFrameLayout.setOnClickListener(new PlaylistClickListener(this));

        startPauseCheck.setOnClickListener(new PlayPauseClickListener(this));

        // Applies the skin colors now that the views exist.
        onSkinChanged();
        View statusBarSpace = findViewById(R.id.space_top);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarSpace.getLayoutParams();
        StatusBarUtils.refreshState();
        int statusBarHeight = 0;

        // The top spacer takes the status bar height unless the device is full screen and no
        // status bar space is needed, in which case it collapses to 0.
        if (!DeviceInfo.instance.isFullScreen || AppContextProxy.needStatusBarSpace(this)) {
            statusBarHeight =WindowUtils.getStatusBarHeight(this);
        }

        layoutParams.height = statusBarHeight;
        statusBarSpace.setLayoutParams(layoutParams);

    }


    @Override
    public void onDestroy() {
        // Unregisters everything onCreate registered, so controller callbacks stop reaching this
        // screen after it is destroyed.
        super.onDestroy();
        DeclaimController.getInstance().removePlaybackListener((PlaybackListener) this);
        TimerController.getInstance().listener = null;
        DeclaimController.getInstance().removeArticleListener((DeclaimController.ArticleListener) this);
        DeclaimController.getInstance().removeTimerListener((DeclaimPlayer.PlaybackTimerListener) this);
    }

    @Override
    public void onFinish() {
        // Resets the timer display, timerIndex back to 0 and the label back to play_time, with the
        // work posted to the UI thread.
        DownloadNotifyManager.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timerIndex = 0;
                timeTextView.setText(ReadDetailActivity.this.getResources().getText(R.string.play_time));
            }
        });

    }

    /**
     * Builds the bottom dialog used by the speed, timer and voice pickers: the given view as
     * content, the skin background, a bottom offset and side padding from dimens, the Animation
     * style and bottom gravity; it is returned unshown and callers call show.
     */
    public AlertDialog createDialog(View view) {
        view.setBackgroundColor(SkinResourceUtils.getColor(R.color.global_bg));
        DialogBuilder.Builder builder = new DialogBuilder.Builder(this);
        DialogParams params = builder.params;
        params.view = view;
        params.viewSpacingSpecified = false;
        DialogRomAttribute romAttribute = new DialogRomAttribute();
        romAttribute.cancelable = false;
        builder.setRomAttribute(romAttribute);
        AlertDialog dialog = builder.create();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(SkinResourceUtils.getDrawable(R.drawable.shape_menu_radius));
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The y offset and the bottom decor padding both use dialog_margin_bottom, and the left
        // value pads both sides, keeping the sheet off the screen edges.
        layoutParams.y = (int) getResources().getDimension(R.dimen.dialog_margin_bottom);
        int left = (int) getResources().getDimension(R.dimen.dialog_margin_left);
        dialogWindow.getDecorView().setPadding(left, 0, left,  (int) getResources().getDimension(R.dimen.dialog_margin_bottom));
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.getAttributes().windowAnimations = R.style.Animation;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Replaces any running countdown with a new PlayCountDownTimer for option position, which must
     * be 1 to timerMinutes.length; position 2 gives 30 minutes, 30 * 60 * 1000 + 100 = 1800100 ms,
     * ticking every 1000 ms. selectedIndex is updated first so a reopened timer dialog shows the
     * choice.
     */
    public void startTimer(int position) {
        int time = timerMinutes[position - 1];
        TimerController timerController = TimerController.getInstance();
        long minutes = time;
        timerController.selectedIndex = position;
        CountDownTimer countDownTimer = timerController.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            timerController.countDownTimer = null;
        }
        timerController.countDownTimer = new PlayCountDownTimer(timerController, minutes * 60L * 1000L + 100L, 1000L).start();

    }

    /**
     * Shows the play state on startPauseCheck: 1 swaps in the loading icon and starts a linear
     * spin, 2 shows the checked playing state, and any other value stops the spin and shows
     * unchecked.
     */
    public final void updatePlayButton(int status) { // status : 1-loading, 2-playing
        if (startPauseCheck == null) {
            return;
        }
        com.android.tools.r8.a_2.d("updatePlayButton by state => ", status, "ReadDetailActivity");
        if (status != 1) {
            stopLoadingAnimation();
            Drawable checkBoxDrawable = SkinResourceUtils.getDrawable(R.drawable.video_check);
            startPauseCheck.setBackground(checkBoxDrawable);

            if (status == 2) {
                startPauseCheck.setChecked(true);
            } else {
                startPauseCheck.setChecked(false);
            }
        } else {
            Drawable loadingDrawable = SkinResourceUtils.getDrawable(R.drawable.icon_loading);
            startPauseCheck.setBackground(loadingDrawable);
            // Each loading call makes a new animation and keeps only the latest in
            // loadingAnimation for stopLoadingAnimation to cancel.
            loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.rote_animation);
            android.view.animation.LinearInterpolator lin = new android.view.animation.LinearInterpolator();
            loadingAnimation.setInterpolator(lin);
            startPauseCheck.startAnimation(loadingAnimation);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        //多窗口处理
        if (isInMultiWindowMode) {
            LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    0, 0.8f);
            declaim_tittle.setLayoutParams(titleLayoutParams);
            LinearLayout.LayoutParams contentListLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    0, 1.0f);
            contentList.setLayoutParams(contentListLayoutParams);
            LinearLayout.LayoutParams playBackComponentslayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    0, 2.2f);
            playBackComponents.setLayoutParams(playBackComponentslayoutParams);
        } else {
            LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    0, 0.6f);
            declaim_tittle.setLayoutParams(titleLayoutParams);
            LinearLayout.LayoutParams contentListLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    0, 7.0f);
            contentList.setLayoutParams(contentListLayoutParams);
            LinearLayout.LayoutParams playBackComponentslayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    0, 2.5f);
            playBackComponents.setLayoutParams(playBackComponentslayoutParams);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the controller whether this screen is in front; onResume clears the flag again.
        DeclaimController.getInstance().setActivityPaused(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        DeclaimController.getInstance().setActivityPaused(false);
    }

    /**
     * Handles a switch of the playing article: the adapter is rebuilt only when the new article
     * differs by equals, so the article already shown keeps its adapter and is only rescrolled,
     * and a null article makes loadArticle finish the screen. An open playlist dialog is refreshed
     * and the play button follows status.
     */
    public void onArticleChanged(DeclaimArticle article, int status) { // status: 1 loading, 2 playing
        boolean needResettingAdapter = article != null && !article.equals(currentArticle);
        currentArticle = article;
        loadArticle(needResettingAdapter);
        if (playlistDialog != null && playlistDialog.isShowing()) {
            updatePlaylistDialog();
        }
        updatePlayButton(status);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        if (mainLayout != null) {
           mainLayout.setBackgroundColor(SkinResourceUtils.getColor(R.color.declaim_backgroung));
        }
        if (playBackComponents != null) {
            playBackComponents.setBackgroundColor(SkinResourceUtils.getColor(R.color.play_back_compents_background));
        }
        if(signOutImage != null){
            signOutImage.setImageDrawable(SkinResourceUtils.getDrawable(R.drawable.declaim_menu_setting_bg));
        }
        if(finishImage != null){
            finishImage.setImageDrawable(SkinResourceUtils.getDrawable(R.drawable.tittle_bar_menu_finish));
        }
        StatusBarUtils.updateStatusBar(this, StatusBarUtils.statusBarMode);
    }

    @Override
    public void updateTimeText(final long time) {
        DownloadNotifyManager.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long minute = time / 1000 / 60;
                long second = time / 1000 - minute * 60;
                if (second < 10) {
                    timeTextView.setText(minute + ":0" + second);
                } else {
                    ReadDetailActivity.this.timeTextView.setText(minute + ":" + second);
                }
            }
        });
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void onArticlesChanged(List<DeclaimArticle> articles) {
        this.articles = articles;
        if (playlistDialog != null && playlistDialog.isShowing()) {
            updatePlaylistDialog();
        }
    }

    /**
     * Same change test as onArticleChanged, but leaves the play button and the playlist dialog
     * alone.
     */
    public void onArticleSelected(DeclaimArticle article) {
        boolean needResettingAdapter = article != null && !article.equals(currentArticle);
        currentArticle = article;
        loadArticle(needResettingAdapter);
    }

    /**
     * Progress ticks reload the article only when it changed, so repeated ticks for the same
     * article just move progressBar.
     */
    public void onArticleProgress(DeclaimArticle article, int progress) {
        boolean needResettingAdapter = article != null && !article.equals(currentArticle);
        currentArticle = article;
        if (needResettingAdapter) {
            loadArticle(needResettingAdapter);
        }
        progressBar.setProgress(progress);
    }

    @Override
    public void onArticleSwitched(DeclaimItem item, int status) {
        // The DeclaimItem callbacks cast to DeclaimArticle, so any other item type would throw
        // ClassCastException here.
        this.onArticleChanged((DeclaimArticle)item, status);
    }

    @Override
    public void onArticleProgressUpdated(DeclaimItem item, int progress) {
        this.onArticleProgress((DeclaimArticle)item, progress);
    }

    @Override
    public void onArticleTapped(DeclaimItem item, int i) {
        this.onArticleSelected((DeclaimArticle)item);
    }
}
