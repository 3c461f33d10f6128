/*
 * Drives the home tab: an auto-scrolling ad banner, a paged grid of services, a car list with
 * violation totals, and a violation-count badge on scanButton. Car and violation data are
 * requested by starting GetCarContentService with an "event" extra that equals one of this
 * fragment's EventBus subscriber tags. Those ASYNC subscribers forward each MyEvent through
 * postEvent into HomeHandler, which refreshes the views on the handler's thread and can chain the
 * next request. Network work for news and car-model updates goes through the base class's
 * startTask, then runTask, then onTaskSuccess. onCreate must run before onViewCreated, because it
 * creates imageLoader and the handler; onViewCreated then binds the views, fills the content and
 * creates the badge.
 */
package com.drarinor.violation.mini.manage.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.test.NormalException;
import com.drarinor.violation.mini.manage.common.Constants;
import com.drarinor.violation.mini.manage.common.storage.CarLimitConfig;
import com.drarinor.violation.mini.manage.common.manager.EventBusManager;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.common.manager.TipManager;
import com.drarinor.violation.mini.manage.http.network.CarNetManager;
import com.drarinor.violation.mini.manage.http.network.NewsNetManager;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.CarModel;
import com.drarinor.violation.mini.manage.model.HomePageAd;
import com.drarinor.violation.mini.manage.model.HomePageService;
import com.drarinor.violation.mini.manage.model.MyEvent;
import com.drarinor.violation.mini.manage.model.ViolationResult;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.entity.Violation;
import com.drarinor.violation.mini.manage.model.manager.CarManager;
import com.drarinor.violation.mini.manage.model.manager.CarModelSelectManager;
import com.drarinor.violation.mini.manage.model.manager.HomePageAdManager;
import com.drarinor.violation.mini.manage.model.manager.HomePageServiceManager;
import com.drarinor.violation.mini.manage.model.manager.ViolationResultManager;
import com.drarinor.violation.mini.manage.ui.adapter.CarListAdapter;
import com.drarinor.violation.mini.manage.ui.activity.MainActivity;
import com.drarinor.violation.mini.manage.ui.activity.NewsListActivity;
import com.drarinor.violation.mini.manage.ui.service.GetCarContentService;
import com.drarinor.violation.mini.manage.util.AppUtils;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.util.ImageUtils;
import com.drarinor.violation.mini.manage.util.ScreenUtil;
import com.drarinor.violation.mini.manage.widget.scrollview.MyImgScroll;
import com.drarinor.violation.mini.manage.widget.weather.forcastf.ForcastFResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.ThreadMode;

/**
 * 首页
 *
 */
public class HomeFragment extends TabBaseFragment {

    public static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Codes passed to startTask and dispatched in runTask and onTaskSuccess; codes not matched
     * here are handed to the base class's runTask.
     */
    private static final int MSG_IDLE          = 10;
    private static final int MSG_LOAD_HOME_PAGE = 11;
    private static final int MSG_REFRESH_CARS  = 12;
    private static final int MSG_UPDATE_CAR_MODEL = 13;

    private static final int ONE_HOUR_MILLIS = 60 * 60 * 1000;

    /**
     * A page holds at most 8 services; for example, 19 services give pages of 8, 8 and 3.
     */
    private static final int SERVICES_PER_PAGE = 8;
    /**
     * More than 4 services makes buildServicePages double the service container's height to show
     * two rows.
     */
    private static final int SERVICE_ROW_LIMIT = 4;

    /**
     * Package-visible because LayoutAdjustTask reads it, together with footerView1, footerView2
     * and scrollBody.
     */
    ListView carListView;

    /**
     * Set true only at the end of onViewCreated and false again in onDestroyView; isContentReady
     * reports it.
     */
    private boolean contentReady = false;

    /**
     * A HomeHandler created in onCreate; postEvent depends on it, so events arriving before
     * onCreate cannot be forwarded.
     */
    private Handler handler;

