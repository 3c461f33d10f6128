/*
 * Lists the user's driving licence records, fetched from the server on open and kept in a local
 * store that later refreshes read from. onCreate binds the views and calls initData, which
 * installs an empty adapter, reads the maximum count from CarLimitConfig and starts LoadListTask.
 * The task's response passes through parseResponse. Success replaces the local records and the
 * list; failure falls back to the stored records or a network error view. The add row opens
 * JiaShiZhengAddEditActivity, and returning from it, or from requests 115 and 116, rebuilds the
 * list from the local store only.
 */
package com.drarinor.violation.mini.manage.ui.activity.drivinglicence;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.common.storage.CarLimitConfig;
import com.drarinor.violation.mini.manage.http.network.JiaShiZhengNetManager;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.entity.JiaShiZheng;
import com.drarinor.violation.mini.manage.model.manager.JiaShiZhengManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.ui.adapter.JiaShiZhengAdapter;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.widget.customlistview.ExpandedListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JiaShiZhengListActivity extends BaseActivity implements View.OnClickListener
{
  private static final String TAG = "JiaShiZhenListActivity";
  private LinearLayout addLayout;
  private ExpandedListView listView;
  private JiaShiZhengAdapter adapter;
  View emptyView;
  View loadingView;
  private ScrollView scrollView;
  /**
   * Upper limit on shown records: after a successful load or a local refresh, the add row appears
   * only while the list is shorter than this.
   */
  private int maxCount =0;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setTrackingInfo(this, getResources().getString(R.string.activity_jiashizheng_list_title));
    setContentView(R.layout.activity_jiashizhen_list);

    bindViews();

    initData();
  }

  private void bindViews() {
    ((TextView)findViewById(R.id.tv_title)).setText(MainApplication.getString2(R.string.activity_jiashizheng_list_title));
    loadingView = findViewById(R.id.view_loading);
    addLayout = ((LinearLayout)findViewById(R.id.ll_add));
    addLayout.setOnClickListener(this);
    listView = ((ExpandedListView)findViewById(R.id.lv_jiashizheng));
    emptyView = findViewById(R.id.view_empty);
    scrollView = ((ScrollView)findViewById(R.id.sv_body));
  }

  private void initData()
  {
    // The adapter starts with an empty list so the list view is bound before the load returns.
    adapter = new JiaShiZhengAdapter(this, listView);
    List list = new ArrayList();
    adapter.setData(list);

    listView.setAdapter(adapter);

    loadingView.setVisibility(View.VISIBLE);

    // maxCount is read before the task starts because applyResult compares against it.
    maxCount = CarLimitConfig.getMaxScoreCount();
    new LoadListTask().execute();
  }

  /**
   * Appends each parsed record to jiaShiZhengs and returns true when the token is valid and the
   * code is "1000", even if drivingLicenseList is missing or empty. It returns false in any other
   * case or when parsing throws, which can leave records already parsed in the list.
   */
  private boolean parseResponse(BaseResponse response, List<JiaShiZheng> jiaShiZhengs)
  {
    boolean success = false;
    String code = response.getCode();
    List<Map> lic = new ArrayList();
    try
    {
      if ((!UserManager.checkTokenTimeOut(this, response)) && ("1000".equals(code)))
      {
        Map map = response.getData();
        if (map.get("drivingLicenseList") == null)
          lic = null;
        else {
          lic = (List)map.get("drivingLicenseList");
        }
        if ((lic != null) && (lic.size() > 0))
        {
          for (Map licence : lic)
          {
            JiaShiZheng license = JiaShiZhengNetManager.parseDrivingLicense(licence);
            jiaShiZhengs.add(license);
          }
          success = true;
        }
        else
        {
          success = true;
        }
      }
    }
    catch (Exception e)
    {
      LogUtil.error(e.getMessage());
    }

    return success;
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.ll_add:
      Intent intent = new Intent(this, JiaShiZhengAddEditActivity.class);
      intent.putExtra("lastActivity", "JiaShiZhengListActivity");

      // Request 114 comes back through onActivityResult as a local refresh, whatever the result
      // code.
      startActivityForResult(intent, 114);
      break;
    case R.id.ib_back:
      finish();
      break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    // Codes 114, 115 and 116 reread local storage with no network call; 200 reloads from the
    // server only when the result is 1004 and otherwise closes this screen.
    if (requestCode == 114)
      refreshList();
    else if (requestCode == 115) {
      refreshList();
    } else if (requestCode == 116) {
      refreshList();
    }
    else if (requestCode == 200)
    {
      if (resultCode == 1004)
      {
        new LoadListTask().execute();
      }
      else
      {
        finish();
      }
    }
  }

  /**
   * Rebuilds the list from local storage. With zero records it hides the list and the add row and
   * shows an empty view whose button uses ListAddClickListener. Otherwise the add row shows only
   * below maxCount: with maxCount 3, two records show it and three hide it.
   */
  private void refreshList()
  {
    List jiaShiZhengList = new ArrayList();
    jiaShiZhengList = JiaShiZhengManager.getAllJiaShiZheng();
    if (jiaShiZhengList.size() == 0)
    {
      adapter.setData(jiaShiZhengList);
      adapter.notifyDataSetChanged();
      listView.setVisibility(View.GONE);
      emptyView.setVisibility(View.VISIBLE);
      addLayout.setVisibility(View.GONE);
      TextView emptyTextView1 = (TextView)findViewById(R.id.tv_emptyText1);
      TextView emptyTextView2 = (TextView)findViewById(R.id.tv_emptyText2);
      Button emptyButton1 = (Button)findViewById(R.id.btn_emptyAction);
      ImageView emptyIcon = (ImageView)findViewById(R.id.iv_emptyIcon);
      emptyTextView1.setText(MainApplication.getString2(R.string.activity_jiashizhent_empty));
      emptyButton1.setText(MainApplication.getString2(R.string.activity_jiashizhent_add));
      emptyIcon.setImageResource(R.drawable.bg_query_violation_car);
      emptyTextView1.setVisibility(View.VISIBLE);
      emptyTextView2.setVisibility(View.GONE);
      emptyButton1.setVisibility(View.VISIBLE);
      emptyButton1.setOnClickListener(new ListAddClickListener(this));
    }
    else
    {
      emptyView.setVisibility(View.GONE);
      adapter.setData(jiaShiZhengList);
      adapter.notifyDataSetChanged();
      listView.setVisibility(View.VISIBLE);
      scrollView.setVisibility(View.VISIBLE);
      if (jiaShiZhengList.size() < maxCount)
        addLayout.setVisibility(View.VISIBLE);
      else
        addLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Loads the list from the server: doInBackground runs fetchInBackground off the main thread, and
   * onPostExecute hands the response to applyResult on the main thread, where all view changes
   * happen.
   */
  public class LoadListTask extends AsyncTask<Void, Integer, BaseResponse>
  {
    final JiaShiZhengListActivity activity = JiaShiZhengListActivity.this;
    public LoadListTask()
    {
    }

    protected BaseResponse fetchInBackground(Void[] params)
    {
      return JiaShiZhengNetManager.queryDrivingLicenseScoreList();
    }

    protected void applyResult(BaseResponse response)
    {
      List jiaShiZhengList = new ArrayList();
      // parseResponse fills the new list in place; the loading and empty views are cleared first,
      // so each branch below sets only what it needs.
      boolean isSuccess = parseResponse(response, jiaShiZhengList);

      loadingView.setVisibility(View.GONE);
      emptyView.setVisibility(View.GONE);
      scrollView.setVisibility(View.VISIBLE);
      if (isSuccess)
      {
        // The server list replaces all local records, so later local refreshes see the same set.
        JiaShiZhengManager.resetAllRecords(jiaShiZhengList);
        adapter.setData(jiaShiZhengList);
        adapter.notifyDataSetChanged();
        listView.setVisibility(View.VISIBLE);

        if (maxCount <= jiaShiZhengList.size())
          addLayout.setVisibility(View.GONE);
        else {
          addLayout.setVisibility(View.VISIBLE);
        }
        // A successful but empty list replaces the whole body with the empty view, whose add
        // button gets ListInnerAddClickListener with this task.
        if (jiaShiZhengList.size() == 0)
        {
          emptyView.setVisibility(View.VISIBLE);
          addLayout.setVisibility(View.GONE);
          scrollView.setVisibility(View.GONE);
          TextView emptyTextView1 = (TextView)findViewById(R.id.tv_emptyText1);
          TextView emptyTextView2 = (TextView)findViewById(R.id.tv_emptyText2);
          Button emptyButton1 = (Button)findViewById(R.id.btn_emptyAction);
          ImageView emptyIcon = (ImageView)findViewById(R.id.iv_emptyIcon);
          emptyTextView1.setText(MainApplication.getString2(R.string.activity_jiashizhent_empty));
          emptyButton1.setText(MainApplication.getString2(R.string.activity_jiashizhent_add));
          emptyIcon.setImageResource(R.drawable.bg_query_violation_car);
          emptyTextView1.setVisibility(View.VISIBLE);
          emptyTextView2.setVisibility(View.GONE);
          emptyButton1.setVisibility(View.VISIBLE);
          emptyButton1.setOnClickListener(new ListInnerAddClickListener(this));
        }
      }
      else
      {
        // Records parsed before a failure are dropped here. The stored list is shown instead with
        // a toast, and in this branch the add row is shown without the maxCount check.
        jiaShiZhengList.clear();
        List list = JiaShiZhengManager.getAllJiaShiZheng();
        if ((list != null) && (list.size() > 0))
        {
          ToastUtils.showToast(JiaShiZhengListActivity.this, MainApplication.getString2(R.string.network_ungelivable));
          adapter.setData(list);
          adapter.notifyDataSetChanged();
          addLayout.setVisibility(View.VISIBLE);
          listView.setVisibility(View.VISIBLE);
        }
        else
        {
          // When nothing is stored either, a network error view offers a refresh through
          // ListRefreshClickListener.
          emptyView.setVisibility(View.VISIBLE);
          scrollView.setVisibility(View.GONE);
          addLayout.setVisibility(View.GONE);
          TextView emptyTextView1 = (TextView)findViewById(R.id.tv_emptyText1);
          TextView emptyTextView2 = (TextView)findViewById(R.id.tv_emptyText2);
          Button emptyButton1 = (Button)findViewById(R.id.btn_emptyAction);
          ImageView emptyIcon = (ImageView)findViewById(R.id.iv_emptyIcon);
          emptyTextView1.setText(MainApplication.getString2(R.string.net_error));
          emptyButton1.setText(MainApplication.getString2(R.string.net_refresh));
          emptyIcon.setImageResource(R.drawable.img_iv_vg_common_empty_view_net_work_error);
          emptyTextView1.setVisibility(View.VISIBLE);
          emptyTextView2.setVisibility(View.GONE);
          emptyButton1.setVisibility(View.VISIBLE);
          emptyButton1.setOnClickListener(new ListRefreshClickListener(this));
        }
      }
      super.onPostExecute(response);
    }

    @Override
    protected BaseResponse doInBackground(Void[] params)
    {
      return fetchInBackground(params);
    }

    @Override
    protected void onPostExecute(BaseResponse jiaShiZhengs)
    {
      applyResult(jiaShiZhengs);
    }
  }
}
