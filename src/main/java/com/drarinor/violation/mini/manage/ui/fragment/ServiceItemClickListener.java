/*
 * Click handler for the service grid that logs an analytics event and passes the tapped service's
 * fields to JumpHelper.jumpTo.
 */
package com.drarinor.violation.mini.manage.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.drarinor.violation.mini.manage.common.manager.JumpHelper;
import com.drarinor.violation.mini.manage.model.HomePageService;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

class ServiceItemClickListener implements AdapterView.OnItemClickListener {

    final ServiceListFragment fragment;

    ServiceItemClickListener(ServiceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!ToastUtils.isRapidRepeat()) {
            // Unlike the news list, the grid position is used directly as the services index.
            HomePageService srv = fragment.services.get(position);
            String umengKey = srv.getUmengEventId();
            // The event is sent only for a non-empty event id, but jumpTo receives the id either
            // way. The local named monitorPush holds the service url.
            if (!TextUtils.isEmpty(umengKey)) {
                MobclickAgent.onEvent(fragment.getActivity(), umengKey);
            }
            String monitorPush = srv.getUrl();
            JumpHelper.jumpTo(fragment.getActivity(), umengKey, srv.getResourceName(), srv.getAction(), monitorPush, srv
                    .getExtendParameters());
        }
    }
}