    private HomePageServicePageAdapter servicePagerAdapter;
    private MyImgScroll adBanner;
    private List<View> adViews;
    private LinearLayout adDotContainer;
    private ViewPager servicePager;
    private RadioGroup serviceDotGroup;
    private RelativeLayout serviceContainer;
    /**
     * -1 means the single-row height has not been recorded yet; after the first recording it keeps
     * the layout's original height.
     */
    private int serviceRowHeight = -1;
    /**
     * Replaced on every buildServicePages call and emptied by its paging loop, so it holds no
     * services once that method returns.
     */
    private List<HomePageService> homePageServices = new ArrayList<>();
    /**
     * This same list instance is given to HomePageServicePageAdapter, so clearing and refilling it
     * here changes the adapter's pages in place.
     */
    private List<ServiceListFragment> servicePages = new ArrayList<>();
    private LinearLayout carListFooter;
    private CarListAdapter carListAdapter;
    /**
     * Shared with CarListAdapter and refilled in place by loadCarItems, so a notifyDataSetChanged
     * call is enough to show new rows.
     */
    private List<Map<String, Object>> carItems = new ArrayList<>();
    private List<Car> cars;

    /**
     * Mirrors the adapter's progress indicator through setRefreshing.
     */
    private boolean refreshing = false;
    /**
     * Public because HeadImageUpdater uses it to load the avatar.
     */
    public net.tsz.afinal.FinalBitmap imageLoader;

    private com.drarinor.violation.mini.manage.widget.BadgeView badgeView;
    /**
     * Stops requestHomePage from queuing a second news request until runTask has fetched the first
     * and cleared the flag.
     */
    private boolean homePageRequested = false;

    RelativeLayout footerView1;
    RelativeLayout footerView2;
    ScrollView scrollBody;

    /**
     * UI刷新处理
     */
    static class HomeHandler extends Handler {
        /**
         * Held weakly so queued messages do not keep the fragment strongly reachable.
         */
        WeakReference<HomeFragment> fragmentRef;
        public HomeHandler(HomeFragment fragment) {
            fragmentRef = new WeakReference<HomeFragment>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeFragment fragment = fragmentRef.get();
            // A message without obj is treated as an empty MyEvent instead of failing the cast.
            MyEvent myEvent = msg.obj == null ? new MyEvent() : (MyEvent) msg.obj;
            // Tags are the ones the @Subscriber methods receive; for "100000", the banner is
            // rebuilt only when the event's msgObj is Boolean true.
            if ("100000".equals(myEvent.getTagStr())) {
                // 广告刷新
                if ((Boolean) myEvent.getMsgObj()) {
                    fragment.refreshAdBanner();
                    fragment.scheduleLayoutAdjust();
                }
            } else if ("100001".equals(myEvent.getTagStr())
                    | "100007".equals(myEvent.getTagStr())) {
                // 车辆刷新
                fragment.refreshCarList();
                // After the car list arrives, the violation request follows; its completion comes
                // back under tag "100006".
                fragment.requestViolationList();
                fragment.scheduleLayoutAdjust();
            } else if ("100006".equals(myEvent.getTagStr())) {
                // "100006" is the event requestViolationList starts the service with, so handling
                // it clears the progress that method switched on.
                fragment.setRefreshing(false);
                fragment.refreshCarList();
                fragment.scheduleLayoutAdjust();
            } else if ("100002".equals(myEvent.getTagStr())) {
                fragment.refreshCarList();
                fragment.scheduleLayoutAdjust();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName(getResources().getString(R.string.fragment_tab1));
        //获取MainActivity的ImageLoader对象
        imageLoader = ((MainActivity)getActivity()).getImageLoader();
        // 初始化imageLoader
        MainApplication.configureBitmapUtils(imageLoader);
        handler = new HomeHandler(HomeFragment.this);
        showTitleBar = false; // 不需要显示标题栏
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        // Inflates the tab layout into the base fragment's container, and every later step uses
        // this view rather than the one passed in.
        View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tab1, container);
        titleText.setText(
                getString(R.string.app_cx580_name));
        // bindViews must come first, because initContent uses every view it binds.
        bindViews(view2);
        initContent();
        super.onViewCreated(view2, savedInstanceState);
        contentReady = true;
        // Creates badgeView, which updateBadge needs; it is called last, after contentReady is
        // set.
        initBadge();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the login state on every resume, so a login or logout made elsewhere shows on
        // return.
        refreshHeadImage();
    }

