/*
 * Shows one tag's news as a pull-to-refresh list with a paging footer and an empty view. Work is
 * split by task id: runTask produces the data for each id and onTaskSuccess or onTaskError handles
 * the outcome for the same id. Network load outcomes pass through finishRefresh, which keeps the
 * refresh indicator up at least one second, before the package callback classes get them; those
 * reach back through the static helpers. isRefreshing and isLoadingMore gate new loads and are
 * cleared when the view is destroyed.
 */
package com.drarinor.violation.mini.manage.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.test.BaseTaskDialog;
import com.drarinor.violation.mini.manage.base.test.NormalException;
import com.drarinor.violation.mini.manage.common.callback.StateListener;
import com.drarinor.violation.mini.manage.http.network.NewsNetManager;
import com.drarinor.violation.mini.manage.model.NewsState;
import com.drarinor.violation.mini.manage.model.manager.NewsManager;
import com.drarinor.violation.mini.manage.ui.activity.NewsListActivity;
import com.drarinor.violation.mini.manage.ui.adapter.NewsListAdapter;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 新闻资讯列表展示Fragment
 * 
 */
public class NewsListFragment extends BaseTaskDialog {
	enum EmptyMode {
		NO_NEWS, NETWORK_ERROR
	}

	/**
	 * Shortest time, in milliseconds, the refresh indicator stays up, counted from
	 * lastRequestTime.
	 */
	private static final long REFRESH_DELAY_MS = 1000;
	
	/**
	 * Task ids for startTask. Any id not in the switch goes to the base class.
	 */
	private static final int TASK_LOAD_NEWS = 10;
	private static final int TASK_REFRESH_ADAPTER = 11;
	private static final int TASK_UPDATE_READ_STATE = 12;
	private static final int TASK_RELOAD_LIST = 13;
	
	NewsListActivity host;
	
	PullToRefreshListView refreshListView;
	NewsListAdapter newsAdapter;
	/**
	 * Created once and kept across view recreation; the adapter holds this same instance, so it is
	 * changed in place.
	 */
	List<Map<String, Object>> newsList;
	/**
	 * 分页加载列表底部视图
	 */
	private LinearLayout footerView;
	private ViewGroup emptyView;
	
	private String tag;
	boolean isFirstTag = false;
	boolean isRefreshing = false;
	boolean isLoadingMore = false;
	int page = 1;
	
	private boolean isViewCreated = false;
	
	/**
	 * Start of the current request; finishRefresh measures the elapsed time from it.
	 */
	long lastRequestTime = 0;
	
	public static NewsListFragment newInstance(String tag, boolean isFirstTag) {
		NewsListFragment f = new NewsListFragment();

		// Arguments go in a Bundle so they are restored when the system recreates the fragment
		// through its empty constructor.
		Bundle args = new Bundle(2);
		args.putString("tag", tag);
		args.putBoolean("isFirstTag", isFirstTag);
		f.setArguments(args);

		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName(getResources().getString(R.string.fragment_newslist));
		Bundle args = getArguments();
		if (args != null && args.containsKey("tag")) {
			tag = args.getString("tag");
			isFirstTag = args.getBoolean("isFirstTag");
		}
		host = (NewsListActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_newslist, null);
		initViews(rootView);
		setupRefresh();
		isViewCreated = true;
		return rootView;
	}
	
	 public void refreshNewsState() {
	        if (newsList != null) {
	            startTask(TASK_REFRESH_ADAPTER);
	        }
	 }

