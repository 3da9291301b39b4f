/*
 * Privacy consent page shown as the first logo scene: initViews binds the views, wires confirm and
 * cancel and styles the two permission texts, and setTxtImprove builds the consent text with
 * highlighted, clickable links to the protocol and privacy pages. Confirm reports the click, sets
 * the click flags, fades the logo background over 300 ms and asks the host LogoActivity to finish
 * launching; cancel finishes the host, switches on basic mode and opens NovelJumpActivity with
 * intentUrl. Both buttons' reports and both links' reports use one trace event, told apart by
 * button_type. The scene builds no animator set, and swipe progress does not change it.
 */
package com.vivo.vreader.novel.main.scenes;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.utils.DeviceInfo;
import com.vivo.vreader.novel.main.ClickableLinkSpan;
import com.vivo.vreader.novel.main.JumpUtils;
import com.vivo.vreader.novel.main.LogoActivity;
import com.vivo.vreader.novel.main.LogoFadeOutListener;
import com.vivo.vreader.novel.main.LogoView;
import com.vivo.vreader.novel.main.NovelJumpActivity;
import com.vivo.vreader.novel.main.PrivacyGuideActivity;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;

import java.util.HashMap;

public class LogoScene1 extends LogoView {
	/**
	 * Scene 1 id
	 */
	public static final int SCENE_ID = 0;

	/**
	 * Context to work with
	 */
	public Context context;
	/**
	 * Container for first part of this scene
	 */
	public View containerOne;
	/**
	 * Improve user experience text TextView
	 */
	public TextView improveText;
	/**
	 * "Welcome to use" title TextView
	 */
	public TextView welcomeUseText;
	/**
	 * "Save" permission text TextView
	 */
	public TextView savePermissionText;
	/**
	 * "Photo" permission text TextView
	 */
	public TextView photoPermissionText;
	/**
	 * Cancel option TextView
	 */
	public TextView cancelButton;
	/**
	 * Confirm option TextView
	 */
	public TextView confirmButton;
	/**
	 * Scroller
	 */
	public ScrollView scroller;
	/**
	 * Logo background
	 */
	public View logoBg;
	/**
	 * URL passed to {@link NovelJumpActivity} when user clicks cancel
	 */
	public String intentUrl;

	/**
	 * Constructor
	 * @param context Context to work with
	 * @param attrs XML attrs
	 */
	public LogoScene1(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Kept so the click handlers can test whether the host is a NovelJumpActivity and start
		// activities from it.
		this.context = context;
	}