    private void bindViews(View view) {
        adBanner = (MyImgScroll) view.findViewById(R.id.is_advertisement);
        adDotContainer = (LinearLayout) view.findViewById(R.id.ll_dot_container_ad);
        serviceContainer = (RelativeLayout)view.findViewById(R.id.rl_service_list);
        servicePager = (ViewPager) view.findViewById(R.id.vp_service_list);
        serviceDotGroup = (RadioGroup) view.findViewById(R.id.rg_dot_container_services);
        carListFooter = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.vg_fragment_tab1_news_footer, null);
        // The footer under the car list opens the news.
        carListFooter.setOnClickListener(this);
        carListView = (ListView) view.findViewById(R.id.lv_cars_tab1);
        // The footer is added here, before initContent calls setAdapter, the order older ListView
        // versions require.
        carListView.addFooterView(carListFooter);
        footerView1 = (RelativeLayout) view.findViewById(R.id.view_footer_1);
        footerView2 = (RelativeLayout) view.findViewById(R.id.view_footer_2);
        scrollBody = (ScrollView) view.findViewById(R.id.sv_body);
    }

    /**
     * 加载内容（广告栏、车辆列表）
     */
    private void initContent() {
        EventBusManager.setRegistered(HomeFragment.this, false);
        cityText.setVisibility(View.GONE);
        refreshAdBanner();
        // The adapter receives the servicePages list itself, which buildServicePages has just
        // filled.
        servicePagerAdapter = new HomePageServicePageAdapter(getFragmentManager(), buildServicePages());
        servicePager.setAdapter(servicePagerAdapter);
        // Fills carItems before the adapter is created, so the first draw already has the cached
        // cars.
        loadCarItems();
        carListAdapter = new CarListAdapter((MainActivity)getActivity(), carItems, imageLoader);
        carListView.setAdapter(carListAdapter);
        // The list height is fitted again after every data change, as refreshCarList also does.
        ScreenUtil.fitListViewHeight(carListView);
        scheduleLayoutAdjust();
        // The service is started with event "100007"; HomeHandler then refreshes the list and
        // requests violations.
        requestCarList();
    }

    /**
     * 调节布局
     */
    private void scheduleLayoutAdjust() {
        // A fresh Handler on the calling thread's looper posts a new LayoutAdjustTask 20 ms later
        // on every call.
        Handler handler = new Handler();
        handler.postDelayed(new LayoutAdjustTask(HomeFragment.this), 20L);
    }

    /**
     * 初始化车辆违章数量标识
     */
    private void initBadge() {
        badgeView = new com.drarinor.violation.mini.manage.widget.BadgeView(getActivity());
        badgeView.setTargetView(scanButton);
        badgeView.setMaxNumDisp(99);
        badgeView.setHideOnNull(true);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setText("");
        // 强制更新未读标志
        ((MainActivity)getActivity()).refreshBadges();
    }

    /**
     * 更新车辆违章数量标识
     */
    public void updateBadge(int vioNum, boolean hasNew) {
        // The empty badge is hidden only when there is no new violation and
        // MainApplication.updateForceFlag is "2"; for example, hasNew true with flag "2" gives
        // false.
        badgeView.setHideOnNull(
                !hasNew && "2".equals(MainApplication.updateForceFlag));
        if (vioNum > 0) {
            badgeView.setBadgeCount(vioNum);
            // The badge's rendered text, not vioNum itself, decides the margins.
            updateTabButtons(badgeView.getText().toString());
        } else {
            badgeView.setText("");
            updateTabButtons("");
        }
    }

