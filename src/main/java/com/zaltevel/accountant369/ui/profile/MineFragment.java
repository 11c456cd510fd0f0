/*
 * Builds the profile tab of the bottom-bar home screen: it inflates the layout, shows the
 * nickname, avatar and study-card expiry, and overlays a dismissable guide. It routes taps on
 * every row through the single onClick switch to other screens. It also reacts to UserInfoObserver
 * callbacks by refreshing only the part named by the view id it receives. onCreateView must run
 * before onActivityCreated, since the latter uses guideLayout and headImage. The observer
 * registration made in onActivityCreated is undone in onDetach.
 */
package com.zaltevel.accountant369.ui.profile;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.annotation.NonNull;
import com.zaltevel.accountant369.ui.manager.CardLogoLoader;
import com.zaltevel.accountant369.ui.manager.ExamTypeChecker;
import com.zaltevel.accountant369.ui.manager.GuideSettings;
import com.zaltevel.accountant369.framework.accutils.UserManager;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.AvatarHelper;
import com.zaltevel.accountant369.framework.util.DateUtil;
import com.zaltevel.accountant369.framework.view.customview.imageview.RoundedImageView;
import com.zaltevel.accountant369.ui.ChooseCertActivity;
import com.zaltevel.accountant369.ui.bar.BottomBarHomeFragment;
import com.zaltevel.accountant369.ui.common.TitleBarHelper;
import com.zaltevel.accountant369.ui.chat.CustomServiceActivity;
import com.zaltevel.accountant369.ui.manager.UserInfoObserver;
import com.zaltevel.accountant369.ui.op.WeixinSubcribeActivity;
import com.zaltevel.accountant369.ui.setting.SchoolListActivity;
import com.zaltevel.accountant369.ui.shop.CodeActivity;
import com.zaltevel.accountant369.ui.shop.StudyCardActivity;
import com.zaltevel.accountant369.ui.student.MessageActivity;

