/*
 * Shows the user tab: the signed-in name and avatar, a coupon tip, badges on the message and
 * settings rows, and rows that open orders, coupons, messages, questions and settings. onCreate
 * takes the host's image loader and builds two main-thread handlers. onViewCreated inflates the
 * tab layout into the base container, binds views and clicks, sets the badges and schedules a
 * UserInfoTask through loadUserInfo. Event-bus events arrive on a background thread and are passed
 * to MeHandler, so views change only on the main thread. Entries that need an account go through
 * checkLogin first.
 */
package com.drarinor.violation.mini.manage.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.common.manager.EventBusManager;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.common.storage.UmengConfig;
import com.drarinor.violation.mini.manage.model.AppBaseSetting;
import com.drarinor.violation.mini.manage.model.MyEvent;
import com.drarinor.violation.mini.manage.model.User;
import com.drarinor.violation.mini.manage.model.manager.AppBaseSettingManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.ui.activity.CouponListActivity;
import com.drarinor.violation.mini.manage.ui.activity.MainActivity;
import com.drarinor.violation.mini.manage.ui.activity.MessageActivity;
import com.drarinor.violation.mini.manage.ui.activity.MyInfoActivity;
import com.drarinor.violation.mini.manage.ui.activity.NormalQuestionActivity;
import com.drarinor.violation.mini.manage.ui.activity.OrderListActivity;
import com.drarinor.violation.mini.manage.ui.activity.SetupActivity;
import com.drarinor.violation.mini.manage.ui.activity.usergrant.LoginActivity;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.widget.BadgeView;
import com.drarinor.violation.mini.manage.widget.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.tsz.afinal.FinalBitmap;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 用户相关界面
 */
@SuppressLint("HandlerLeak")
public class MeFragment extends TabBaseFragment {

	protected static final String TAG = "Tab4Fragment";

	private RelativeLayout meLayout;
	TextView nicknameText;
	ImageView headImage;
	private TextView couponText;
	private TextView messageText;
	private TextView orderText;
	
	FinalBitmap imageLoader;
	private Context context = null;
	 MainActivity mainActivity = null;

	private TextView questionText;
	private TextView serviceText;
	private TextView setupText;
	/**
	 * Stays false until onViewCreated has bound every view; isViewReady lets callers avoid
	 * touching views before that.
	 */
	private boolean viewReady = false;
	private TextView couponTipText;

	private BadgeView messageBadge;
	private BadgeView setupBadge;

	/**
	 * headBitmap and loadingBitmap are written by UserInfoTask and kept on the fragment between
	 * runs.
	 */
	Bitmap headBitmap = null;
	Bitmap loadingBitmap = null;

	/**
	 * Runs UserInfoTask after a delay on the thread that built it in onCreate.
	 */
	private Handler handler;
	private MeHandler userHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTabTitle(getResources().getString(R.string.fragment_tab4));
		
