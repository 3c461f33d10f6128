/*
 * Opens the destination for a configured entry, tested in order. An operationCondition equal to
 * the driving-licence points string opens JiaShiZhengListActivity once the user is logged in; one
 * equal to the violation-lookup string opens InvestigateViolationListActivity. Otherwise a
 * localWebUrl containing http is handled by type: 1 opens the in-app webview, 2 an external
 * viewer, 3 does nothing and 4 a local page. Without such a URL only type 4 is handled. The first
 * two branches require context to be an Activity and a MainActivity respectively, since they cast
 * it.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.ui.activity.InvestigateViolationListActivity;
import com.drarinor.violation.mini.manage.ui.activity.MainActivity;
import com.drarinor.violation.mini.manage.ui.activity.drivinglicence.JiaShiZhengListActivity;
import com.drarinor.violation.mini.manage.ui.fragment.HomeFragment;
import com.drarinor.violation.mini.manage.util.IntentUtil;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.ToastUtils;

public class JumpHelper {
    static String TAG = "JumpWebOrActivityManager";

    public static void jumpTo(Context context, String operationCondition, String localResName, String type, String localWebUrl, String webUrl) {

        // Both strings are read from resources on each call and compared with equals, so
        // operationCondition must match them exactly.
        String mJiaZhaoChaFen = MainApplication.getString2(R.string.umeng_config_cfw_jiazhaochafen);
        String mChaBanWeiZhang = MainApplication.getString2(R.string.umeng_config_sy_chabanweizhang);
        // 根据操作条件跳转到本地activity，否则按type打开网页或本地静态资源
        if (!TextUtils.isEmpty(operationCondition) && mJiaZhaoChaFen.equals(operationCondition)) {

            //检查登录，未登录则前往登录页面登录
            if (UserManager.checkIfLoginAndGoToLoginActivityIfNot((Activity) context)) {
                context.startActivity(new Intent(context, JiaShiZhengListActivity.class));
            }

        } else if (!TextUtils.isEmpty(operationCondition) && mChaBanWeiZhang.equals(operationCondition)) {

            // While the home fragment is refreshing, a toast is shown and no activity is started.
            HomeFragment homeFragment = ((MainActivity) context).findFragment(1, HomeFragment.class);
            if (homeFragment != null && homeFragment.isRefreshing()) {
                ToastUtils.makeToast("违章正在加载中，请稍后……");
            } else {
                Intent intent = new Intent(context, InvestigateViolationListActivity.class);
                context.startActivity(intent);
            }

        } else if (!TextUtils.isEmpty(localWebUrl) && localWebUrl.contains("http")) {
            if ("1".equals(type)) {

                CommonWebviewManager.openWebview(context, false, localWebUrl, true, false, false, "");
            } else if ("2".equals(type)) {
                Uri uri = Uri.parse(localWebUrl);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                // The viewer is started only when IntentUtil.isIntentAvailable returns true;
                // otherwise the tap does nothing.
                if (IntentUtil.isIntentAvailable(context, it)) {
                    context.startActivity(it);
                }
            } else if ("3".equals(type)) {
                // 类型3不做处理
            } else if ("4".equals(type)) {

                if (TextUtils.isEmpty(localResName)) {
                    LogUtil.error(TAG, "can't get the local resource name");
                } else {
                    if (localResName.contains(".zip")) {
                        // Everything before .zip becomes the folder of the page: a localResName of
                        // pages.zip opens pages/index.html, and a name without .zip opens nothing.
                        String replace = localResName.split(".zip")[0];
                        CommonWebviewManager.openWebview(context, false, replace + "/index.html", true, false, true, webUrl);
                    }
                }
            }

        } else if ("4".equals(type)) {
            // Reached when localWebUrl is empty or lacks http; it handles type 4 the same way as
            // the branch above, so type 4 opens the local page whatever localWebUrl holds.
            if (TextUtils.isEmpty(localResName)) {
                LogUtil.error(TAG, "can't get the local resource name");
            } else {
                if (localResName.contains(".zip")) {
                    String replace = localResName.split(".zip")[0];
                    CommonWebviewManager.openWebview(context, false, replace + "/index.html", true, false, true, webUrl);
                }
            }
        }


    }


}
