/*
 * Adapter for a driving-licence score list whose rows are maps of strings. Each row's "type" value
 * picks one of three layouts: header, score entry, or add button. Tapping a score row toggles its
 * "delete" flag, which swaps the score for a delete label. Tapping that label shows a progress
 * dialog and runs DeleteScoreTask, which calls CarNetManager.deleteDrivingLicense off the main
 * thread. On success the row is removed, parentAdapter is refreshed, and the remaining score rows
 * are written to the local store by saveScoresToDb. The listeners refresh through parentAdapter,
 * so it must be set before any click.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.common.manager.ProgressDialogManager;
import com.drarinor.violation.mini.manage.http.network.CarNetManager;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.JiashizhengScore;
import com.drarinor.violation.mini.manage.model.manager.JiashizhengScoreManager;
import com.drarinor.violation.mini.manage.ui.activity.QueryScoreActivity;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JiashizhengScoreAdapter extends ArrayAdapter {

	/**
	 * Row types stored under KEY_TYPE. A row whose type matches none of them leaves the recycled
	 * view's layout visibility as it was.
	 */
	public static final String TYPE_HEADER = "0";
	public static final String TYPE_SCORE = "1";
	public static final String TYPE_ADD = "2";
	/**
	 * Keys of a row map. KEY_DELETE holds the text "true" or "false".
	 */
	public static final String KEY_TYPE = "type";
	public static final String KEY_DELETE = "delete";
	public static final String KEY_NAME = "name";
	public static final String KEY_SCORE = "score";
	public static final String KEY_ID = "id";

	private static final String TAG = "JiashizhengScoreAdapter";
	private LayoutInflater inflater;
	private Context context;
	private int itemLayoutRes;
	/**
	 * Target of notifyDataSetChanged after a toggle or a deletion, set through setParentAdapter.
	 */
	private JiashizhengScoreAdapter parentAdapter;
	/**
	 * Starts as the same list handed to the ArrayAdapter superclass. setData replaces only this
	 * field, and getCount, getView and the listeners all read it.
	 */
	List<Map<String, String>> data;
	/**
	 * Shared by all delete clicks, so a new dialog is shown only when none is already showing.
	 */
	ProgressDialog progressDialog = null;
	private Activity activity;

	public JiashizhengScoreAdapter(Context context, int itemLayoutRes,
			List data, Activity activity) {
		super(context, itemLayoutRes, data);
		this.inflater = LayoutInflater.from(context);
		this.itemLayoutRes = itemLayoutRes;
		this.data = data;
		this.context = context;
		this.activity = activity;
	}

	public void setData(List<Map<String, String>> data) {
		this.data = data;
	}

	public List<Map<String, String>> getData() {
		return data;
	}

	public void setParentAdapter(JiashizhengScoreAdapter parentAdapter) {
		this.parentAdapter = parentAdapter;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, and not the row's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScoreViewHolder viewHolder = null;
		// Only the three layout containers are looked up at inflation; the score row's text views
		// are looked up in the score branch on each call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_adapter_score_item,
					null);
			viewHolder = new ScoreViewHolder();
			viewHolder.titleLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_title);
			viewHolder.scoreLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_score);
			viewHolder.addLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_add);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ScoreViewHolder) convertView.getTag();
		}
		String type = data.get(position).get(KEY_TYPE);
		if (TYPE_HEADER.equals(type)) {
			viewHolder.titleLayout.setVisibility(View.VISIBLE);
			viewHolder.scoreLayout.setVisibility(View.GONE);
			viewHolder.addLayout.setVisibility(View.GONE);
		} else if (TYPE_ADD.equals(type)) {
			viewHolder.titleLayout.setVisibility(View.GONE);
			viewHolder.scoreLayout.setVisibility(View.GONE);
			viewHolder.addLayout.setVisibility(View.VISIBLE);
			// Both add rows and score rows get a ScoreItemClickListener holding the position, and
			// its onClick reads the type again to decide what to do.
			ScoreItemClickListener listener = new ScoreItemClickListener(
					position);
			viewHolder.addLayout.setOnClickListener(listener);
		} else if (TYPE_SCORE.equals(type)) {
			viewHolder.titleLayout.setVisibility(View.GONE);
			viewHolder.scoreLayout.setVisibility(View.VISIBLE);
			viewHolder.addLayout.setVisibility(View.GONE);

			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.scoreView = (TextView) convertView
					.findViewById(R.id.tv_score);
			viewHolder.deleteView = (TextView) convertView
					.findViewById(R.id.tv_delete);

			String delete = data.get(position).get(KEY_DELETE);
			String name = data.get(position).get(KEY_NAME);
			String score = data.get(position).get(KEY_SCORE);
			viewHolder.scoreView.setText(score);
			viewHolder.nameView.setText(name);
			// A row in delete mode shows the delete label in place of its score, for example after
			// one tap on a score row.
			if ("true".equals(delete)) {
				viewHolder.deleteView.setVisibility(View.VISIBLE);
				viewHolder.scoreView.setVisibility(View.GONE);
				DeleteClickListener deleteListener = new DeleteClickListener(
						position);
				viewHolder.deleteView.setOnClickListener(deleteListener);
			} else {
				viewHolder.deleteView.setVisibility(View.GONE);
				viewHolder.scoreView.setVisibility(View.VISIBLE);
			}
			ScoreItemClickListener listener = new ScoreItemClickListener(
					position);
			viewHolder.scoreLayout.setOnClickListener(listener);
		}

		return convertView;
	}

	/**
	 * 保存查分结果
	 */
	public void saveScoresToDb(List<Map<String, String>> list) {
		// Only rows of TYPE_SCORE become JiashizhengScore records, built from their id, name and
		// score values.
		List<JiashizhengScore> jiashizhengScoreList = new ArrayList<JiashizhengScore>();
		for (Map<String, String> map : list) {
			if (TYPE_SCORE.equals(map.get(KEY_TYPE))) {
				String id = map.get(KEY_ID);
				String owner = map.get(KEY_NAME);
				String score = map.get(KEY_SCORE);

				JiashizhengScore jiashizhengScore = new JiashizhengScore();
				jiashizhengScore.setId(id);
				jiashizhengScore.setOwner(owner);
				jiashizhengScore.setScore(score);
				jiashizhengScoreList.add(jiashizhengScore);
			}

			// The store is written inside the loop after each row, so the last write holds every
			// score row. An empty list writes nothing, and a non-empty list with no score rows
			// clears the store.
			if (jiashizhengScoreList.size() == 0) {
				JiashizhengScoreManager.deleteAllJiashizhengScore();
			} else {
				JiashizhengScoreManager.setJiashizhengScore(jiashizhengScoreList);
			}
		}
	}

	/** -----------------BEGIN INTERNAL CLASSES-------------------- **/
	private class ScoreItemClickListener implements View.OnClickListener {
		int position;

		public ScoreItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The row is read again at click time, so the stored position must still point at the
			// same row.
			String type = data.get(position).get(KEY_TYPE);
			if (TYPE_ADD.equals(type)) {

				Intent intent = new Intent(context, QueryScoreActivity.class);
				// Opens the score query screen with request code 400. The result goes to the
				// activity, not to this adapter.
				activity.startActivityForResult(intent, 400);
			} else {
				String delete = data.get(position).get(KEY_DELETE);
				// Only exactly "false" turns delete mode on; "true", a missing value or any other
				// text turns it off. For example, a row with "false" shows its score, one tap sets
				// "true", and the redraw shows the delete label.
				if ("false".equals(delete)) {
					data.get(position).put(KEY_DELETE, "true");
				} else {
					data.get(position).put(KEY_DELETE, "false");
				}
				parentAdapter.notifyDataSetChanged();
			}
		}
	}

	private class DeleteClickListener implements View.OnClickListener {
		int position;

		public DeleteClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			if (progressDialog == null || !progressDialog.isShowing()) {
				progressDialog = ProgressDialogManager
						.showNonCancelableProgressDialog(activity,
								"", "正在查分");
			}

			// Each click starts a new task with the row position, which is read in the background
			// step.
			new DeleteScoreTask().execute(new Integer[]{position});

		}

	}

	/**
	 * onPreExecute records the start time on the main thread, and deleteScore makes the network
	 * call in the background. onPostExecute then hands the response to onDeleteResult, which
	 * updates the dialog, the data and the list back on the main thread.
	 */
	class DeleteScoreTask extends AsyncTask {
		private Long startTime;
		private int position;

		@Override
		protected Object doInBackground(Object[] params) {
			return deleteScore((Integer[]) params);
		}

		@Override
		protected void onPostExecute(Object o) {
			onDeleteResult((BaseResponse) o);
		}

		@Override
		protected void onPreExecute() {
			startTime = System.currentTimeMillis();
		}

		protected BaseResponse deleteScore(Integer... params) {
			this.position = params[0];

			// 发送请求
			BaseResponse response = CarNetManager
					.deleteDrivingLicense(data.get(position).get("id"));

			// 请求耗时不足一秒时再等待一秒，让进度框停留
			if (progressDialog != null) {
				// startTime is reused to hold the elapsed time. For example, a 300 ms request
				// sleeps a further full 1000 ms, so the dialog stays up for about 1.3 s; a 1200 ms
				// request does not sleep.
				startTime = System.currentTimeMillis() - startTime;
				if (startTime < 1000) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						LogUtil.error(TAG, e);
					}
				}
			}

			return response;
		}

		protected void onDeleteResult(BaseResponse response) {

			if (progressDialog != null) {
				ProgressDialogManager.dismissDialog(progressDialog);
			}
			// Only the code "1000" counts as success. Any other code shows the server message, or
			// the default text when that message is empty.
			if ("1000".equals(response.getCode())) {
				// 成功
				Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
				// The row is removed at its recorded position, then the list is refreshed and the
				// remaining rows are saved again, so the deleted licence also leaves the local
				// store.
				data.remove(position);
				parentAdapter.notifyDataSetChanged();
				saveScoresToDb(data);
			} else {
				String reason = response.getMsg();
				if (TextUtils.isEmpty(reason)) {
					reason = "删除失败，请检查网络";
				}
				ToastUtils.showToast(activity, reason);
			}
		}
	}

	/**
	 * Stored in the row tag. The three layouts are set at inflation, and the score-row text views
	 * are set in the score branch.
	 */
	class ScoreViewHolder {
		TextView nameView;
		TextView scoreView;
		TextView deleteView;
		ImageView iconView;
		TextView headerView;

		RelativeLayout titleLayout;
		RelativeLayout scoreLayout;
		RelativeLayout addLayout;
	}

}
