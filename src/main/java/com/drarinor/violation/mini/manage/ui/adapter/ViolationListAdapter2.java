/*
 * Shows a car's violations as list rows. Each row gets a new label, reason, time, points and fine,
 * a location with a city prefix, an HTML processing note, a selection background and a status
 * badge. Rows for a violation that is waiting and can be processed show a select button. Taps on
 * it, or on the second select button, toggle the violation's selected flag through
 * ViolationSelectListener, which redraws the list and tells the SelectionListener. Tapping the row
 * itself goes through ViolationItemClickListener. Selection and read state live on the Violation
 * objects, and getView rebuilds each row from them.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.common.Constants;
import com.drarinor.violation.mini.manage.model.entity.Violation;
import com.drarinor.violation.mini.manage.ui.activity.ViolationListActivity;
import com.drarinor.violation.mini.manage.util.AppUtils;
import com.drarinor.violation.mini.manage.util.DateUtils;

import java.util.List;

/**
 * 违章列表的Adapter
 */
public class ViolationListAdapter2 extends BaseAdapter {
    /**
     * Log tag, also used by ViolationSelectListener.
     */
    public static final String TAG = ViolationListAdapter2.class.getSimpleName();

    /**
     * Used for inflating and strings, and by the listeners to start screens and post the refresh.
     */
    BaseActivity activity;
    /**
     * Told after each selection toggle.
     */
    ViolationListActivity.SelectionListener selectionListener;
    /**
     * Passed to the detail screen when a row is tapped.
     */
    String carId;
    private List<Violation> violations;
    /**
     * Used only to count header views for the divider rule.
     */
    private ListView listView;

    @Override
    public Object getItem(int position) {
        return getViolation(position);
    }

    public ViolationListAdapter2(BaseActivity activity, List<Violation> violations, String carId, ListView listView, ViolationListActivity.SelectionListener selectionListener) {
        this.activity = activity;
        this.violations = violations;
        this.selectionListener = selectionListener;
        this.carId = carId;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return violations.size();
    }