	/**
	 * Constructor needed for Android instantiation
	 */
	public LogoScene1(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	@Override
	public AnimatorSet createAnimatorSet() {
		// No animator set is built for this scene; pauseAnimation below tolerates a null
		// animatorSet.
		return null;
	}

	@Override
	public void initViews() {
		containerOne = findViewById(R.id.container_one);
		scroller = (ScrollView) findViewById(R.id.scroller);
		confirmButton = (TextView) findViewById(R.id.btn_confirm);
		cancelButton = (TextView) findViewById(R.id.btn_cancel);
		improveText = (TextView) findViewById(R.id.txt_improve);
		welcomeUseText = (TextView) findViewById(R.id.welcome_use);
		findViewById(R.id.container_bg);
		logoBg = findViewById(R.id.logo_bg);

		containerOne.setVisibility(View.VISIBLE);
		savePermissionText = (TextView) findViewById(R.id.save_permission);
		photoPermissionText = (TextView) findViewById(R.id.photo_permission);

		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a host callback the click does nothing at all, not even the report or
				// the flags.
				if(callback == null) {
					return ;
				}
				HashMap<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("button_type", "0");
				DataReportUtil.reportTraceImmediate("441|002|01|216", 1, paramMap);
				PrivacyPolicyPrefs.setFlag("com.vivo.browser.user.click", true);
				// Launch flag is only set when started from NovelJumpActivity
				// on Android 13 or newer and the jump flag is not set
				boolean newerSdk = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
				boolean notFirstMessageClick = !JumpUtils.defaultJumpFlag;
				// With a NovelJumpActivity context on Android 13 or newer and defaultJumpFlag
				// false, needLaunch is true; any other host or an older release gives false.
				boolean needLaunch = (context instanceof NovelJumpActivity) && newerSdk && notFirstMessageClick;

				// Fade out the logo background before finishing the launch
				LogoActivity activity = (LogoActivity) callback;
				VivoLog.info("LogoActivity", "enterMainPage");
				// The background is looked up through the activity's scene rather than through
				// this view's own logoBg field.
				LogoScene1 scene = activity.logoScene;
				if(scene != null) {
					View bg = scene.getLogoBg();
					if(bg != null) {
						// Alpha goes from 1 to 0 over 300 ms; LogoFadeOutListener calls
						// finishLaunch with needLaunch only when the animation ends, so the launch
						// finishes after the fade.
						ObjectAnimator animator = ObjectAnimator.ofFloat(bg, "alpha", 1.0f, 0.0f);
						animator.setDuration(300L);
						animator.addListener(new LogoFadeOutListener(activity, needLaunch));
						animator.start();
					} else {
						// With no background to fade, the launch finishes at once with the same
						// flag.
						activity.finishLaunch(needLaunch);
					}
				} else {
					activity.finishLaunch(needLaunch);
				}
				
				// This runs right after the fade starts, so in the animated case the version info
				// and confirm flag are saved before finishLaunch, and in the other cases after it.
				NovelUtils.saveAppVersionInfo();
				PrivacyPolicyPrefs.setFlag("com.vivo.browser.user.click.confirm_btn", true);
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null callback skips only finishing the host; the preferences are still written
				// and the jump activity still started.
				if(callback != null) {
					((LogoActivity) callback).finish();
				}

				// Cancelling sets agreedPrivacy, the basic-mode preference and the launch flag to
				// true before NovelJumpActivity starts.
				DeviceInfo.getInstance().agreedPrivacy = true;
				PrivacyPolicyPrefs.setFlag("sp_key_basic_mode", true);
				DeviceInfo.getInstance().novelLaunchFlag = true;

				// Open NovelJumpActivity
				Context ctx = context;
				String u = intentUrl;
				Intent intent = new Intent(ctx, NovelJumpActivity.class);
				// A null or empty intentUrl leaves the intent without data.
				if(!TextUtils.isEmpty(u)) {
					intent.setData(Uri.parse(u));
				}
				AdSdkUtils.startActivitySafely(ctx, intent);
			}
		});

		// Bold and tint the permission tags
		String photoPermissinTag = getContext().getResources().getString(R.string.photo_permission_tag);
		@SuppressWarnings("deprecation")
		String photoPermission = getContext().getResources().getString(R.string.photo_permission);
		String savePermissionTag = getContext().getResources().getString(R.string.save_permission_tag);
		@SuppressWarnings("deprecation")
		String savePermission = getContext().getResources().getString(R.string.save_permission);

		StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
		// Only the leading tag characters are styled: a tag of length 4 bolds and tints indexes 0
		// to 3 of the text, and setSpan throws if the tag is longer than the text.
		int photoTagLength = photoPermissinTag.length();
		int saveTagLength = savePermissionTag.length();

		// The same StyleSpan instance is attached to both permission strings.
		SpannableString spannable = new SpannableString(photoPermission);
		spannable.setSpan(styleSpan, 0, photoTagLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#B3000000")),
				0, photoTagLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		photoPermissionText.setText(spannable);

		spannable = new SpannableString(savePermission);
		spannable.setSpan(styleSpan, 0, saveTagLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#B3000000")),
				0, saveTagLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		savePermissionText.setText(spannable);
	}

	@Override
	public void startAnimation() {
		super.startAnimation();
	}

	@Override
	public void pauseAnimation() {
		// Only a running set is cancelled; a null or idle set is left alone.
		if(animatorSet != null && animatorSet.isRunning()) {
			animatorSet.cancel();
		}
	}

	@Override
	public void updateProgress(float progress) { }


	@Override
	public void updateLayout(float progress) { }
	
	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
	
	@Override
	public void refreshViews() {
		// The 200 ms delay lets a pending layout pass run first; ScrollView clamps scrollTo, so
		// scrolling by the measured height lands at the end of the content.
		if(scroller != null) {
			scroller.postDelayed(new Runnable() {
				@Override
				public void run() {
					scroller.scrollTo(0, scroller.getMeasuredHeight());
				}
			}, 200);
		}
	}
	
	public void onSceneShown() { }

	/**
	 * Returns logo background
	 * @return logo background view
	 */
	public View getLogoBg() {
		return logoBg;
	}

	/**
	 * Sets the url passed on when user clicks cancel
	 * @param intentUrl url for {@link NovelJumpActivity}
	 */
	public void setIntentUrl(String intentUrl) {
		this.intentUrl = intentUrl;
	}

	/**
	 * Builds str, a space, server, symbol, then privacy plus an ideographic full stop, and finds
	 * each part with indexOf: str "ab", server "S", symbol "x" and privacy "P" give "ab SxP。",
	 * server spanning 3 to 4 and privacy starting at 5. indexOf returns the first match, so if str
	 * already contains one of these strings the spans start inside str.
	 */
	public void setTxtImprove(String str) {
		StringBuilder sb = new StringBuilder();
		String server = getContext().getResources().getString(R.string.guide_server_tip);
		String symbol = getContext().getResources().getString(R.string.guide_symbol_tip);
		String privacy = getContext().getResources().getString(R.string.guide_privacy_tip) + "\u3002";
		sb.append(str);
		sb.append(" ");
		sb.append(server);
		sb.append(symbol);
		sb.append(privacy);
		int startServer = sb.indexOf(server);
		int endServer = sb.indexOf(symbol);
		int startPrivacy = sb.indexOf(privacy);
		SpannableString string = new SpannableString(sb);
		// The server highlight runs from the start of server up to the start of symbol, so symbol
		// stays uncoloured.
		string.setSpan(new ForegroundColorSpan(getResources().
				getColor(R.color.guide_protocol_highlight)), startServer, endServer, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// This highlight stops at length minus one and leaves the closing full stop uncoloured,
		// while the privacy click span below reaches the end and covers it.
		string.setSpan(new ForegroundColorSpan(getResources().
				getColor(R.color.guide_protocol_highlight)), startPrivacy, sb.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The click is reported with button_type 2 before the callback check, so it is reported
		// even with no host; then the protocol page opens.
		string.setSpan(new ClickableLinkSpan(server, new ClickableLinkSpan.OnSpanClickListener() {
			@Override
			public void onLinkClick() {
				HashMap<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("button_type", "2");
				DataReportUtil.reportTraceImmediate("441|002|01|216", 1, paramMap);
				if(callback == null) {
					return ;
				}
				Activity activity = (LogoActivity) callback;
				activity.startActivity(PrivacyGuideActivity.createIntent(activity, "protocol",
						R.string.server_info_improve_experience, R.string.user_protocol));
			}
		}), startServer, endServer, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Reports button_type 3, then opens the policy page with the resource chosen by
		// NovelUtils.getPrivacyImproveExperienceRes.
		string.setSpan(new ClickableLinkSpan(privacy, new ClickableLinkSpan.OnSpanClickListener() {
			@Override
			public void onLinkClick() {
				HashMap<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("button_type", "3");
				DataReportUtil.reportTraceImmediate("441|002|01|216", 1, paramMap);
				if(callback == null) {
					return ;
				}
				int suiteId = NovelUtils.getPrivacyImproveExperienceRes();
				Activity activity = (LogoActivity) callback;
				activity.startActivity(PrivacyGuideActivity.createIntent(activity, "policy",
						suiteId, R.string.user_privacy_policy1));
			}
		}), startPrivacy, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// LinkMovementMethod lets the ClickableSpans receive taps, and a transparent highlight
		// hides the pressed-link background.
		improveText.setMovementMethod(LinkMovementMethod.getInstance());
		improveText.setHighlightColor(Color.TRANSPARENT);
		improveText.setText(string);
	}

	public void setWelcomeUse(String str) {
		// Does nothing when the title view was not found or initViews has not run yet.
		if (welcomeUseText != null) {
			welcomeUseText.setText(str);
		}
	}
}
