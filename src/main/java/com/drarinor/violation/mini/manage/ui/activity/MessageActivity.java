/*
 * Shows the in-app message list. When online, loadMessages runs LoadMessageTask for pageSize
 * messages; when offline, it shows the cached list. handleLoadResult then triggers a token check,
 * falls back to the cached list, or shows the messages. Each successful load raises pageSize by
 * 10, so the next task started from loadMessages or onActivityResult asks for 10 more messages. On
 * destroy, at most the first 10 messages are saved back through MessageManager, and the ones
 * flagged as needing an update are sent with SyncReadMessagesTask.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.common.task.LoadMessageTask;
import com.drarinor.violation.mini.manage.common.task.SyncReadMessagesTask;
import com.drarinor.violation.mini.manage.model.entity.Message;
import com.drarinor.violation.mini.manage.model.manager.MessageManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.ui.adapter.MessageAdapter;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.util.AppUtils.NetworkUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener {

    MessageAdapter adapter;
    /**
     * The activity itself, passed as the context to the adapter and to both load tasks.
     */
    BaseActivity context;
    View loadingView;
    private View emptyView;
    PullToRefreshListView listView;
    /**
     * Size requested by each load task. It starts at 10 and grows by 10 after each successful
     * result, giving 10, 20, 30 and so on.
     */
    int pageSize = 10;
    boolean querying = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackingInfo(MessageActivity.this, getResources().getString(R.string.fragment_message));
        setContentView(R.layout.activity_message);
        context = this;
        // Result code 1014 is set at creation, so it is already in place whenever the screen
        // finishes.
        setResult(1014);

        // 初始化控件
        initViews();

        // 加载站内消息
        loadMessages();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_emptyAction:
                loadMessages();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        //同步已读消息
        List<com.drarinor.violation.mini.manage.model.entity.Message> messages2Sync = new ArrayList<com.drarinor.violation.mini.manage.model.entity.Message>();
        // onDestroy expects initViews to have created the adapter, because the message list is
        // read from it here.
        List<Message> messages = adapter.getMessages();
        for (Message message : messages) {
            if (message.isMsgNeedUpdate()) {
                messages2Sync.add(message);
            }
        }
        // 保存更新列表并同步未读状态
        saveMessages(messages);
        if (messages2Sync.size() > 0) {
            new SyncReadMessagesTask(null).execute(messages2Sync);
        }
        super.onDestroy();
    }

    /**
     * 永久更新本地消息的未读数量
     */
    private void updateUnreadCounts(List<Message> messages) {
        int importantUnread = 0;
        int normalUnread = 0;
        for (Message message : messages) {
            if ("1".equals(message.getMsgLevel())) {
                importantUnread += 1;
            } else if ("2".equals(message.getMsgLevel())) {
                normalUnread += 1;
            }
        }

        importantUnread = SPManager.getMessageImportantUnread() - importantUnread;
        normalUnread = SPManager.getMessageNormalUnread() - normalUnread;
        normalUnread = normalUnread >= 0 ? normalUnread : 0;
        importantUnread = importantUnread < 0 ? 0 : importantUnread;
        SPManager.setMessageImportantUnread(importantUnread);
        SPManager.setMessageNormalUnread(normalUnread);
    }

    /**
     * Replaces the stored messages with at most the first 10 of the list. For example, 25 messages
     * keep indexes 0 to 9, and an empty list stores an empty list.
     */
    private void saveMessages(List<Message> messages) {
        List<Message> messages2Save = new ArrayList<Message>();
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            if (i < 10) {
                messages2Save.add(message);
            } else {
                break;
            }
        }
        MessageManager.resetMessages(messages2Save);
    }

    private void initViews() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(MainApplication.getString2(R.string.activity_message));

        emptyView = findViewById(R.id.view_empty);
        loadingView = findViewById(R.id.view_loading);
        listView = (PullToRefreshListView) findViewById(R.id.lv_message);
        adapter = new MessageAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MessageItemClickListener(this));
    }

    /**
     * Online, it turns on pull-from-end mode, hides the list and the empty view behind the loading
     * view, and starts LoadMessageTask with the current pageSize. The outcome comes back through
     * MessageLoadCallback.
     */
    private void loadMessages() {
        // 无网络
        if (!NetworkUtils.isNetworkConnected(context)) {
            showNetworkError();
        } else {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            setupPullToRefresh();

            MessageLoadCallback callback = new MessageLoadCallback(MessageActivity.this);
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            LoadMessageTask task = new LoadMessageTask(context, callback);
            task.execute(pageSize);
        }
    }

    /**
     * Sets the labels for the end (bottom) loading layout. The last three calls set the same
     * layout again and override the first set, so the refreshing label shown is the one set last.
     */
    private void setupPullToRefresh() {
        listView.getLoadingLayoutProxy(true, false);

        String pullLabel = "上拉刷新...";
        String releaseLabel = "放开刷新...";
        String refreshingLabel = "正在载入...";
        ILoadingLayout loadingLayout = listView.getLoadingLayoutProxy(false, true);
        loadingLayout.setPullLabel(pullLabel);
        loadingLayout.setRefreshingLabel(refreshingLabel);
        loadingLayout.setReleaseLabel(releaseLabel);

        listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开刷新...");
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");

        listView.setOnRefreshListener(new MessageRefreshListener(MessageActivity.this));
    }

    /**
     * Falls back to MessageManager's cached messages and treats null as an empty list. With cached
     * messages, the list stays visible and a network toast appears. With none, the empty view
     * shows a network error and a retry button, whose click runs loadMessages again through
     * onClick.
     */
    private void showNetworkError() {
        String message = MainApplication.getString2(R.string.network_ungelivable);
        List<com.drarinor.violation.mini.manage.model.entity.Message> messages = MessageManager.getMessages();
        if (messages == null) {
            messages = new ArrayList<>();
        }

        listView.setVisibility(View.VISIBLE);
        adapter.setMessages(messages);
        adapter.notifyDataSetChanged();

        emptyView.setVisibility(View.GONE);

        if (messages.size() == 0) {
            // 显示listEmptyView
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

            final TextView emptyText1 = (TextView) findViewById(R.id.tv_emptyText1);
            TextView emptyText2 = (TextView) findViewById(R.id.tv_emptyText2);
            Button emptyAction = (Button) findViewById(R.id.btn_emptyAction);
            ImageView emptyIconView = (ImageView) findViewById(R.id.iv_emptyIcon);

            emptyText1.setText(MainApplication.getString2(R.string.net_error));
            emptyAction.setText(MainApplication.getString2(R.string.net_refresh));
            emptyIconView.setImageResource(R.drawable.img_iv_vg_common_empty_view_net_work_error);
            emptyText1.setVisibility(View.VISIBLE);
            emptyText2.setVisibility(View.GONE);
            emptyAction.setVisibility(View.VISIBLE);
            emptyAction.setOnClickListener(this);

        } else {
            // 吐司提示
            ToastUtils.showToast(context, message);
        }

    }

    /**
     * An empty result shows the "no messages" empty view without an action button; otherwise the
     * adapter gets the list and the list is shown.
     */
    private void showMessages(List<com.drarinor.violation.mini.manage.model.entity.Message> messages) {
        if (messages.size() == 0) {
            // 显示listEmptyView
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

            final TextView emptyText1 = (TextView) findViewById(R.id.tv_emptyText1);
            TextView emptyText2 = (TextView) findViewById(R.id.tv_emptyText2);
            Button emptyAction = (Button) findViewById(R.id.btn_emptyAction);
            ImageView emptyIconView = (ImageView) findViewById(R.id.iv_emptyIcon);

            emptyText1.setText(MainApplication.getString2(R.string.activity_message_nothing));
            emptyAction.setVisibility(View.GONE);
            emptyIconView.setImageResource(R.drawable.img_iv_activity_message_nothing);
            emptyText1.setVisibility(View.VISIBLE);
            emptyText2.setVisibility(View.GONE);

        } else {
            // 显示list
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.setMessages(messages);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * needLogin is checked before isSuccess. Only a success raises pageSize, so a failed load is
     * retried at the same size.
     */
    void handleLoadResult(List<Message> messages, boolean isSuccess, boolean needLogin) {
        if (needLogin) {
            // token过期
            UserManager.checkToken(needLogin, this);
        } else if (!isSuccess) {
            showNetworkError();
        } else {  // 数据成功返回
            showMessages(messages);
            pageSize += 10;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:
                //重新加载消息
                if (resultCode == 1004) {
                    MessageFirstLoadCallback callback = new MessageFirstLoadCallback(MessageActivity.this);
                    loadingView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    LoadMessageTask task = new LoadMessageTask(context, callback);
                    task.execute(pageSize);
                } else {
                    finish();
                }
                break;
        }

    }
}
