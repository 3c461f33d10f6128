/*
 * News screen that pairs a TabHost row of category tabs with a ViewPager of NewsListFragment
 * pages, one per news tag. On create it sets up the views and starts a task that syncs the news
 * columns; success and error both build the tabs and pages from NewsManager's tags. The tab and
 * page listeners share pageSwitching, so a change made on one side is mirrored once on the other
 * without looping back. A one-time layout listener stretches the tabs to the screen width.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.test.BaseTaskFragment;
import com.drarinor.violation.mini.manage.base.test.NormalException;
import com.drarinor.violation.mini.manage.http.network.NewsNetManager;
import com.drarinor.violation.mini.manage.model.NewsTag;
import com.drarinor.violation.mini.manage.model.manager.NewsManager;
import com.drarinor.violation.mini.manage.ui.fragment.NewsListFragment;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;
import java.util.List;

public class NewsListActivity extends BaseTaskFragment {
    /**
     * Pager adapter over a list of fragments built by the activity; getItem returns the stored
     * fragment rather than making one.
     */
    public class NewsPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
        private List<NewsListFragment> fragments = null;

        //创建新的Fragment
        @Override
        public Fragment getItem(int i) {
            return getFragment(i);
        }

        //构造函数，初始化
        public NewsPagerAdapter(FragmentManager fm, List<NewsListFragment> fragments) {
            super(fm);
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        //获取到当前的Fragment
        public NewsListFragment getFragment(int i) {
            return fragments.get(i);
        }

        //返回Fragment的个数
        @Override
        public int getCount() {
            return fragments.size();
        }

        //在通知改变时，返回此项，意思是马上更改
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the ViewPager every page's position has changed, so all pages are
            // rebuilt when the adapter is notified.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            if (object instanceof NewsListFragment) {
            }
        }
    }

    /**
     * Built on the first initTabs and reused if initTabs runs again.
     */
    NewsPagerAdapter pagerAdapter;
    /**
     * Set by whichever side starts a switch and cleared by the other side's callback.
     */
    boolean pageSwitching = false;// viewpager和tabhost的切换联动标识
    private HorizontalScrollView tabScrollView;
    TabHost tabHost;
    TabWidget tabWidget;
    ViewPager viewPager;

    private List<NewsTag> newsTags;
    private List<RadioButton> tabButtons;    //资讯类别按钮

    private boolean autoScroll = true;
    /**
     * Written by NewsTabChangeListener; it starts at 0, so the first tab is checked when the tabs
     * are built.
     */
    protected int currentTab = 0;

    public FinalBitmap imageLoader;

    private static final int TASK_LOAD_COLUMNS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pageName = getResources().getString(R.string.activity_newslist);
        setTrackingInfo(this, pageName);
        setContentView(R.layout.activity_newslist);
        ((TextView) findViewById(R.id.tv_title)).setText(pageName);
        imageLoader = MainApplication.getBitmapUtils();
        initViews();
        // The news columns are loaded first; the tabs are built from them when the load ends.
        startTask(TASK_LOAD_COLUMNS);
    }

    @Override
    protected Object runTask(int taskId, Object[] params) throws NormalException {
        // The result is not used; initTabs reads the tags from NewsManager afterwards.
        NewsNetManager.syncNewsColumns();
        return null;
    }

    @Override
    protected void onTaskSuccess(int taskId, Object response) throws NormalException {
        initTabs();
    }

    @Override
    protected void onTaskError(int taskId, Exception e) {
        super.onTaskError(taskId, e);
        // Without a fresh column list the cached columns are shown.
        initTabs();
    }

    /**
     * @描述 初始化所有控件
     */
    private void initViews() {

        tabScrollView = (HorizontalScrollView) findViewById(R.id.hs_news_tabs);

        tabHost = (TabHost) findViewById(R.id.th_news_tabs);
        // setup() is needed before adding tabs because this TabHost is found by id rather than
        // hosted by a TabActivity.
        tabHost.setup();
        tabWidget = tabHost.getTabWidget();

        viewPager = (ViewPager) findViewById(R.id.vp_news_list);
    }

    private void initTabs() {
        newsTags = NewsManager.getNewsTags();
        // An empty tag list shows a toast and closes the screen.
        if(newsTags.size() == 0){
            ToastUtils.makeToast("资讯正在加载中，请稍后");
            this.finish();
        }

        List<View> tabViews = createTabViews();

        for (int i = 0; i < newsTags.size(); i++) {
            TabHost.TabSpec spec = null;
            // Each tab's tag is its index as a string; NewsTabChangeListener parses it back, and
            // NewsPageChangeListener builds it from the page position.
            spec = tabHost.newTabSpec(String.valueOf(i)).setContent(
                    android.R.id.tabcontent);
            spec.setIndicator(tabViews.get(i));
            tabHost.addTab(spec);
        }
        tabWidget.setDividerDrawable(R.drawable.v_shape_newslist_divider);
        tabWidget.setStripEnabled(false);

        // Checks the button for currentTab before the change listener is attached.
        selectTab(currentTab);

        tabHost.setOnTabChangedListener(new NewsTabChangeListener(this));

        /*
         * 布局完成后手动重新调整每个tab标签的宽度使其宽度相等并且等于父窗口的宽度。
         */
        tabHost.getViewTreeObserver().addOnGlobalLayoutListener(
                new NewsTabLayoutListener(this));
        // Fragments are created only with the first adapter, so a later initTabs keeps the old
        // pages.
        if (pagerAdapter == null) {
            pagerAdapter = new NewsPagerAdapter(getSupportFragmentManager(),
                    createFragments());
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new NewsPageChangeListener(this));
    }

    /**
     * 创建tab页的标签视图view
     */
    private List<View> createTabViews() {
        List<View> views = new ArrayList<View>();
        if(tabButtons == null){
            tabButtons = new ArrayList<RadioButton>();
        }
        for (NewsTag tag : newsTags) {
            View tab = LayoutInflater.from(this).inflate(
                    R.layout.vg_activity_newslist_tab_view, null);
            RadioButton tabTextView = (RadioButton) tab.findViewById(R.id.rb_title);

            tabTextView.setText(tag.getName());
            // The button forwards the click to the tab view that holds it, so the TabHost switches
            // tabs.
            tabTextView.setOnClickListener(new NewsTabClickListener(this));
            tabButtons.add(tabTextView);
            views.add(tab);
        }
        return views;
    }

    void selectTab(int tab) {
        // Indices past the last button are ignored; a negative index unchecks every button.
        if (tab > (tabButtons.size() - 1)) {
            return;
        }
        for (int i = 0; i < tabButtons.size(); i++) {
            tabButtons.get(i).setChecked(i == tab);
        }
    }

    /**
     * 重新调整每个Tab的宽度
     *
     * @param width : 父窗口的宽度
     */
    final void resizeTabs(int width) {
        // Splits the width evenly, leaving 2 px per gap between tabs: width 1080 with 4 tabs gives
        // (1080 - 6) / 4 = 268, and integer division drops the remainder.
        int tabCount = tabWidget.getTabCount();
        // No tabs means nothing to size, and this also avoids dividing by zero.
        if (tabCount == 0) {
            return;
        }
        int tabWidth = (width - (tabCount - 1) * 2) / tabCount;
        for (int i = 0; i < tabCount; i++) {
            View mTabView = tabWidget.getChildTabViewAt(i);
            mTabView.getLayoutParams().width = tabWidth;
        }
    }

    /**
     * 改变 {@link HorizontalScrollView} 的滚动位置保证当前焦点在屏幕可视范围内.
     */
    void scrollTabIntoView(View view) {
        // A third of the tab width: the extra scroll past the hidden edge.
        int thirdWidth = view.getWidth() / 3;
        // Both positions are in window coordinates, so they can be compared directly.
        int[] pos = new int[2];
        int[] scrollPos = new int[2];
        view.getLocationInWindow(pos);
        tabScrollView.getLocationInWindow(scrollPos);
        // 判断当前选中的tab是否被掩盖
        if (pos[0] < scrollPos[0]) {
            // 当前tab左侧被遮盖
            int dx = scrollPos[0] - pos[0];
            // For a 90 px tab hidden 40 px past the left edge, this scrolls left by 30 + 40 = 70
            // px.
            tabScrollView.smoothScrollBy(-(thirdWidth + dx), 0);
        } else if (pos[0] + view.getWidth() > scrollPos[0]
                + tabScrollView.getWidth()) {
            // 当前tab右侧被遮盖
            int dx = pos[0] + view.getWidth()
                    - (scrollPos[0] + tabScrollView.getWidth());
            tabScrollView.smoothScrollBy(thirdWidth + dx, 0);
        }
    }

    /**
     * 创建模块对应的每一个Tab的内容Fragment.
     */
    private List<NewsListFragment> createFragments() {
        List<NewsListFragment> fragments = new ArrayList<NewsListFragment>();
        // Only the first fragment, where loop is 0, gets true as its second argument.
        int loop = 0;
        for (NewsTag tag : this.newsTags) {

            fragments.add(NewsListFragment.newInstance(tag.getTag(), loop == 0));
            loop++;
        }
        return fragments;
    }

    /**
     * Only the back button is handled here.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                this.finish();
                break;

        }
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The image loader is paused and resumed together with the screen.
        imageLoader.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        imageLoader.onPause();
    }
}