	private void initViews(View rootView) {
		refreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.lv_news);
		footerView = (LinearLayout) LayoutInflater.from(host).inflate(
				R.layout.vg_fragment_newslist_footer, null);
	}

	/**
	 * 初始化并设置TAB页面下拉刷新和上拉加载更多支持
	 */
	private void setupRefresh() {
		// List and adapter survive onDestroyView and onCreateView, so a recreated view reuses the
		// loaded news.
		if (newsList == null) {
			newsList = new ArrayList<Map<String, Object>>();
		}
		if (newsAdapter == null) {
			newsAdapter = new NewsListAdapter(host, newsList, host.imageLoader);
		}
		// The footer is added before setAdapter, as ListView required on older Android versions.
		refreshListView.getRefreshableView()
				.addFooterView(footerView);// 底部分页加载视图

		footerView.setVisibility(View.GONE);
		footerView.setOnClickListener(null);
		refreshListView.setAdapter(newsAdapter);

		// 设置下拉刷新和上拉加载的提示文字
		ILoadingLayout rplHeader = refreshListView
				.getLoadingLayoutProxy(true, false);
		rplHeader.setPullLabel("下拉刷新 …");
		rplHeader.setRefreshingLabel("正在载入 …");
		rplHeader.setReleaseLabel("放开开始刷新 …");
		ILoadingLayout rplFooter = refreshListView
				.getLoadingLayoutProxy(false, true);
		rplFooter.setPullLabel("上拉加载更多 …");
		rplFooter.setRefreshingLabel("正在载入 …");
		rplFooter.setReleaseLabel("放开开始加载 …");

		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置下拉刷新和上滑动加载监听器
		refreshListView
				.setOnRefreshListener(new NewsRefreshListener(this));

		refreshListView.setOnItemClickListener(new NewsItemClickListener(this));

		// Only the first tag refreshes here; other tags wait for tryAutoRefresh.
		if (isFirstTag && !isRefreshing && !isLoadingMore) {
			// 首页页首次启动时，自动刷新列表
			refreshListView.g();
		}
	}

	// 供同包内的回调类调用
	static void showFooter(NewsListFragment fragment, boolean visible) {
		fragment.setFooterVisible(visible);
	}

	void setFooterVisible(boolean visible) {
		if (visible) {
			if (footerView.getVisibility() != View.VISIBLE) {
				footerView.setVisibility(View.VISIBLE);
			}
		} else {
			if (footerView.getVisibility() != View.GONE) {
				footerView.setVisibility(View.GONE);
			}
		}
	}

	// 供同包内的回调类调用
	static void showEmpty(NewsListFragment fragment, EmptyMode mode) {
		fragment.showEmptyView(mode);
	}
	
	void showEmptyView(final EmptyMode mode) {
		// The empty view is inflated once, and its second text and action button are hidden then;
		// icon and message are reset on every call.
		if (emptyView == null) {
			emptyView = (ViewGroup) LayoutInflater.from(host).inflate(
					R.layout.vg_common_empty_view, null);
			TextView tv2 = (TextView) emptyView
					.findViewById(R.id.tv_emptyText2);
			Button btn = (Button) emptyView.findViewById(R.id.btn_emptyAction);
			tv2.setVisibility(View.GONE);
			btn.setVisibility(View.GONE);
		}
		ImageView iv = (ImageView) emptyView.findViewById(R.id.iv_emptyIcon);
		TextView tv1 = (TextView) emptyView.findViewById(R.id.tv_emptyText1);

		switch (mode) {
		case NO_NEWS:
			iv.setImageResource(R.drawable.img_iv_activity_message_nothing);
			tv1.setText(R.string.empty_news_tip);
			break;

		case NETWORK_ERROR:
			iv.setImageResource(R.drawable.img_iv_vg_common_empty_view_net_work_error);
			tv1.setText(R.string.net_error);
			break;
		}
		refreshListView.getRefreshableView()
				.setEmptyView(emptyView);
	}

	/**
	 * 结束刷新动画，可带执行的回调操作
	 * 
	 * @param stateListener
	 */
	private void finishRefresh(final StateListener stateListener) {
		// Example: a response 300 ms after lastRequestTime is held another 700 ms in
		// CompletionRunnable; one after 1500 ms finishes at once and runs the listener directly.
		long duration = System.currentTimeMillis() - lastRequestTime;
		if (duration < REFRESH_DELAY_MS) {
			new Handler().postDelayed(new CompletionRunnable(this,
					stateListener), REFRESH_DELAY_MS - duration);
		} else {
			if (refreshListView.d()) {
				refreshListView.f();
			}
			if (stateListener != null) {
				stateListener.onStateChanged();
			}
		}
	}

	public void tryAutoRefresh() {
		// Needs a created view, leaves the first tag to setupRefresh, and does nothing while a
		// refresh or load is running.
		if (isViewCreated&& !isFirstTag && !isRefreshing && !isLoadingMore) {
			refreshListView.g();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the flags lets a recreated view load again; a stale isLoadingMore would make
		// TASK_LOAD_NEWS return null.
		isViewCreated = false;
		isRefreshing = false;
		isLoadingMore = false;
	}

	@Override
	protected Object runTask(int taskID, final Object[] params)
			throws NormalException {

		switch (taskID) {

		/* 加载列表 */
		case TASK_LOAD_NEWS:
			if (isLoadingMore) {
				return null;
			}
			isLoadingMore = true;

			// The third argument is true only for the first tag while the host's auto-scroll is
			// on.
			return NewsNetManager.getNewsList(tag, page,
					isFirstTag && host.isAutoScroll() ? true : false);

		/*更新列表状态*/	
		case TASK_REFRESH_ADAPTER:
			// Copies each item's read state from NewsManager into its 'isRead' value; items with
			// no stored state keep theirs. The adapter is notified in onTaskSuccess.
			for (Map<String, Object> m : newsList) {
				NewsState state = NewsManager.syncNewsState((String)m.get("id"));
				if(state != null){
				    m.put("isRead", state.isRead());
				}
			}
			
			return null;
			
		/*更新某一条新闻的阅读状态*/	    
		case TASK_UPDATE_READ_STATE:
			// params[0] must be the news id; onTaskSuccess has no case for this id, so nothing is
			// redrawn afterwards.
			NewsManager.updateNewsState((String)params[0], true);
			return null;
			
		case TASK_RELOAD_LIST:
			// Reads the list again from NewsManager for this tag.
			return NewsManager.getTargetTagNewsDatasForDisp(tag);

		default:
			return super.runTask(taskID, params);
		}
	}

	@Override
	protected void onTaskSuccess(int taskID, Object resultData)
			throws NormalException {
		switch (taskID) {
		case TASK_LOAD_NEWS:
			// The result waits in finishRefresh until the indicator has lasted REFRESH_DELAY_MS,
			// then NewsLoadedCallback gets it.
			finishRefresh(new NewsLoadedCallback(this, resultData));
			break;
			
		case TASK_REFRESH_ADAPTER:
			if(newsAdapter != null){
			    newsAdapter.notifyDataSetChanged();
			}
			break;
			
		case TASK_RELOAD_LIST:	
			// Contents are replaced in place because the adapter holds this list; an empty result
			// shows the network error view, otherwise the paging footer.
			newsList.clear();
			newsList.addAll((List<Map<String, Object>>) resultData);
			if (newsList.size() == 0) {
				showEmptyView(EmptyMode.NETWORK_ERROR);
			} else {
				setFooterVisible(true);
			}
			newsAdapter.notifyDataSetChanged();
			break;
		}
	}
	
	@Override
	protected void onTaskError(int taskID, Exception error) {
		switch (taskID) {
			case TASK_LOAD_NEWS:
				// Load errors wait in finishRefresh like successes; other ids go straight to the
				// base handler.
				finishRefresh(new NewsErrorCallback(this, error, taskID));
				break;
				
			default:
				handleTaskError(taskID, error);
		}
	}

	// 供同包内的回调类调用
	static void reportTaskError(NewsListFragment fragment, int taskID, Exception error) {
		fragment.handleTaskError(taskID, error);
	}
	
	/**
	 * Lets callback classes reach the base onTaskError, which Java allows only through super from
	 * within this subclass.
	 */
	private void handleTaskError(int taskID, Exception error) {
		super.onTaskError(taskID, error);
	}
}