		context = this.getActivity();
		// The cast requires MainActivity as host; any other activity throws ClassCastException
		// here.
		imageLoader = ((MainActivity) this.context).imageLoader;
		// new Handler() binds to the current thread's Looper, and onCreate runs on the main
		// thread, so both handlers deliver their work there.
		handler = new Handler();
		userHandler = new MeHandler(this);
		EventBusManager.setRegistered(this, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// Inflating with a non-null root attaches fragment_tab4 to the base FrameLayout and
		// returns that root, so initViews searches the new content.
		View tab4View = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_tab4, container);
		// TabBaseFragment.onResume later runs updateTabButtons, which for this tab's title sets
		// the back button visible again.
		backButton.setVisibility(View.GONE);
		shareButton.setVisibility(View.GONE);
		scanButton.setVisibility(View.GONE);
		titleText.setText(getString(R.string.fragment_tab4_title));
		initViews(tab4View);
		setupViews();
		super.onViewCreated(view, savedInstanceState);
		// Set last, only after every view is bound and set up.
		viewReady = true;
	}

	private void initViews(View view) {
		couponText = (TextView) view.findViewById(R.id.tv_coupons);
		couponTipText = (TextView) view.findViewById(R.id.tv_coupons_signup_tip);
		messageText = (TextView) view.findViewById(R.id.tv_message);
		orderText = (TextView) view.findViewById(R.id.tv_myOrder);
		questionText = (TextView) view.findViewById(R.id.tv_normalQuestion);
		serviceText = (TextView) view.findViewById(R.id.tv_customerService);
		meLayout = (RelativeLayout) view.findViewById(R.id.rl_me);
		nicknameText = (TextView) view.findViewById(R.id.tv_me);
		setupText = (TextView) view.findViewById(R.id.tv_setup);
		headImage = (RoundImageView) view.findViewById(R.id.iv_head);
	}

	private void setupViews() {
		couponText.setOnClickListener(this);
		messageText.setOnClickListener(this);
		orderText.setOnClickListener(this);
		questionText.setOnClickListener(this);
		serviceText.setOnClickListener(this);
		meLayout.setOnClickListener(this);
		setupText.setOnClickListener(this);
		// 消息，设置的消息数
		messageBadge = new BadgeView(getActivity());
		messageBadge.setTargetView(messageText);
		// Starts hidden on empty text; updateMessageBadge resets that flag from the unread state.
		configureBadge(messageBadge, true);
		messageBadge.setText("");
		int imporUnr = SPManager.getMessageImportantUnread();
		boolean neUn = SPManager.getMessageNormalUnread() > 0 ? true : false;
		// A negative stored count is clamped to 0, so the badge text is cleared instead of showing
		// a negative number.
		if(imporUnr < 0){
			imporUnr = 0;
		}
		setupBadge = new BadgeView(getActivity());
		setupBadge.setTargetView(setupText);
		configureBadge(setupBadge, true);
		// Must follow the setupBadge creation, because updateMessageBadge ends with
		// updateSetupBadge, which would otherwise meet a null badge.
		updateMessageBadge(imporUnr, neUn);
		refreshUserInfo();

	}
	/**
	 * Shared look for both badges: right-centred with a right margin of 38, red background,
	 * centred text, and 99 passed to setMaxNumDisp.
	 */
	private void configureBadge(BadgeView badgeView, boolean isHideOnNull) {
		badgeView.setBadgeGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);  
		badgeView.setBadgeMargin(0, 0, 38, 0);
		badgeView.setHideOnNull(isHideOnNull);
		badgeView.setBadgeBackground(9, Color.parseColor("#fa3f3f"));
		badgeView.setGravity(Gravity.CENTER);
		badgeView.setMaxNumDisp(99);
	}

	public boolean isViewReady() {
		return viewReady;
	}

	/**
	 * ASYNC mode delivers off the main thread, so the event is handed to userHandler before any
	 * view is touched.
	 */
	@Subscriber(tag = "100013", mode = ThreadMode.ASYNC)
	private void onUserUpdateEvent(MyEvent myEvent) {
		postUserUpdate(myEvent);
	}

	private void postUserUpdate(MyEvent myEvent) {
		// obtainMessage takes a pooled Message already targeted at userHandler.
		Message msg = userHandler.obtainMessage();
		msg.obj = myEvent;
		userHandler.sendMessage(msg);
	}

	/**
	 * A null or empty tip hides the row; any other text is shown in red.
	 */
	public void showCouponTip(User u) {
		String couponTip = u.getCouponTip();
		if (!TextUtils.isEmpty(couponTip)) {
			couponTipText.setVisibility(View.VISIBLE);
			couponTipText.setText(couponTip);
			couponTipText.setTextColor(getResources().getColor(R.color.font_red));
		} else {
			couponTipText.setVisibility(View.GONE);
		}
	}
	public void updateSetupBadge(){
		// hideOnNull is true only when updateForceFlag equals "2"; any other value, null included,
		// leaves it false, and the text is then cleared.
		setupBadge.setHideOnNull("2".equals(MainApplication.updateForceFlag));
		setupBadge.setText("");
	}

	/**
	 * Example: (5, true) sets hideOnNull false and count 5; (0, false) sets hideOnNull true and
	 * clears the text. Each call also refreshes the setup badge.
	 */
	public void updateMessageBadge(int i, boolean isNormal) {
		messageBadge.setHideOnNull(!isNormal);
		if (i > 0) {
			messageBadge.setBadgeCount(i);
		} else {
			messageBadge.setText("");
		}
		updateSetupBadge();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hands this fragment to the event bus manager, tied to onDestroy() and not to onCreate.
		EventBusManager.postEvent(this);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mainActivity is used by checkLogin and onClick, so both rely on this callback having
		// run.
		context = this.getActivity();
		mainActivity = (MainActivity) this.getActivity();
	}

	@Override
	public void onTabSelected() {
		super.onTabSelected();
		// Sends an analytics event each time this tab is selected.
		MobclickAgent.onEvent(getActivity(), MainApplication.getString2(R.string.umeng_config_tab_me));
	}

	/**
	 * Returns the state read before launching login, so a false result tells the caller to skip
	 * its target. Login starts for result code 105 on the host activity.
	 */
	private boolean checkLogin() {
		boolean isLogin = UserManager.isLogined;
		if (!isLogin) {
			mainActivity.startActivityForResult(new Intent(mainActivity, LoginActivity.class), 105);
		}
		return isLogin;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Taps in rapid succession are dropped before any analytics or navigation.
		if (ToastUtils.isRapidRepeat()) {
			return;
		}
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ib_back:
			((MainActivity) this.getActivity()).switchTab(1, true);
			break;
		case R.id.rl_me:
		case R.id.tv_me:// 头像：个人信息页面
			if (checkLogin()) {
				intent = new Intent(mainActivity, MyInfoActivity.class);
				// Codes 106 here and 117 below let the host tell results apart; coupons and orders
				// open without a result.
				mainActivity.startActivityForResult(intent, 106);
			}
			break;
		case R.id.tv_message:// 消息
			UmengConfig.trackEventById(R.string.umeng_event_me_message_center);
			if (checkLogin()) {
				intent = new Intent(mainActivity, MessageActivity.class);
				mainActivity.startActivityForResult(intent, 117);
			}
			break;
		case R.id.tv_coupons: // 优惠券
			UmengConfig.trackEventById(R.string.umeng_event_me_coupon_list);
			if (checkLogin()) {
				intent = new Intent(mainActivity, CouponListActivity.class);
				mainActivity.startActivity(intent);
			}
			break;
		case R.id.tv_myOrder:// 我的订单
			UmengConfig.trackEventById(R.string.umeng_event_me_my_order);
			if (checkLogin()) {
				intent = new Intent(mainActivity, OrderListActivity.class);
				mainActivity.startActivity(intent);
			}
			break;
		// Questions and settings open without a login check.
		case R.id.tv_normalQuestion:// 常用问题：详情列表
			UmengConfig.trackEventById(R.string.umeng_event_me_normal_question_of_violation);
			intent = new Intent(mainActivity, NormalQuestionActivity.class);
			mainActivity.startActivity(intent);
			break;
		case R.id.tv_setup:// 设置
			UmengConfig.trackEventById(R.string.umeng_event_me_setting);
			mainActivity.startActivity(new Intent(mainActivity, SetupActivity.class));
			break;
		default:
			break;
		}
	}

	public void refreshUserInfo() {
		// An empty path makes UserInfoTask skip loading from a path and keep headBitmap or its
		// default.
		loadUserInfo("");
	}

	public void loadUserInfo(String s) {
		// Runs the task 100 ms later on the main-thread handler.
		handler.postDelayed(new UserInfoTask(this, s), 100L);
	}

	/**
	 * A null argument triggers a lookup of the cached "couponSignupTip" setting; if that is also
	 * missing the row is hidden. Otherwise the trimmed value is rendered as HTML.
	 */
	void showCouponSignupTip(AppBaseSetting appBaseSetting) {
		if (appBaseSetting == null) {
			appBaseSetting = AppBaseSettingManager
					.getAppBaseSettingByName("couponSignupTip");
		}
		if (appBaseSetting != null) {
			String couponSignTip = ToastUtils.toTrimmedString(appBaseSetting.getModelValue());
			couponTipText.setText(Html.fromHtml(couponSignTip));
			couponTipText.setVisibility(View.VISIBLE);
		} else {
			couponTipText.setVisibility(View.GONE);
		}
	}

	/**
	 * 在主线程处理事件
	 */
	private class MeHandler extends Handler {

		/**
		 * Held weakly so queued messages do not keep the fragment in memory.
		 */
		WeakReference<MeFragment> fragmentRef;

		public MeHandler(MeFragment fragment) {
			fragmentRef = new WeakReference<MeFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {

			MeFragment fragment = fragmentRef.get();
			// A null obj is replaced by an empty MyEvent so getTagStr has a receiver.
			MyEvent ev = (msg.obj == null) ? new MyEvent() : (MyEvent) msg.obj;
			String eventTag = ev.getTagStr();

			// Only the user-update tag while logged in refreshes the coupon tip; every other
			// message is ignored.
			if ("100013".equals(eventTag) && UserManager.isLogined) {
				fragment.showCouponTip(UserManager.getUser());
			}
		}

	}
}
