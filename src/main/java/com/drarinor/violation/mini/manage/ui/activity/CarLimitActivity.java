/*
 * Shows a seven-day grid for the car number passed in the launching intent, marking the days the
 * car is limited, with a list of note rows below it. loadData reads the car number and the user's
 * stored city and draws whatever CarLimitManager already holds. When needQuery asks for it,
 * loadData also starts QueryLimitTask, which fetches and stores new limits off the main thread and
 * then redraws through showLimits. showLimits rebuilds both adapters from storage on each call, so
 * it can be called again after any store.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.http.network.AppNetManager;
import com.drarinor.violation.mini.manage.model.CarLimitResult;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.entity.CarLimit;
import com.drarinor.violation.mini.manage.model.manager.CarLimitManager;
import com.drarinor.violation.mini.manage.util.DateUtils;
import com.drarinor.violation.mini.manage.widget.MyGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CarLimitActivity extends BaseActivity {
    private ImageButton backButton;
    private MyGridView limitGridView;
	private TextView carNumberView;
	private TextView cityView;
	private TextView titleView;

	/**
	 * Set in loadData from the "carNumber" extra and read by showLimits on every redraw, including
	 * the one after the background query.
	 */
	private String carNumber;

	private ListView commentListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTrackingInfo(this, getResources().getString(R.string.activity_car_limit_page));
		setContentView(R.layout.activity_limit_car);
        initViews();
        loadData();
	}

	public void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
		carNumberView = (TextView) findViewById(R.id.tv_car_number);
		cityView = (TextView) findViewById(R.id.tv_city);
		titleView = (TextView) findViewById(R.id.tv_title);
        limitGridView = (MyGridView) findViewById(R.id.gv_item);
		commentListView = (ListView) findViewById(R.id.lv_comment);

		titleView.setText(R.string.activity_car_limit);

        backButton.setOnClickListener(backClickListener);
    }

	private View.OnClickListener backClickListener = new CarLimitClickListener(this);

	/**
	 * 加载页面上真实数据
	 */
	private void loadData() {
		// 从页面传过来的参数
		Bundle bundle = getIntent().getExtras();
		// getExtras is used directly, so the activity expects to be started with extras that hold
		// "carNumber".
		carNumber = bundle.getString("carNumber");
		carNumberView.setText(Car.getCarNumberForDisp(carNumber));

		String cityName = SPManager.getLocation(SPManager.LocateType.USER);
		// An empty city name leaves the city view unchanged, but the same name is still passed to
		// needQuery and to the task.
		if (!TextUtils.isEmpty(cityName)) {
			cityView.setText(cityName);
		}
		// Limits missing or stale for the city are fetched first and shown again when stored.
		if (CarLimitManager.needQuery(cityName, new Date(), null)) {
			new QueryLimitTask().execute(cityName);
		}
		// Drawing here does not wait for the task, so whatever is already stored appears at once.
		showLimits();
	}

	/**
	 * Shows the stored week limits and notes of the car.
	 */
	void showLimits() {
		// A new DayAdapter is built on each call, so getWeekLimits re-reads storage for the week
		// starting today.
		DayAdapter dayAdapter = new DayAdapter(this, carNumber);
		limitGridView.setAdapter(dayAdapter);

		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		CarLimit carLimit = CarLimitManager.getLimtByCarNumber(carNumber);
		if (carLimit != null) {
			// Each map supplies the "title" and "content" keys that SimpleAdapter binds to the two
			// text views below; with no stored limit, the list stays empty.
			data.addAll(carLimit.getLimitComment());
		}

		SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.item_activity_car_limit_comment_adapter,
				new String[] { "title", "content" },
				new int[] { R.id.tv_limit_title, R.id.tv_limit_comment });
		commentListView.setAdapter(adapter);

	}

	/**
	 * Queries the city's limits for the user's cars (car.queryCarLimitInfo) and stores them.
	 */
	class QueryLimitTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			// params[0] is the city name. Stored limits are replaced only when the response has
			// limit content, and they are saved with today's date in DATE_FORMAT.
			CarLimitResult result = AppNetManager.queryCarLimit(params[0]);
			if (result.limitContent != null) {
				CarLimitManager.resetCarLimts(result, DateUtils.formatDate(new Date(), DateUtils.DATE_FORMAT));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the main thread, so the adapters can be rebuilt here; it runs
			// even when nothing was stored.
			showLimits();
		}
	}

	class DayViewHolder {
		public RelativeLayout rootLayout;
		public TextView dayText;
		public ImageView iconView;
	}

	class DayAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		List<DayLimitItem> items;

		public DayAdapter(Context context, String carNumber) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			items = getWeekLimits(carNumber);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			DayViewHolder holder;
			// A recycled row reuses the holder tagged on it at first inflation, so findViewById
			// runs only once per row view.
			if (convertView == null) {
				view = inflater.inflate(R.layout.item_activity_car_limit_adapter, parent, false);
				holder = new DayViewHolder();
				holder.rootLayout = (RelativeLayout) view.findViewById(R.id.rl_day1);
				holder.dayText = (TextView) view.findViewById(R.id.tv_day1);
				holder.iconView = (ImageView) view.findViewById(R.id.iv_day1);
				view.setTag(holder);
			} else {
				holder = (DayViewHolder) view.getTag();
			}

			DayLimitItem item = items.get(position);
			holder.dayText.setText(item.label);
			// Both branches set the icon, so a recycled row never keeps the icon from its previous
			// day.
			if (item.limited) {
				holder.iconView.setImageResource(R.drawable.icon_car_limit);
			} else {
				holder.iconView.setImageResource(R.drawable.icon_car);
			}
			return view;
		}
	}

	class DayLimitItem {
		public String dateKey;
		public String label;
		public boolean limited = false;
	}

	/**
	 * Returns an empty list when no daily map is stored, which leaves the grid blank; otherwise it
	 * returns one item each for today and the next six days.
	 */
	public List<DayLimitItem> getWeekLimits(String carNumber) {
		List<DayLimitItem> weekLimits = new ArrayList<DayLimitItem>();
		Map<String, String> dalyLimits = CarLimitManager.getDaliyLimits(carNumber);
		if (dalyLimits == null || dalyLimits.size() <= 0) {
			return weekLimits;
		}
		List<Date> dateList = new ArrayList<Date>();
		for (int i = 0; i < 7; i++) {
			DayLimitItem item = new DayLimitItem();
			// Day i counts from now; for example, i = 2 gives the date two days ahead, which
			// becomes its dateKey in DATE_FORMAT.
			dateList.add(DateUtils.addDays(new Date(), i+0));
			item.dateKey = DateUtils.formatDate(dateList.get(i), DateUtils.DATE_FORMAT);
			item.label = DateUtils.weekdayShort(dateList.get(i));
			// The first two items replace the short weekday label with fixed text; items 2 to 6
			// keep the weekday.
			if (i == 0) {
				item.label = "今天";
			} else if (i == 1) {
				item.label = "明天";
			}
			String isLimited = dalyLimits.get(item.dateKey);
			// Only the exact string "1" marks a day as limited. A missing key or any other value
			// leaves limited false; with {todayKey: "1"}, only the first item is limited.
			if ("1".equals(isLimited)) {
				item.limited = true;
			}
			weekLimits.add(item);
		}
		return weekLimits;
	}
}