    public Violation getViolation(int position) {
        return violations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setViolations(List<Violation> violations) {
        // Only swaps the reference; rows show the new list after notifyDataSetChanged.
        this.violations = violations;
    }

    /**
     * 取出列表里的违章
     */
    public List<Violation> getViolations() {
        // Returns the same list the adapter reads, so changes made through it appear on the next
        // rebind.
        return this.violations;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViolationViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_violation_list_adapter, null);
            // Views are looked up once per inflated row; recycled views reuse the holder stored in
            // the tag.
            holder = new ViolationViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViolationViewHolder) convertView.getTag();
        }

        //判断header的数量
        int headerViewCount = listView.getHeaderViewsCount();
        // With more than one header, the first row hides its divider; with one header or none,
        // every row shows it.
        if (headerViewCount > 1) {
            if (position == 0) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        //最后一个Item操作
        if (position == violations.size() - 1) {
            // The bottom view shows only under the last violation; every other row hides it so
            // recycled views do not keep it.
            holder.bottomView.setVisibility(View.VISIBLE);
        } else {
            holder.bottomView.setVisibility(View.GONE);
        }

        Violation violation = violations.get(position);
        // New means waiting to be handled and not yet read; a row tap sets read, so the label goes
        // away after the next refresh.
        boolean isNew = violation.isDaiChuLi() && !violation.isRead();
        if (isNew) {
            holder.newLabel.setVisibility(View.VISIBLE);
        } else {
            holder.newLabel.setVisibility(View.GONE);
        }


        String reason = violation.getReason();
        String occurTime = violation.getOccurTime();
        String location = violation.getLocation();
        String branch = violation.getAdditionalMsg();
        String cityName = violation.getCityName();

        String canprocessMsg = violation.getCanprocessMsg();
        // Fine and points are parsed to ints with 0 as the default.
        int fine = AppUtils.CastUtils.parseIntOrDefault(violation.getFine(), 0);
        int score = AppUtils.CastUtils.parseIntOrDefault(violation
                .getDegree(), 0);
        holder.reasonText.setText(reason);
        holder.timeText.setText(DateUtils.formatToPattern(occurTime,
                "yyyy-MM-dd HH:mm"));
        // The format string takes points first, then fine.
        holder.fineText.setText(activity.getString(
                R.string.item_violation_list_adapter_koufen_fine, score, fine));
        // A non-empty branch is added in bold, which is why the note is parsed as HTML below.
        if (!TextUtils.isEmpty(branch)) {
            canprocessMsg += "<strong>(" + branch + ")</strong>";
        }

        // The note row hides when there is no text.
        if (TextUtils.isEmpty(canprocessMsg)) {
            holder.canProgressMsgText.setVisibility(View.GONE);
        } else {
            holder.canProgressMsgText.setVisibility(View.VISIBLE);
            holder.canProgressMsgText.setText(Html.fromHtml(canprocessMsg));
        }

        // The 16-character cut below counts the city prefix: city Beijing with location Chaoyang
        // Road 12 gives [Beijing]Chaoyang Road 12, cut to [Beijing]Chaoyan.
        if (!TextUtils.isEmpty(cityName)) {
            location = "[" + cityName + "]" + location;
        }
        if (location != null && location.length() > 16) {
            location = location.substring(0, 16);
        }
        // The >> suffix is added after the cut, so a set location shows at most 18 characters.
        location = location + ">>";
        holder.addressText.setText(location);

        // The selected flag drives both the background and the state of the select button.
        boolean isSelected = violation.isSelected();
        //默认选中效果
        if (isSelected) {
            holder.wholeItem
                    .setBackgroundResource(R.drawable.bg_ll_item_violation_list_adapter_shadow);
        } else {
            holder.wholeItem.setBackgroundResource(R.drawable.bg_item_common);
        }


        //定义状态
        Constants.ViolationStatus status = violation.getViolationStatus();
        // Only a waiting violation that can be processed shows the select button, which mirrors
        // the selected flag; rows being handled or already handled hide it.
        switch (status) {
            case WAIT_HANDLE:
                if (violation.isCanProcess()) {
                    holder.selectButton.setVisibility(View.VISIBLE);
                    holder.selectButton.setSelected(isSelected);
                    holder.stateText.setText(MainApplication
                            .getString2(R.string.violation_list_adapter_can_progress));
                    holder.stateText
                            .setBackgroundResource(R.drawable.bg_tv_item_violation_list_adapter_can_progress);
                } else {
                    holder.selectButton.setVisibility(View.GONE);
                    holder.stateText.setText(MainApplication
                            .getString2(R.string.violation_list_adapter_can_not_progress));
                    holder.stateText
                            .setBackgroundResource(R.drawable.bg_tv_item_violation_list_adapter_has_progressed);
                }
                break;
            case HANDLING:
                holder.selectButton.setVisibility(View.GONE);
                holder.stateText
                        .setText(MainApplication
                                .getString2(R.string.violation_list_adapter_progressing_show_progressing));
                holder.stateText
                        .setBackgroundResource(R.drawable.bg_tv_item_violation_list_adapter_progressing);
                break;
            case HAS_HANGDLED:
                holder.selectButton.setVisibility(View.GONE);
                holder.stateText
                        .setText(MainApplication
                                .getString2(R.string.violation_list_adapter_has_progressed_show_order));
                holder.stateText
                        .setBackgroundResource(R.drawable.bg_tv_item_violation_list_adapter_has_progressed);
                break;
            default:
                break;
        }

        // Listeners are replaced on every bind, so a recycled view acts on the violation it shows
        // now.
        holder.wholeItem.setOnClickListener(new ViolationItemClickListener(this,
                violation));
        holder.selectButton.setOnClickListener(new ViolationSelectListener(this,
                violation, holder));

        //二次点击
        holder.secondSelectButton.setOnClickListener(new ViolationCheckboxClickListener(this, holder));

        return convertView;
    }


    /**
     * Caches a row's views, looked up once when the row view is inflated.
     */
    class ViolationViewHolder {
        /**
         * Package-visible because the select listeners reach it.
         */
        ImageButton selectButton;
        private ImageButton secondSelectButton;
        private ImageView newLabel;
        private TextView reasonText;
        private TextView fineText;
        private TextView addressText;
        private TextView timeText;
        private TextView canProgressMsgText;
        private TextView stateText;
        private LinearLayout wholeItem;
        private View bottomView;
        private View dividerView;

        ViolationViewHolder(View view) {
            selectButton = (ImageButton) view.findViewById(R.id.ib_select);
            secondSelectButton = (ImageButton) view.findViewById(R.id.ib_select1);
            newLabel = (ImageView) view.findViewById(R.id.iv_newLabel);
            reasonText = (TextView) view.findViewById(R.id.tv_reason);
            fineText = (TextView) view.findViewById(R.id.tv_koufenFaKuan);
            addressText = (TextView) view.findViewById(R.id.tv_address);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            canProgressMsgText = (TextView) view
                    .findViewById(R.id.tv_canProgressMsg);
            stateText = (TextView) view.findViewById(R.id.tv_violationState);
            wholeItem = (LinearLayout) view.findViewById(R.id.ll_wholeItem);
            bottomView = view.findViewById(R.id.view_bottom);
            dividerView = view.findViewById(R.id.view_divider);
        }
    }
}
