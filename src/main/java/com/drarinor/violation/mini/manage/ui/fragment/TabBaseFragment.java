/*
 * Provides the shared frame for the main tabs: a title bar with back, scan, share and close
 * buttons, a title and city label, and a FrameLayout that holds each subclass's own content.
 * onCreateView builds that frame and sends every title-bar click to onClick, which subclasses
 * override. Each subclass stores its tab name with setTabTitle before its view exists; on every
 * resume that name is compared with the tab string resources to pick which title-bar buttons show.
 */
package com.drarinor.violation.mini.manage.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.test.BaseTaskDialog;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.widget.RoundImageView;

/**
 * 各Tab共同的基础界面
 */
public class TabBaseFragment extends BaseTaskDialog implements View.OnClickListener {
	protected RoundImageView scanButton;
	protected ImageButton backButton;
	protected ImageButton shareButton;
	protected ImageButton closeButton;
	protected TextView titleText;
	protected TextView cityText;
	protected FrameLayout container;
	protected RelativeLayout titleLayout;
	/**
	 * Compared by string equality with resource text, so it must come from the same resource; null
	 * matches no branch.
	 */
	protected String tabTitle;
	/** Subclasses set this to false before onCreateView to hide the title bar. */
	protected boolean showTitleBar = true;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_tab_base_fragment,
				container, false);
		backButton = (ImageButton) view.findViewById(R.id.ib_back);
		scanButton = (RoundImageView) view.findViewById(R.id.ib_scan);
		shareButton = (ImageButton) view.findViewById(R.id.ib_share);
		closeButton = (ImageButton) view.findViewById(R.id.ib_close);
		titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
		titleLayout.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
		titleText = (TextView) view.findViewById(R.id.tv_title);
		cityText = (TextView) view.findViewById(R.id.tv_city);
		// Holds the inner FrameLayout, not the parent ViewGroup parameter of the same name.
		this.container = (FrameLayout) view
				.findViewById(R.id.fl_baseFragmentContainer);

		backButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		titleText.setOnClickListener(this);
		cityText.setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		// Reapplied on every resume, before super.onResume.
		updateTabButtons(tabTitle);
		
		// Drops any pending toast when a tab comes back into view.
		ToastUtils.cancelToast();
		super.onResume();
	}
	
	/**
	 * Shows or hides the title bar buttons for the given tab.
	 * 
	 * @param s : tab title
	 */
	private void updateTabButtons(String s) {
		// Title strings are matched in order; the tab2 and tab3 branch leaves visibility as it is.
		if (MainApplication.getString2(R.string.fragment_tab1).equals(s)) {
			backButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
			closeButton.setVisibility(View.GONE);
			scanButton.setVisibility(View.VISIBLE);
		} else if (MainApplication.getString2(R.string.fragment_tab2).equals(s) ||
				MainApplication.getString2(R.string.fragment_tab3).equals(s)) {
		} else if (MainApplication.getString2(R.string.fragment_tab4).equals(s)) {
			// For the tab4 title the back button becomes visible, which overrides the GONE set in
			// MeFragment.onViewCreated.
			backButton.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.GONE);
			closeButton.setVisibility(View.GONE);
			cityText.setVisibility(View.GONE);
		}
	}

	/**
	 * Empty here; subclasses call super.onClick and then switch on the view id.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * Before onCreateView the container is null and the view is silently not added.
	 */
	protected void addContentView(View view) {
		if (container != null) {
			container.addView(view);
		}
	}

	protected void setTabTitle(String tabTitle) {
		this.tabTitle = tabTitle;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public RoundImageView getScanButton() {
		return scanButton;
	}
	
	public void onTabSelected() {
	};

	
}