public class MineFragment extends BottomBarHomeFragment implements View.OnClickListener,
        UserInfoObserver.UserInfoListener {

    private RelativeLayout userLayout;
    private RoundedImageView headImage;
    private TextView nickNameText;
    private LinearLayout studyCardLayout;
    private TextView expireText;
    private LinearLayout exchangeCodeLayout;
    private LinearLayout schoolLayout;
    private LinearLayout examTypeLayout;
    private LinearLayout messageCenterLayout;
    private LinearLayout serviceLayout;
    private LinearLayout weixinSubscribeLayout;
    private String userTag;
    private ImageView studyCardLogo;
    /**
     * Read from UserManager's user id in initActivity and passed to ExamTypeChecker by
     * updateGuideVisibility.
     */
    private int examType;

    private FrameLayout guideLayout;
    private ImageView closeButton;
    /**
     * Both are overwritten on every refreshStudyCard call and hold the values of the last check.
     */
    private long expireTime;
    private long currentTime;

    public static Fragment newInstance(int index) {
        return new MineFragment();
    }

    @Override
    protected void initActivity() {
        super.initActivity();
        selectedTabId = R.id.ll_bottom_mine;
        examType = (int) UserManager.getInstance(activity).getUserId();
    }

    @Override
    public @NonNull View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The view is inflated with a null root, so the layout's root layout_* attributes are not
    	// applied against a parent.
    	View view = inflater.inflate(R.layout.activity_mine, null);
        // initActivity runs here, before bindViews, so selectedTabId and examType are already set
        // when the base class binds the view.
        initActivity();
        super.bindViews(view);
        userLayout = (RelativeLayout) view.findViewById(R.id.rl_user);
        userLayout.setOnClickListener(this);
        headImage = (RoundedImageView) view.findViewById(R.id.iv_head);
        headImage.setOnClickListener(this);
        nickNameText = (TextView) view.findViewById(R.id.tv_nickname);
        nickNameText.setText(UserManager.getInstance(activity).getNickname());
        studyCardLayout = (LinearLayout) view.findViewById(R.id.ll_study_card);
        studyCardLayout.setOnClickListener(this);
        exchangeCodeLayout = (LinearLayout) view.findViewById(R.id.ll_exchang_code);
        exchangeCodeLayout.setOnClickListener(this);
        examTypeLayout = (LinearLayout) view.findViewById(R.id.ll_choice_exam_type);
        examTypeLayout.setOnClickListener(this);
        schoolLayout = (LinearLayout) view.findViewById(R.id.ll_school);
        schoolLayout.setOnClickListener(this);
        messageCenterLayout = (LinearLayout) view.findViewById(R.id.ll_message_center);
        messageCenterLayout.setOnClickListener(this);
        serviceLayout = (LinearLayout) view.findViewById(R.id.ll_service);
        serviceLayout.setOnClickListener(this);
        weixinSubscribeLayout = (LinearLayout) view.findViewById(R.id.ll_weixin_subscribe);
        weixinSubscribeLayout.setOnClickListener(this);
        expireText = (TextView) view.findViewById(R.id.tv_time);
        studyCardLogo = (ImageView) view.findViewById(R.id.iv_study_card_logo);
        guideLayout = (FrameLayout) view.findViewById(R.id.fl_guide);
        // Giving the overlay a listener makes it clickable, so taps on it are consumed instead of
        // reaching the rows beneath. onClick has no case for fl_guide, so those taps fall to
        // default and do nothing.
        guideLayout.setOnClickListener(this);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        // This must come after expireText and studyCardLogo are looked up, because
        // refreshStudyCard writes to both.
        refreshStudyCard();
        return view;
    }

    /**
     * Shows the study-card logo and expiry text only while the stored expiry for this user is
     * still in the future. The check is a strict less-than against the current time. For example,
     * a current time of 4000 against an expiry of 5000 shows both views, while equal values hide
     * them. Each call creates a fresh GuideSettings to read the expiry and the exam type used to
     * pick the logo.
     */
    private void refreshStudyCard() {
        int userId = (int) UserManager.getInstance(activity).getUserId();
        GuideSettings guideSettings = new GuideSettings();
        expireTime = guideSettings.getExpireTime(userId);
        int currentExamType = guideSettings.getGuideState(userId);
        currentTime = System.currentTimeMillis();
        if (currentTime < expireTime) {
            Drawable drawable = CardLogoLoader.load(activity, userId, currentExamType);
            studyCardLogo.setVisibility(View.VISIBLE);
            studyCardLogo.setImageDrawable(drawable);
            expireText.setVisibility(View.VISIBLE);
            // The expiry is formatted with a year, month and day date pattern followed by a
            // literal suffix.
            String timeString = DateUtil.format(expireTime, "yyyy年MM月dd日到期");
            expireText.setText(timeString);
        } else {
            studyCardLogo.setVisibility(View.GONE);
            expireText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TitleBarHelper.showTitle(activity, "我的");
        TitleBarHelper.hideBack(activity);
        // This fragment is the right button's click listener, so a tap on that button is handled
        // by onClick.
        TitleBarHelper.setRightButton(activity, R.string.setting, this);
        initNothing();
        loadAvatar();
        updateGuideVisibility();
        // Registration happens only after the views exist, so callbacks reaching onUserInfoChanged
        // can touch nickNameText and the other views.
        UserInfoObserver.register(this);
    }

    protected void updateGuideVisibility() {
        // An alpha of 180 out of 255 leaves the overlay background roughly 71% opaque. This
        // assumes the layout gives fl_guide a background, because getBackground is dereferenced
        // directly.
        guideLayout.getBackground().setAlpha(180);
        boolean match = !ExamTypeChecker.isUnlocked(examType);
        boolean guideClosed = new GuideSettings().isGuideClosed();
        // The guide is shown only when both conditions hold: it has not been closed before, and
        // ExamTypeChecker reports examType as not unlocked.
        if (!guideClosed && match) {
            guideLayout.setVisibility(View.VISIBLE);
        } else {
            guideLayout.setVisibility(View.GONE);
        }
    }

    @Override
	public void onDetach() {
        // Unregistering before super.onDetach stops observer callbacks from reaching this fragment
        // once it is no longer attached.
        UserInfoObserver.unregister(this);
		super.onDetach();
	}

    private void loadAvatar() {
        // This may also run from an observer callback, so it does nothing when activity is null.
        if (activity != null) {
            AvatarHelper.load(activity, headImage);
        }
    }

    private void initNothing() {
    }

    @Override
    public void onClick(View v) {
        // The shared Intent is used only by the cases that call setClass. The other cases build
        // their own Intent.
        Intent intent = new Intent();
        switch (v.getId()) {
            // Tapping either the whole user row or just the avatar opens the same
            // personal-settings screen.
            case R.id.rl_user:
            case R.id.iv_head:
                intent.setClass(activity, PersonalSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_exchang_code:
                intent.setClass(activity, CodeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_study_card:
                intent.setClass(activity, StudyCardActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.ll_choice_exam_type:
                intent.setClass(activity, ChooseCertActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.ll_school:
                intent.setClass(activity, SchoolListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_message_center:
                startActivity(new Intent(activity, MessageActivity.class));
                break;
            case R.id.ll_service:
                startActivity(new Intent(context, CustomServiceActivity.class));
                break;
            case R.id.ll_weixin_subscribe:
                startActivity(new Intent(activity, WeixinSubcribeActivity.class));
                break;
            case R.id.iv_close:
                // The view is hidden at once, and the closed flag is persisted. Because of that,
                // later updateGuideVisibility calls keep the guide hidden even for a not-unlocked
                // exam type.
                guideLayout.setVisibility(View.GONE);
                new GuideSettings().setGuideClosed(true);
                break;
            case R.id.tv_right:
                intent.setClass(activity, SettingStudentActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onUserInfoChanged(int type) {
        switch (type) {
            case R.id.iv_head:
                loadAvatar();
                break;
            case R.id.tv_nickname:
                nickNameText.setText(UserManager.getInstance(activity).getNickname());
                break;
            case R.id.ll_study_card:
                refreshStudyCard();
                break;
            default:
                break;
        }
    }
}