    /**
     * 按标识文字长度调整标识边距
     */
    private void updateTabButtons(String label) {
        // Only an empty label gets margins of 0, 2, 2, 0; lengths 1 to 3 reset them to zero, and
        // longer labels keep the previous margins.
        switch (label.length()) {
            case 0:
                badgeView.setBadgeMargin(0, 2, 2, 0);
                break;
            case 1:
                badgeView.setBadgeMargin(0, 0, 0, 0);
                break;
            case 2:
                badgeView.setBadgeMargin(0, 0, 0, 0);
                break;
            case 3:
                badgeView.setBadgeMargin(0, 0, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新头像
     */
    public void refreshHeadImage() {
        // Posted to scanButton so HeadImageUpdater runs on the UI thread.
        scanButton.post(new HeadImageUpdater(HomeFragment.this));
    }

    final void requestHomePage() {
        if (!homePageRequested) {
            // The flag is set after queuing; runTask clears it once the news list has been
            // fetched.
            startTask(MSG_LOAD_HOME_PAGE);
            homePageRequested = true;
        }
    }

    /**
     * load weather cache file if no weather result in memory
     */
    private void loadWeatherCache() {
        if (MainActivity.forecastResult != null) {
            ForcastFResult weatherResult = MainActivity.forecastResult;
        } else {
            // Only when no forecast is in memory is the cached JSON parsed with Gson into
            // MainActivity.forecastResult; an empty cache or a parse exception leaves it null.
            try {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                String content = SPManager.getWeatherCache();
                if (!TextUtils.isEmpty(content)) {
                    ForcastFResult weatherResult = gson.fromJson(
                            content, ForcastFResult.class);
                    if (weatherResult != null) {
                        MainActivity.forecastResult = weatherResult;
                    }
                }
            } catch (Exception e) {}
        }
    }

    private List<ServiceListFragment> buildServicePages() {
        servicePages.clear();
        // With no services, a loading overlay is shown over the container, and its dismissal runs
        // ServiceLoadCallback; otherwise that overlay is removed.
        homePageServices = HomePageServiceManager.getHomePageServices();

        // 服务数超阙值，调整布局显示双行
        if (homePageServices.size() > SERVICE_ROW_LIMIT) {
            ViewGroup.LayoutParams params = serviceContainer.getLayoutParams();
            // Doubles the single-row height recorded on first use, so repeated calls keep two rows.
            if (serviceRowHeight < 0) serviceRowHeight = params.height;
            params.height = serviceRowHeight * 2;
            serviceContainer.setLayoutParams(params);
        }

        // 根据缓存情况调整空间占位
        if (homePageServices.size() == 0) {
            // 无服务缓存数据
            TipManager.showExtraUi(
                    getActivity(), serviceContainer, R.drawable.img_common_loading_banner,
                    null,null, null, new ServiceLoadCallback(HomeFragment.this));
        } else {
            // 清除加载占位视图
            TipManager.removeOverlay(serviceContainer);
        }

        // 服务分页
        List<HomePageService> sublist;
        // The do-while runs at least once, and empty sublists are skipped, so zero services give
        // zero pages. Exactly 8 services take the else branch and give one page. With 19 services:
        // 19 > 8 takes 8, 11 > 8 takes 8, then the remaining 3 form the last page.
        do {
            sublist = new ArrayList<HomePageService>();
            if (homePageServices.size() > SERVICES_PER_PAGE) {
                for (int i=0;i<SERVICES_PER_PAGE;i++) {
                    sublist.add(homePageServices.get(0));
                    homePageServices.remove(0);
                }
            } else {
                sublist.addAll(homePageServices);
                homePageServices.clear();
            }
            if (sublist.size() > 0) {
                servicePages.add(ServiceListFragment.newInstance(sublist));
            }
        } while (homePageServices.size() > 0);
        // One dot per page; zero pages leave the group empty and hidden.
        buildPageIndicator(servicePages.size());
        return servicePages;
    }

    private void buildPageIndicator(int pageCount) {
        RadioButton pageButton;
        // Dots are 6 dp squares with 3 dp side margins, all derived from the pixel size of 1 dp.
        int mDotRadius = ScreenUtil.dpToPx(getActivity(), 1.0f);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(6 * mDotRadius, 6 * mDotRadius);
        layoutParams.setMargins(3 * mDotRadius, 0, 3 * mDotRadius, 0);

        // Clearing first means repeated calls never leave dots from an earlier page count.
        serviceDotGroup.removeAllViews();
        for (int i=0;i<pageCount;i++) {
            pageButton = new RadioButton(getActivity());
            pageButton.setButtonDrawable(android.R.color.transparent);
            pageButton.setBackgroundResource(R.drawable.rb_seletor_common_dot);
            // Ids are page indices 0 to n-1, so check(0) marks the first page.
            pageButton.setId(i);
            pageButton.setLayoutParams(layoutParams);
            pageButton.setClickable(false);
            serviceDotGroup.addView(pageButton);
        }
        // Earlier dots are removed first, so the group holds one dot per current page.
        serviceDotGroup.check(0);

        // A single page hides the dots, since there is nothing to swipe to.
        if (pageCount > 1) {
            serviceDotGroup.setVisibility(View.VISIBLE);
        } else {
            serviceDotGroup.setVisibility(View.GONE);
        }
    }

    /**
     * @return whether the view content has been set up
     */
    public boolean isContentReady() {
        return contentReady;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentReady = false;
    }

    /**
     * Refresh the advertisement banner module
     */
    public void refreshAdBanner() {
        // Rebuilds the banner's views from the cached ads each time, reusing the adViews list.
        List<HomePageAd> ads = HomePageAdManager.getHomePageAds();
        if (adViews == null) {
            adViews = new ArrayList<View>();
        } else {
            adViews.clear();
        }
        // With no ads at all, a single default image fills the banner.
        if (ads.size() < 1) {
            ImageView adImage = new ImageView(getActivity());
            adImage.setScaleType(ImageView.ScaleType.FIT_XY);
            adImage.setImageResource(R.drawable.image_advertisement_default);
            adViews.add(adImage);
        } else {
            for (HomePageAd ad : ads) {
                // Only ads with status "1" get a view; if ads exist but none has that status,
                // adViews stays empty and the default image is not added.
                if ("1".equals(ad.getStatus())) {
                    ImageView adImage = new ImageView(getActivity());
                    View.OnClickListener automationLink = new AdClickListener(HomeFragment.this, ad);
                    adImage.setOnClickListener(automationLink);
                    adImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Loads the icon asynchronously, with separate loading and failure banner
                    // bitmaps.
                    imageLoader.display(adImage, ad.getIcon(),
                            ImageUtils.getResourceBitmap(R.drawable.img_common_loading_banner),
                            ImageUtils.getResourceBitmap(R.drawable.img_common_load_failed_banner));
                    adViews.add(adImage);
                }
            }
        }
        // stopAutoScroll runs before setup rebuilds the banner with the new views and dot
        // container.
        if (adBanner != null) {
            adBanner.stopAutoScroll();
            adBanner.setup(getActivity(), adViews, 4000, adDotContainer,
                    R.layout.advertisment_item_bottom, R.id.ad_item_v,
                    R.drawable.rb_seletor_common_dot_press,
                    R.drawable.rb_seletor_common_dot_default);
        }
    }

    /**
     * 刷新服务列表
     */
    public void reloadServices() {
        // buildServicePages refills the list the adapter already holds, and POSITION_NONE in the
        // adapter makes the pager recreate its pages.
        buildServicePages();
        servicePagerAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新车辆列表
     */
    public void refreshCarList() {
        loadCarItems();
        carListAdapter.notifyDataSetChanged();
        ScreenUtil.fitListViewHeight(carListView);
    }

    /**
     * 更新车辆车型
     */
    public void updateCarModel(String carnumber, String modelId) {
        // An unknown car number does nothing; otherwise the model is set locally first and then
        // sent to the server through MSG_UPDATE_CAR_MODEL.
        CarModel carModel = CarModelSelectManager.getCarModelByModelId(modelId);
        Car car = CarManager.getCar(carnumber);
        if (car != null) {
            car.setCarModel(carModel);
            // 接口异步更新当前车辆到云端
            startTask(MSG_UPDATE_CAR_MODEL, car);
        }
    }

    /**
     * 加载违章数据
     */
    private void loadCarItems() {
        // Each car becomes one string-keyed map; the violation totals come from the cached
        // ViolationResult for its car id.
        cars = CarManager.getCars();
        carItems.clear();
        for (Car car : cars) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("car_number"     , car.getCarnumber());
            map.put("car_id"         , car.getCarId());
            map.put("is_car_correct" , car.isCarCorrect());
            map.put("carModel"       , car.getCarModel());
            ViolationResult violationListResult =
                    ViolationResultManager.getViolationListResultsByCarId(car.getCarId());

            int vioCount = 0;
            int score = 0;
            int fine = 0;
            boolean isHasNew = false;
            if (violationListResult != null) {
                List<Violation> violations = violationListResult.getViolations();
                if (violations != null) {
                    // Worked example: an unread WAIT_HANDLE violation with degree "3" and fine
                    // "200", plus a HANDLING one with degree "2" and fine "100", gives count 2,
                    // score 5, fine 300 and isHasNew true. Values that cannot be parsed add 0.
                    for (Violation violation : violations) {
                        // 未读的才显示是否查看过标识
                        if (!violation.isRead()
                                && Constants.ViolationStatus.WAIT_HANDLE.equals(
                                violation.getViolationStatus())) {
                            isHasNew = true;
                        }
                        // Only WAIT_HANDLE and HANDLING violations are counted; violations with
                        // other statuses add nothing.
                        if (Constants.ViolationStatus.WAIT_HANDLE.equals(violation.getViolationStatus())
                                || Constants.ViolationStatus.HANDLING.equals(
                                violation.getViolationStatus())) {
                            vioCount++;
                            score += AppUtils.CastUtils.parseIntOrDefault(
                                    violation.getDegree(), 0);
                            fine += AppUtils.CastUtils.parseIntOrDefault(
                                    violation.getFine(), 0);
                        }
                    }
                }
            }
            map.put("violationCount"  , vioCount);
            map.put("scoreDeduct"     , score);
            map.put("fine"            , fine);
            map.put("isHasNew"        , isHasNew);
            carItems.add(map);
        }
        // A trailing null item is added only while the car count is below CarLimitConfig's
        // maximum; for example, 2 cars with a maximum of 3 give 3 items, the last one null.
        if (cars.size() < CarLimitConfig.getMaxCarCount()) {
            carItems.add(null);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        // Needs carListAdapter, so it may only be called after initContent.
        this.refreshing = refreshing;
        carListAdapter.setShowProgress(refreshing);
    }

    public void requestCarList() {
        startCarListService();
    }

    private void startCarListService() {
        Intent intent = new Intent(getActivity(), GetCarContentService.class);
        // "100007" is one of this fragment's subscriber tags.
        intent.putExtra("event", "100007");
        intent.putExtra("command", "getCarList");
        getActivity().startService(intent);
    }

    private void requestViolationList() {
        // Progress is switched on before the service starts; HomeHandler switches it off when
        // "100006" arrives.
        setRefreshing(true);
        Intent intent = new Intent(getActivity(), GetCarContentService.class);
        intent.putExtra("event", "100006");
        intent.putExtra("command", "getTotalViolationList");
        intent.putExtra("isAutoRefresh", true);
        getActivity().startService(intent);
    }

    @Override
    public void onClick(View v) {
        // Taps repeated too quickly are dropped before any handling, including the base class's.
        if (ToastUtils.isRapidRepeat()) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ib_scan:
                ((MainActivity) getActivity()).switchTab(4, true);
                break;
            case R.id.btn_news_more:
                startActivity(new Intent(getActivity(), NewsListActivity.class));
                break;
            default:
                break;
        }
    }

    class CarViewHolder {
        LinearLayout container;
        TextView carNumberText;
        TextView carModelText;
        TextView violationCountText;
        TextView scoreText;
    }

    @Override
    public void onDestroy() {
        EventBusManager.postEvent(this);
        super.onDestroy();
    }

    @Override
    protected Object runTask(int msgCode, Object[] args) throws NormalException {
        Object result = null;
        switch (msgCode) {
            case MSG_LOAD_HOME_PAGE:
                // Fetches news for "sy", page 1; clearing the flag afterwards lets the next
                // requestHomePage call run.
                result = NewsNetManager.getNewsList("sy", 1, false);
                homePageRequested = false;
                break;
            case MSG_UPDATE_CAR_MODEL:
                Car car = (Car) args[0];
                BaseResponse response = CarNetManager.updateCarInfo(car);
                // Code "1000" counts as success: the server's carId and isCorrect are copied onto
                // the car, which is then saved through CarManager.
                if (response != null && "1000".equals(response.getCode())) {
                    Map<String, Object> data = response.getData();
                    car.setCarId((String) data.get("carId"));
                    car.setCarCorrect("1".equals(data.get("isCorrect")));
                    CarManager.updateCar(car);
                    result = true;
                } else {
                    result = false;
                    // A non-null failed response raises NormalException with the server's message
                    // and code; a null response just returns false.
                    if (response != null) {
                        throw new NormalException(
                                response.getMsg(), response.getCode());
                    }
                }
                break;
            case MSG_IDLE:
                break;
            default:
                result = super.runTask(msgCode, args);
                break;
        }
        return result;
    }

    @Override
    protected void onTaskSuccess(int msgCode, Object result)
            throws NormalException {
        super.onTaskSuccess(msgCode, result);
        switch (msgCode) {
            case MSG_REFRESH_CARS:
                // The result comes from the base class's runTask, because this switch has no
                // MSG_REFRESH_CARS case, and it is cast to Boolean.
                if ((Boolean) result) {
                    refreshCarList();
                }
                break;
            case MSG_UPDATE_CAR_MODEL:
                // Only a successful server update redraws the list; the model set locally in
                // updateCarModel is not rolled back on failure.
                if ((Boolean) result) {
                    refreshCarList();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The ASYNC subscribers run off the main thread, so each one only forwards its event to the
     * handler for the UI work.
     */
    @org.simple.eventbus.Subscriber(tag = "100000", mode = ThreadMode.ASYNC)
    private void onHomeAdEvent(MyEvent event) {
        postEvent(event);
    }

    @org.simple.eventbus.Subscriber(tag = "100001", mode = ThreadMode.ASYNC)
    private void onCarUpdateEvent(MyEvent event) {
        postEvent(event);
    }

    @org.simple.eventbus.Subscriber(tag = "100002", mode = ThreadMode.ASYNC)
    private void onCarRefreshEvent(MyEvent event) {
        postEvent(event);
    }

    @org.simple.eventbus.Subscriber(tag = "100007", mode = ThreadMode.ASYNC)
    private void onCarListEvent(MyEvent event) {
        postEvent(event);
    }

    @org.simple.eventbus.Subscriber(tag = "100006", mode = ThreadMode.ASYNC)
    private void onViolationListEvent(MyEvent event) {
        postEvent(event);
    }

    private void postEvent(MyEvent obj) {
        // Messages come from the handler's pool; HomeHandler dispatches on the event's tag, not on
        // msg.what.
        Message msg = handler.obtainMessage();
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    class HomePageServicePageAdapter extends android.support.v4.app.FragmentPagerAdapter {

        /**
         * The same list as servicePages, so pages rebuilt there appear after notifyDataSetChanged.
         */
        private List<ServiceListFragment> pages;

        public HomePageServicePageAdapter(FragmentManager fm,
                                         List<ServiceListFragment> pages) {
            super(fm);
            this.pages = pages;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int index) {
            return pages.get(index);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are always recreated on refresh
            return PagerAdapter.POSITION_NONE;
        }
    }
}
