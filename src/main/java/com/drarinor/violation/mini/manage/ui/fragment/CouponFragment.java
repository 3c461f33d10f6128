/*
 * Shows the user's coupon list in one of three states: loading, list or empty. onCreateView binds
 * an adapter to the shared coupons list, and onViewCreated starts LoadCouponsTask, whose
 * onPostExecute passes a BaseResponse to handleCouponResponse on the UI thread. A response with
 * code "1000" and parseable data replaces the list and is handed to CouponManager. Any other
 * outcome shows a network toast and falls back to the coupons CouponManager returns. The list is
 * changed in place with clear and addAll, so the adapter keeps the same reference.
 */
package com.drarinor.violation.mini.manage.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseFragment;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.entity.Coupon;
import com.drarinor.violation.mini.manage.model.manager.CouponManager;
import com.drarinor.violation.mini.manage.ui.adapter.CouponListAdapter2;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CouponFragment extends BaseFragment {
	/**
	 * Static, so every instance shares it. onCreateView replaces it with a fresh list just before
	 * the adapter is built, and the adapter is bound to that list object.
	 */
	private static List<Coupon> coupons = new ArrayList<Coupon>();
	private LinearLayout loadingLayout;
	private LinearLayout loadedLayout;
	private ListView listView;
	private ImageView emptyImage;
	private TextView infoText;
	private CouponListAdapter2 couponAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName(getResources().getString(R.string.fragment_coupons));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_coupons, container, false);
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_loading);
		loadedLayout = (LinearLayout) rootView.findViewById(R.id.ll_loaded);
		listView = (ListView) rootView.findViewById(R.id.list_tips);
		infoText = (TextView) rootView.findViewById(R.id.tv_info);
		emptyImage = (ImageView) rootView.findViewById(R.id.iv_no_couponlist);
		// Must run before the adapter is created, because handleCouponResponse later mutates
		// whatever list object the adapter received.
		coupons = new ArrayList<Coupon>();
		couponAdapter = new CouponListAdapter2(getActivity(), coupons);
		listView.setAdapter(couponAdapter);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		new LoadCouponsTask().execute(getActivity());
	}

	/**
	 * Builds four coupons that all have the same fixed id "1", state "2", valid-time text and
	 * amount "24".
	 */
	public List<Coupon> createSampleCoupons() {
		List<Coupon> coupons = new ArrayList<Coupon>();
		for (int i = 0; i < 4; ++i) {
			Coupon coupon = new Coupon();
			coupon.setId("1");
			coupon.setState("2");
			coupon.setValidtime("2015/03/15~2015/07/15");
			coupon.setAmount("24");
			coupons.add(coupon);
		}
		return coupons;
	}

	/**
	 * doInBackground runs on a worker thread and onPostExecute on the UI thread. The response it
	 * returns is a new BaseResponse with nothing set on it here.
	 */
	class LoadCouponsTask extends AsyncTask<Context, Object, BaseResponse> {

		@Override
		protected BaseResponse doInBackground(Context... params) {
			long now = System.currentTimeMillis();
			BaseResponse rsp = new BaseResponse();
			// keeps the loading view visible for at least one second
			if (System.currentTimeMillis() - now < 1000) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					LogUtil.error("", e);
				}
			}
			return rsp;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			handleCouponResponse(result);
		}
	}

	/**
	 * Hides the loading layout first, then shows one of three views: the list, the empty image
	 * with the no_coupons text, or the loaded layout alone. networkError starts true and is
	 * cleared only when the code is "1000" and parseCoupons returns a non-null list. For example,
	 * code "1000" with two parsed coupons shows the list, while a null parse result takes the
	 * fallback path below.
	 */
	@SuppressWarnings("unchecked")
	public void handleCouponResponse(BaseResponse response) {
		String code = response.getCode();
		boolean networkError = true;
		loadingLayout.setVisibility(View.GONE);
		if ("1000".equals(code)) {
			List<Coupon> results = parseCoupons(response.getData());
			if (results != null) {
				// Runs before the size check, so an empty result is passed on too.
				CouponManager.updateCouponsFromServer(results);
				if (results.size() == 0) {
					String invalidNumber = getResources().getString(R.string.no_coupons);
					emptyImage.setVisibility(View.VISIBLE);
					infoText.setText(invalidNumber);
					loadedLayout.setVisibility(View.VISIBLE);
					coupons.clear();
					listView.setVisibility(View.GONE);
					networkError = false;
				} else {
					listView.setVisibility(View.VISIBLE);
					loadedLayout.setVisibility(View.GONE);
					coupons.clear();
					coupons.addAll(results);
					couponAdapter.notifyDataSetChanged();
					networkError = false;
				}
			}
		}
		// The toast shows on every fallback, whether or not the manager has coupons to show.
		if (networkError) {
			List<Coupon> localtions = CouponManager.getCoupons();
			String dialog = MainApplication.getString2(R.string.network_ungelivable);
			ToastUtils.showToast(getActivity(), dialog);
			if (localtions != null && localtions.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				loadedLayout.setVisibility(View.GONE);
				coupons.clear();
				coupons.addAll(localtions);
				couponAdapter.notifyDataSetChanged();
			} else {
				loadedLayout.setVisibility(View.VISIBLE);
				coupons.clear();
				listView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Turns the "coupons" entry of the response map into Coupon objects, copying couponId, amount,
	 * invalidTime, iconUrl, couponTitle, desc and status. Any exception makes it return null
	 * instead of a partial list; examples are a null map, a missing key reaching toString, or a
	 * non-String field failing its cast.
	 */
	@SuppressWarnings("unchecked")
	public List<Coupon> parseCoupons(Map<String, Object> respJson) {
		boolean flag = true;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<Coupon> coupons = new ArrayList<Coupon>();
		try {
			Object data = respJson.get("coupons");
			// An entry whose string form is empty yields an empty list, not null.
			if (TextUtils.isEmpty(data.toString())) {
			} else {
				list = (List<Map<String, Object>>) data;
				for (int i = 0; i < list.size(); i++) {
					Map<String, Object> coupon_json = list.get(i);
					// Null entries are skipped, so the result can be shorter than the input list.
					if (coupon_json != null) {
						String id = (String) coupon_json.get("couponId");
						String amount = (String) coupon_json.get("amount");
						String validtime = (String) coupon_json.get("invalidTime");
						String iconurl = (String) coupon_json.get("iconUrl");
						String title = (String) coupon_json.get("couponTitle");
						String des = (String) coupon_json.get("desc");
						String state = (String) coupon_json.get("status");
						Coupon coupon = new Coupon();
						coupon.setId(id);
						coupon.setAmount(amount);
						coupon.setValidtime(validtime);
						coupon.setIconurl(iconurl);
						coupon.setTitle(title);
						coupon.setDes(des);
						coupon.setState(state);
						coupons.add(coupon);
					}
				}
			}
		} catch (Exception e) {
			flag = false;
		}

		if (flag) {
			return coupons;
		} else
			return null;
	}

}
