/*
 * Renders one card per car in a ListView, showing the plate and then one of four states. These are
 * an error notice, a no-violation notice, an offline-only notice, or a nested list of violations
 * that can be handled in the app. getView sorts each car into a case, and a bind method shows or
 * hides the card's parts and attaches the matching click listener. The listeners in this package
 * read the adapter's context field to start activities, and PayClickListener calls back into
 * startOrderConfirm. Rows are recycled, so each bind method must set every view its case depends
 * on.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.common.Constants;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.entity.Violation;
import com.drarinor.violation.mini.manage.ui.activity.OrderConfirmActivity;
import com.drarinor.violation.mini.manage.util.DateUtils;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.util.AppUtils.CastUtils;
import com.drarinor.violation.mini.manage.widget.customlistview.ExpandedListView;

import java.util.ArrayList;
import java.util.List;

public class ViolationCarAdapter extends BaseAdapter {
	public static final String TAG = ViolationCarAdapter.class.getSimpleName();
	
	/**
	 * The list starts empty. getCarViolations returns this live list, not a copy.
	 */
	private List<CarViolations> carViolations = new ArrayList<CarViolations>();
	
	/**
	 * The field is package-private so the click listeners here can start activities with it.
	 * PayClickListener casts it to Activity.
	 */
	Context context;
	public ViolationCarAdapter(Context context){
		this.context = context;
	}
	
	/**
	 * The current list is always cleared first. Non-empty input is copied into that same list, so
	 * a reference obtained earlier from getCarViolations sees the new entries. Null or empty input
	 * swaps in a fresh list, leaving an earlier reference empty and detached. notifyDataSetChanged
	 * is not called here.
	 */
	public void setCarViolations(List<CarViolations> carViolations){
		this.carViolations.clear();
		if(carViolations != null && carViolations.size() > 0){
			this.carViolations.addAll(carViolations);
		} else {
			this.carViolations = new ArrayList<ViolationCarAdapter.CarViolations>();
		}
	}

    public List<CarViolations> getCarViolations() {
        return carViolations;
    }
	
	@Override
	public int getCount() {
		return carViolations.size();
	}

	@Override
	public Object getItem(int position) {
		return getCarViolation(position);
	}
	
	public CarViolations getCarViolation(int position) {
		return carViolations.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position is the id, so ids shift whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarViewHolder viewHolder = null;
		
		// A recycled card keeps its holder and its nested sub-adapter, so the bind methods below
		// must restore every view state they rely on.
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_investigate_violation_list_adapter, null);
			viewHolder = new CarViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CarViewHolder) convertView.getTag();
		}
		
		Car car = carViolations.get(position).getCar();
		List<Violation> violations = carViolations.get(position).getViolations();
		
		viewHolder.carNumber.setText(car.getCarNumberForDisp());
		viewHolder.carNumber.setOnClickListener(new CarClickListener(this, car));
		
		/** 取出可处理的违章(不包括无法办理的情况) */
		List<Violation> handleViolations = new ArrayList<Violation>();
		// A violation counts as handleable only if it is WAIT_HANDLE and processable. Of three
		// violations (waiting and processable, waiting but not processable, another status), only
		// the first is collected.
		for (Violation violation : violations) {
		    boolean needHandle = violation.getViolationStatus() == Constants.ViolationStatus.WAIT_HANDLE;
			if (needHandle && violation.isCanProcess()) {
			    handleViolations.add(violation);
			}
		}
		
		// Both notices are hidden up front so a recycled card does not keep one from its previous
		// car. Each bind method then shows only what its case needs.
		viewHolder.noViolation.setVisibility(View.GONE);
		viewHolder.carInfoError.setVisibility(View.GONE);
		
		// The order decides the case. An incorrect car wins over everything, then a null or empty
		// list, then a list with nothing handleable, and only then the nested list.
		if (!car.isCarCorrect()) {
            bindInvalidCar(viewHolder, car);
        } else if (violations == null || violations.size() == 0) {
            bindNoViolations(viewHolder, car);
        } else if (handleViolations.size() == 0) {
            bindOffLineViolations(violations, viewHolder, car);
		} else {
			bindHandleViolations(violations, handleViolations, viewHolder, car);
		}
		return convertView;
	}

    /**
     * The item listener receives both lists because positions in the nested list index
     * handleViolations. The pay listener receives the full list and picks processable violations
     * itself.
     */
    private void bindHandleViolations(List<Violation> violations,
            List<Violation> handleViolations, CarViewHolder viewHolder, Car car) {
        viewHolder.handlerLayout.setVisibility(View.VISIBLE);
        viewHolder.violationList.setVisibility(View.VISIBLE);
        viewHolder.violationList.setVisibility(View.VISIBLE);
        // The holder's sub-adapter is reused across binds. The notify call below makes an already
        // attached nested list redraw with the copied data.
        viewHolder.violationAdapter.setViolations(handleViolations);
        viewHolder.violationList.setAdapter(viewHolder.violationAdapter);
        viewHolder.violationList.setOnItemClickListener(new ViolationItemClickListener2(this, violations, handleViolations, car));
        viewHolder.violationAdapter.notifyDataSetChanged();
        
        viewHolder.handlerLayout.setOnClickListener(new PayClickListener(this, car, violations));
        viewHolder.moreLayout.setVisibility(View.VISIBLE);
        viewHolder.divider.setVisibility(View.VISIBLE);
        viewHolder.moreLayout.setOnClickListener(new MoreViolationClickListener(this, car));
    }

    /**
     * This is reached only for a correct car with violations, none of which is both waiting and
     * processable. The text view shows the offline message when some waiting violation cannot be
     * processed in the app; otherwise it shows the holder's original text.
     */
    private void bindOffLineViolations(List<Violation> violations, CarViewHolder viewHolder, Car car) {
        if (violations.size() > 0) {  
		    List<Violation> needHandle = new ArrayList<Violation>();
		    for (Violation v : violations) {
		        boolean isNeedHandle = v.getViolationStatus() == Constants.ViolationStatus.WAIT_HANDLE 
	                    && !v.isCanProcess();
		        if (isNeedHandle) {
		            needHandle.add(v);
		        }
		    }
		    
		    if (needHandle.size() > 0) {
		        viewHolder.noViolation.setVisibility(View.VISIBLE);
		        viewHolder.noViolation.setText(R.string.activity_investigate_violation_list_off_line_need_handle);
		        viewHolder.handlerLayout.setVisibility(View.GONE);
		        viewHolder.violationList.setVisibility(View.GONE);
		        viewHolder.moreLayout.setVisibility(View.GONE);
		        viewHolder.divider.setVisibility(View.GONE);
		        viewHolder.carInfoError.setVisibility(View.GONE);
		    } else {
		        viewHolder.noViolation.setVisibility(View.VISIBLE);
		        // noViolationText restores the text the layout had when the holder was built,
		        // replacing the offline message a recycled card may still show.
		        viewHolder.noViolation.setText(viewHolder.noViolationText);
		        viewHolder.handlerLayout.setVisibility(View.GONE);
		        viewHolder.violationList.setVisibility(View.GONE);
		        viewHolder.moreLayout.setVisibility(View.GONE);
		        viewHolder.divider.setVisibility(View.GONE);
		        viewHolder.carInfoError.setVisibility(View.GONE);
		    }
		    
	        viewHolder.violationList.setVisibility(View.GONE);
	        viewHolder.handlerLayout.setVisibility(View.GONE);
	        viewHolder.moreLayout.setVisibility(View.GONE);
	        // This overrides the GONE set in either branch above, so the divider ends up visible
	        // for this case.
	        viewHolder.divider.setVisibility(View.VISIBLE);
	        
	        viewHolder.noViolation.setOnClickListener(new OfflineViolationClickListener(this, car));
		}
    }

    /**
     * The text is reset from noViolationText because the same view may have shown the offline
     * message in an earlier bind.
     */
    private void bindNoViolations(CarViewHolder viewHolder, Car car) {
        viewHolder.noViolation.setText(viewHolder.noViolationText);
        viewHolder.noViolation.setVisibility(View.VISIBLE);
        viewHolder.handlerLayout.setVisibility(View.GONE);
        viewHolder.violationList.setVisibility(View.GONE);
        viewHolder.moreLayout.setVisibility(View.GONE);
        viewHolder.divider.setVisibility(View.GONE);
        viewHolder.carInfoError.setVisibility(View.GONE);
        
        viewHolder.noViolation.setOnClickListener(new NoViolationClickListener(this, car));
    }

    /**
     * noViolation was already hidden by getView. Tapping the plate of such a car also leads to
     * EditCarActivity through CarClickListener.
     */
    private void bindInvalidCar(CarViewHolder viewHolder, Car car) {
        viewHolder.handlerLayout.setVisibility(View.GONE);
        viewHolder.violationList.setVisibility(View.GONE);
        viewHolder.moreLayout.setVisibility(View.GONE);
        viewHolder.divider.setVisibility(View.GONE);
        viewHolder.carInfoError.setVisibility(View.VISIBLE);
        
        viewHolder.carInfoError.setOnClickListener(new CarItemClickListener2(this, car));
    }
	
	/**
	 * Pairs one car with its violations, one entry per card. getView reads both fields.
	 */
	public static class CarViolations {
		private List<Violation> violations;
		private Car car;
		
		public void setViolations(List<Violation> violations) {
			this.violations = violations;
		}
		
		public List<Violation> getViolations() {
			return this.violations;
		}
		
		public void setCar(Car car) {
			this.car = car;
		}
		
		public Car getCar(){
			return this.car;
		}
	}
	
	/**
	 * List View holder
	 */
	class CarViewHolder {
		private TextView carNumber;
		private TextView noViolation;
		private TextView carInfoError;
		/**
		 * Captured from the inflated layout so it can be restored after the offline message
		 * replaces it.
		 */
		private CharSequence noViolationText;
		private LinearLayout handlerLayout;
		private ExpandedListView violationList;
		private RelativeLayout moreLayout;
		private View divider;
		
		/**
		 * There is one sub-adapter per card holder, so a recycled card reuses its nested list's
		 * adapter together with its previous data.
		 */
		private ViolationSubAdapter violationAdapter;
		
		CarViewHolder(View view){
			this.carNumber = (TextView) view.findViewById(R.id.tv_car_number);
			this.noViolation = (TextView) view.findViewById(R.id.tv_no_violation);
			this.noViolationText = this.noViolation.getText();
			this.handlerLayout = (LinearLayout) view.findViewById(R.id.ll_goto_handler);
			this.moreLayout = (RelativeLayout) view.findViewById(R.id.rl_more_violation);
			this.violationList = (ExpandedListView) view.findViewById(R.id.lv_item_voilation);
			this.divider = view.findViewById(R.id.line_betwwen_violation_and_more);
			this.carInfoError = (TextView) view.findViewById(R.id.tv_car_info_err);
			violationAdapter = new ViolationSubAdapter();
		}
	}
	
	/**
	 * 子节点车辆违章内容的适配器
	 */
	private class ViolationSubAdapter extends BaseAdapter {
		List<Violation> violations = new ArrayList<Violation>();

		/**
		 * Null or empty input leaves the previous violations in place. getView only reaches this
		 * with a non-empty list, because an empty handleable list takes another branch.
		 */
		private void setViolations(List<Violation> violations) {
			if(violations != null && violations.size() > 0){
				this.violations.clear();
				this.violations.addAll(violations);
			}
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViolationSubViewHolder viewHolder = null;
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.item_investigate_violation_list_adapter_sub_item, null);
				viewHolder = new ViolationSubViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViolationSubViewHolder) convertView.getTag();
			}
			
			Violation violation = violations.get(position);
			
			String content = violation.getReason(); // 违章内容
			String location = violation.getLocation(); // 违章地点
			// Fine or degree text that cannot be parsed falls back to 0.
			int fine = CastUtils.parseIntOrDefault(violation.getFine(), 0);  // 罚款
			int point  = CastUtils.parseIntOrDefault(violation.getDegree(), 0); // 违章扣分
			String time = DateUtils.formatToSlashDateTime(violation.getOccurTime()); // 违章时间
			
			viewHolder.content.setText(content);
			viewHolder.location.setText(location);
			viewHolder.time.setText(time);
			// Zero points shows the no-point string; otherwise the count is formatted in. For 3
			// points and a fine of 200, the line is the point text, a full-width comma, then the
			// fine text.
			String degree = (point == 0) ? MainApplication.getString2(R.string.activity_investigate_violation_list_adapter_no_point) : context.getString(R.string.activity_investigate_violation_list_adapter_point_format, point);
			viewHolder.situation.setText(degree + "\uff0c" + context.getString(R.string.activity_investigate_violation_list_adapter_fine_format, fine));
			return convertView;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Violation getItem(int position) {
			return violations.get(position);
		}

		@Override
		public int getCount() {
			return violations.size();
		}
	}
	
	/**
	 * 子节点的View Holder
	 */
	class ViolationSubViewHolder {
		private TextView content;
		private TextView location;
		private TextView situation;
		private TextView time;
		
		ViolationSubViewHolder(View view){
			this.content = (TextView) view.findViewById(R.id.tv_violation_content);
			this.location = (TextView) view.findViewById(R.id.tv_violation_location);
			this.situation = (TextView) view.findViewById(R.id.tv_violation_situation);
			this.time = (TextView) view.findViewById(R.id.tv_violation_time);
		}
	}
	
    /**
     * PayClickListener calls this with the selected violations. A null or empty list shows a toast
     * and starts nothing. The cast to ArrayList lets the list go in as a Serializable extra, so
     * callers must pass an ArrayList.
     */
    void startOrderConfirm(List<Violation> violations, String carId) {
        if (violations == null || violations.size() < 1) {
            ToastUtils.showToast(context, R.string.select_violations);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, OrderConfirmActivity.class);
        intent.putExtra("shouldPayViolations", (ArrayList<Violation>) violations);
        intent.putExtra("carId", carId);
        context.startActivity(intent);
    }
}
