/*
 * Runs the app's main screen: a radio-button tab bar over one fragment container. Each tab's
 * fragment is created on first use and stored under its tab number as a string tag, and every
 * later lookup finds it by that tag. switchTab hides all tagged fragments, then shows or adds the
 * requested one and checks the matching radio button. refreshBadges, onActivityResult and
 * EventHandler reach the home fragment under tag "1" and the me fragment under tag "4", and act
 * only when that fragment reports ready. Event-bus subscribers run off the main thread and pass
 * each MyEvent to EventHandler, which does the UI work on the thread that created it.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseSupportActivity;
import com.drarinor.violation.mini.manage.common.manager.AlertDialogManager;
import com.drarinor.violation.mini.manage.common.manager.CommonWebviewManager;
import com.drarinor.violation.mini.manage.common.manager.EventBusManager;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.common.storage.UmengConfig;
import com.drarinor.violation.mini.manage.model.MyEvent;
import com.drarinor.violation.mini.manage.model.manager.ChannelShortcutItemManager;
import com.drarinor.violation.mini.manage.ui.fragment.HomeFragment;
import com.drarinor.violation.mini.manage.ui.fragment.MeFragment;
import com.drarinor.violation.mini.manage.ui.fragment.TabBaseFragment;
import com.drarinor.violation.mini.manage.util.SystemUtils;
import com.drarinor.violation.mini.manage.util.DateUtils;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.util.AppUtils.CastUtils;
import com.drarinor.violation.mini.manage.util.AppUtils.NetworkUtils;
import com.drarinor.violation.mini.manage.widget.RadioGroupNest;
import com.drarinor.violation.mini.manage.widget.weather.forcastf.ForcastFResult;

import net.tsz.afinal.FinalBitmap;

import java.lang.ref.WeakReference;
import java.util.Date;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MainActivity extends BaseSupportActivity {

    public static String weatherCity;
    public static ForcastFResult forecastResult;

    /**
     * Tab numbers are also fragment tags through String.valueOf, so TAB_1 is stored as "1". The
     * hide loop in switchTab counts from TAB_1 to TAB_4, so the four values must stay consecutive.
     */
    public static final int TAB_1 = 1;
    public static final int TAB_2 = 2;
    public static final int TAB_3 = 3;
    public static final int TAB_4 = 4;
    private RadioGroupNest tabBar;

    private static final int DEFAULT_TAB = TAB_3;

    // 当前tab页
    private int currentTab = -1;

    private FragmentManager fragmentManager;
    /**
     * Replaced by a new transaction on every switchTab call that gets past its early return.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Receives the MyEvent messages posted by the three async subscribers through postToHandler.
     */
    private EventHandler handler;
    /**
     * Taken from MainApplication in onCreate; getImageLoader fetches it again if it is still null.
     */
    public FinalBitmap imageLoader;
    /**
     * Static, so other code can read it without an instance: true from the end of onCreate until
     * the start of onDestroy.
     */
    public static boolean isActivityAlive = false;
    /**
     * Set as soon as showPendingDialog reaches flag 0 or 1, even when flag 0 then skips the dialog
     * because of the ignore date, so repeat calls such as the one from event "100010" show nothing
     * more.
     */
    private boolean isDialogShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. fragmentManager must be set before initTabs, because its
        // refreshBadges looks fragments up. imageLoader must exist before switchTab(TAB_1) sets
        // drawables on it for the new HomeFragment.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragmentManager = getSupportFragmentManager();
        initTabs();
        imageLoader = MainApplication.getBitmapUtils();
        handler = new EventHandler(this);
        EventBusManager.setRegistered(this, false);
        // needRefresh is false so the first show does not call onTabSelected.
        switchTab(TAB_1, false);

        // 网络状态
        if (!NetworkUtils.isNetworkConnected(MainActivity.this)) {
            AlertDialogManager.create(this).showNetworkDialog(MainActivity.this);
        }

        isActivityAlive = true;

        showPendingDialog();

        UmengConfig.trackEventById(R.string.umeng_config_tab_cwz);
        saveLocation();

    }

    /**
     * Stores the network provider's last known position under SPManager.locationLatLng as
     * "latitude/longitude", for example latitude 23.1 and longitude 113.3 give "23.1/113.3". With
     * no known position it stores fixed fallback coordinates in the same format, so the key is
     * written on every call.
     */
    private void saveLocation() {

        LocationManager locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
        Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if(lastKnownLocation != null){
            String lattitude = lastKnownLocation.getLatitude()+"";
            String longtitude = lastKnownLocation.getLongitude()+"";
            String latLgt = lattitude+"/"+longtitude;
            SPManager.putString(SPManager.locationLatLng, latLgt);
        }else{
            // 默认坐标
            String defaultLattitude = "23.110134";
            String defaultLongtitude = "113.332565";
            String defaultLatLgt = defaultLattitude+"/"+defaultLongtitude;
            SPManager.putString(SPManager.locationLatLng, defaultLatLgt);
        }
    }

    /************************ 主界面tab管理 ***********************************/

    public void initTabs() {
        tabBar = (RadioGroupNest) findViewById(R.id.rg_tab_bar);
        // Tab taps are handled by MainTabCheckListener, and checkTabRadio below drives the same
        // listener.
        tabBar.setOnCheckedChangeListener(new MainTabCheckListener(this));
        // 红点提示
        refreshBadges();

    }

    /**
     * Reads both unread counters from SPManager. The important count is passed on as a number, but
     * the normal count becomes a flag, so 3 normal unread messages become true and 0 becomes
     * false. A fragment that has not been created yet or is not ready is skipped, so its badge
     * only updates on a later call.
     */
    public void refreshBadges() {
        int importantUnread = SPManager.getMessageImportantUnread();
        boolean normalUnread = SPManager.getMessageNormalUnread()>0;

        HomeFragment weizhangFragment = (HomeFragment) fragmentManager.findFragmentByTag(String.valueOf(TAB_1));
        if(weizhangFragment != null && weizhangFragment.isContentReady()) {
            weizhangFragment.updateBadge(importantUnread, normalUnread);
        }

        MeFragment meFragment = (MeFragment) fragmentManager.findFragmentByTag(String.valueOf(TAB_4));
        if(meFragment != null && meFragment.isViewReady()) {
            meFragment.updateMessageBadge(importantUnread, normalUnread);
        }

    }

    /**
     * Returns the fragment tagged with tabIndex, cast to T, but only when clazz is TabBaseFragment
     * or a subtype; any other class gives null. The cast is unchecked, so clazz must match the
     * fragment that createFragment actually built for that tab.
     */
    @SuppressWarnings("unchecked")
    public <T> T findFragment(int tabIndex, Class<T> clazz) {
        if (TabBaseFragment.class.isAssignableFrom(clazz)) {
            return (T) fragmentManager.findFragmentByTag(String.valueOf(tabIndex));
        }
        return null;
    }


    /**
     * Returns at once when page is already current or before onCreate has set fragmentManager. The
     * commit uses commitAllowingStateLoss, so a switch made after the activity's state was saved
     * does not throw, although that change may be missing when the activity is restored.
     */
    public void switchTab(int page, boolean needRefresh) {
        if (currentTab == page || fragmentManager == null) {
            return;
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        // Hides every tab fragment first so only the requested tab stays visible afterwards.
        if (fragmentManager != null) {
            for (int tab = TAB_1; tab <= TAB_4; tab++) {
                Fragment f = fragmentManager.findFragmentByTag(String.valueOf(tab));
                if (f != null) {
                    fragmentTransaction.hide(f);
                }
            }
        }
        // An existing tagged fragment is reused with its state. Only the first visit to a tab
        // creates one and adds it under tag String.valueOf(page).
        TabBaseFragment fragment = (TabBaseFragment) fragmentManager.findFragmentByTag(String.valueOf(page));
        if (fragment == null) {
            // fragment不存在的话，创建新实例
            fragment = createFragment(page);
            fragmentTransaction.add(R.id.fl_containerFragment, fragment, String.valueOf(page));
        }

        // Only the home fragment sets these two drawables on the shared image loader, and it does
        // so each time it is shown.
        if (fragment instanceof HomeFragment) {
            imageLoader.a(R.drawable.img_common_loading_banner);
            imageLoader.b(R.drawable.img_common_load_failed_banner);
        }
        // onTabSelected runs before the commit, and Android carries out the commit later. A
        // fragment created just now is therefore not attached yet when it gets this call.
        if (needRefresh) {
            fragment.onTabSelected();
        }
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
        currentTab = page;
        // The radio button follows the page shown, also on back; checked after currentTab is set,
        // so the tab listener's switchTab returns at once.
        checkTabRadio(page);
    }

    /**
     * Maps a tab number to its radio button id. Any other value, including the starting -1, checks
     * the first tab's button.
     */
    private void checkTabRadio(int page) {
        switch (page) {
            case TAB_1:
                tabBar.check(R.id.rb_tab1);
                break;

            case TAB_2:
                tabBar.check(R.id.rb_tab2);
                break;

            case TAB_3:
                tabBar.check(R.id.rb_tab3);
                break;

            case TAB_4:
                tabBar.check(R.id.rb_tab4);
                break;

            default:
                tabBar.check(R.id.rb_tab1);
                break;
        }
    }

    /**
     * Builds a tab's fragment on its first visit. TAB_1 and any unknown value get a HomeFragment;
     * TAB_2, TAB_3 and TAB_4 each get a MeFragment. Other methods cast tag "1" to HomeFragment and
     * tag "4" to MeFragment, so this mapping must stay in step with those casts.
     */
    private TabBaseFragment createFragment(int page) {
        TabBaseFragment fragment = null;
        switch (page) {
            case TAB_1:
                fragment = new HomeFragment();
                break;

            case TAB_2:
                fragment = new MeFragment();
                break;

            case TAB_3:
                fragment = new MeFragment();
                break;

            case TAB_4:
                fragment = new MeFragment();
                break;

            default:
                fragment = new HomeFragment();
                break;
        }
        return fragment;
    }

    public void onClick(View v) {
        if (ToastUtils.isRapidRepeat()) {
            return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isOp = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    if (currentTab == TAB_3 || currentTab == TAB_2) {
                        AlertDialogManager.showExitDialog(MainActivity.this);
                    } else if (currentTab == TAB_4) {
                        // needRefresh is true here, so the home fragment's onTabSelected runs when
                        // the user comes back to it.
                        switchTab(TAB_1, true);
                    } else {
                        AlertDialogManager.showExitDialog(MainActivity.this);
                    }
                } else {
                    isOp = false;
                }
                break;

            default:
                isOp = false;
                break;
        }

        return isOp;
    }

    /*
     * ***********************    生命周期方法重写   *****************************
	 */
    @Override
    protected void onResume() {
        // Resume and pause are passed to the image loader as a pair. The radio button is set from
        // currentTab again on every resume, and since the page already matches, switchTab returns
        // without work.
        super.onResume();
        imageLoader.onResume();
        ToastUtils.cancelToast();
        checkTabRadio(currentTab);
    }

    @Override
    protected void onPause() {
        super.onPause();
        imageLoader.onPause();
    }

    @Override
    protected void onDestroy() {
        // isActivityAlive is cleared before the event post and before super.onDestroy, so anything
        // reacting to either sees the activity as gone.
        isActivityAlive = false;
        EventBusManager.postEvent(this);
        super.onDestroy();
        ChannelShortcutItemManager.clear();
    }

    /**
     * Acts only when MainApplication holds an update flag, no dialog has been handled yet and
     * SystemUtils reports network type 1. Flag 1 always shows the upgrade dialog. Flag 0 shows it
     * only when DateUtils.daysBetween(now, ignore date) is 3 or more: a result of 2 shows nothing,
     * and 3 shows the dialog.
     */
    public void showPendingDialog() {
        if (MainApplication.updateForceFlag != null && !isDialogShown) {
            if (SystemUtils.getNetworkType(MainActivity.this) == 1) {

                // updateForceFlag is parsed as an int; text that does not parse falls back to 2, which
                // hits the default branch and shows nothing.
                switch (CastUtils.parseIntOrDefault(MainApplication.updateForceFlag, 2)) {
                    case 0:
                        isDialogShown = true;
                        Date ignoreDate = SPManager.getIgnoreDate();
                        int daysGap = 3;
                        int daysBetween = DateUtils.daysBetween(new Date(), ignoreDate);
                        if (daysBetween >= daysGap) {
                            AlertDialogManager.showUpgradeDialog(MainActivity.this, MainApplication.updateDownloadUrl,
                                    MainApplication.updateForceFlag);
                        }
                        break;

                    case 1:
                        isDialogShown = true;
                        AlertDialogManager.showUpgradeDialog(MainActivity.this, MainApplication.updateDownloadUrl,
                                MainApplication.updateForceFlag);
                        break;

                    default:
                        break;
                }


            }
        }
    }

    /**
     * Stays -1 until the first switchTab completes.
     */
    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 101:
                if (resultCode == 1000) {
                    // Both extras must be present; updateCarModel gets the car id first and the
                    // model id second.
                    if (data.hasExtra("modelId") && data.hasExtra("carId")) {
                        String theId = data.getStringExtra("modelId");
                        String carId = data.getStringExtra("carId");
                        HomeFragment weizhangFragment = (HomeFragment) fragmentManager.findFragmentByTag(String.valueOf(TAB_1));
                        if (weizhangFragment != null && weizhangFragment.isContentReady()) {
                            weizhangFragment.updateCarModel(carId, theId);
                        }
                    }
                }
                break;
            case 105:
                if (resultCode == 1004) {
                    HomeFragment weizhangFragment = (HomeFragment) fragmentManager.findFragmentByTag(String.valueOf(TAB_1));
                    if (weizhangFragment != null && weizhangFragment.isContentReady()) {
                        weizhangFragment.refreshHeadImage();
                    }
                    MeFragment meFragment = (MeFragment) fragmentManager.findFragmentByTag(String.valueOf(TAB_4));
                    if (meFragment != null && meFragment.isViewReady()) {
                        meFragment.refreshUserInfo();
                    }
                }
                break;

            case 106:
                HomeFragment weizhangFragment2 = (HomeFragment) fragmentManager.findFragmentByTag(String.valueOf(TAB_1));
                if (weizhangFragment2 != null && weizhangFragment2.isContentReady()) {
                    weizhangFragment2.refreshHeadImage();
                }
                MeFragment meFragment2 = (MeFragment) fragmentManager.findFragmentByTag(String.valueOf(TAB_4));
                if (meFragment2 != null && meFragment2.isViewReady()) {
                    // With RESULT_OK and a cached head image path, the me fragment loads from that
                    // file; otherwise it does a full user info refresh.
                    if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("headCacheFilePath")) {
                        meFragment2.loadUserInfo(data.getStringExtra("headCacheFilePath"));
                    } else {
                        meFragment2.refreshUserInfo();
                    }
                }
                break;

            case 118:
                HomeFragment weizhangFragmentCars = (HomeFragment) fragmentManager.findFragmentByTag(String.valueOf(TAB_1));
                if (weizhangFragmentCars != null && weizhangFragmentCars.isContentReady()) {
                    weizhangFragmentCars.refreshCarList();
                }
                break;

            case 117:
                // 刷新标签栏未读数
                refreshBadges();
                break;
            case 100:
                // Request 100 returns a scan result in the "result" extra. Text containing "http"
                // anywhere opens in the common web view with request code -1; empty or other text
                // shows a toast asking for the sample app's QR code.
                if (data != null && data.getExtras() != null) {
                    Bundle extrasBundle = data.getExtras();
                    String result = extrasBundle.getString("result");
                    if (!TextUtils.isEmpty(result) && result.contains("http")) {
                        CommonWebviewManager.openWebviewForResult(this, false, result, true, false, false, "", -1);
                    } else {
                        ToastUtils.showToast(this, "请扫描示例应用二维码");
                    }
                }
                break;
        }
    }

    /**
     * The three subscribers run on a bus worker thread (ASYNC), so they touch no views and only
     * pass the event on to the handler.
     */
    @Subscriber(tag = "100008", mode = ThreadMode.ASYNC)
    private void onTabRefreshEvent(MyEvent event) {
        postToHandler(event);
    }

    @Subscriber(tag = "100009", mode = ThreadMode.ASYNC)
    private void onMessageUpdateEvent(MyEvent event) {
        postToHandler(event);
    }

    @Subscriber(tag = "100010", mode = ThreadMode.ASYNC)
    private void onUnreadResetEvent(MyEvent event) {
        postToHandler(event);
    }

    /**
     * The Message carries the event to EventHandler.handleMessage, which runs on the looper of the
     * thread that created the handler in onCreate.
     */
    private void postToHandler(MyEvent event) {
        Message msg = handler.obtainMessage();
        msg.obj = event;
        handler.sendMessage(msg);
    }

    /**
     * Fetches the loader from MainApplication again when the field is still null, for example if
     * called before onCreate.
     */
    public FinalBitmap getImageLoader() {
        if (null == this.imageLoader) {
            imageLoader = MainApplication.getBitmapUtils();
        }
        return imageLoader;
    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep a finished activity
     * reachable.
     */
    static class EventHandler extends Handler {

        WeakReference<MainActivity> activityRef;

        public EventHandler(MainActivity activity) {
            activityRef = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity currentActivity = activityRef.get();
            MyEvent event = null;
            if (msg.obj == null) {
                event = new MyEvent();
            } else {
                event = (MyEvent) msg.obj;
            }

            if ("100008".equals(event.getTagStr())) {
                currentActivity.refreshBadges();
            } else if ("100010".equals(event.getTagStr())) {
                currentActivity.refreshBadges();
                currentActivity.showPendingDialog();
            } else if ("100009".equals(event.getTagStr())) {
                //用户信息更新
                HomeFragment weizhangFragment = (HomeFragment) currentActivity.fragmentManager.findFragmentByTag(String.valueOf(TAB_1));
                if (weizhangFragment != null && weizhangFragment.isContentReady()) {
                    weizhangFragment.refreshHeadImage();
                }
                MeFragment meFragment = (MeFragment) currentActivity.fragmentManager.findFragmentByTag(String.valueOf(TAB_4));
                if (meFragment != null && meFragment.isViewReady()) {
                    meFragment.refreshUserInfo();
                }
            }
        }
    }

}
