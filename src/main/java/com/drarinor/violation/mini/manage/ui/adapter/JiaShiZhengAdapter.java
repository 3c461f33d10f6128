/*
 * List adapter that shows each driving-licence entry with its driver name, its masked licence and
 * archive numbers, and either its score or an error label. It keeps its own copy of the entries,
 * filled by setData. getView reuses recycled rows through a ViewHolder stored in the tag. The
 * title and content areas of each row get click listeners bound to that row's entry, and these
 * open the detail screen or the add/edit screen. Every refresh is followed by
 * ScreenUtil.fitListViewHeight on the ExpandedListView given to the constructor.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.model.entity.JiaShiZheng;
import com.drarinor.violation.mini.manage.util.AppUtils;
import com.drarinor.violation.mini.manage.util.ScreenUtil;
import com.drarinor.violation.mini.manage.widget.customlistview.ExpandedListView;

import java.util.ArrayList;
import java.util.List;

public class JiaShiZhengAdapter extends BaseAdapter {
    public static final String TAG = JiaShiZhengSimpleAdapter.class.getSimpleName();
    /**
     * The adapter owns this list: setData copies into it and does not keep the caller's list, and
     * getData returns this live list.
     */
    private List<JiaShiZheng> items = new ArrayList<JiaShiZheng>();
    private ExpandedListView listView;
    Context context;

    @Override
    public Object getItem(int i) {
        return getJiaShiZheng(i);
    }

    public JiaShiZhengAdapter(Context context, ExpandedListView listView) {
        this.context = context;
        this.listView = listView;
    }

    /**
     * Replaces all entries with a copy of data; a null argument leaves the list empty. The list
     * only redraws and resizes after a later notifyDataSetChanged.
     */
    public void setData(List<JiaShiZheng> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        } else
            new ArrayList<JiaShiZheng>();
    }

    public List<JiaShiZheng> getData() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public JiaShiZheng getJiaShiZheng(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View arg1, ViewGroup arg2) {
        ViewHolder viewHolder = null;

        View view = arg1;
        // When there is no recycled view, a new row is inflated and its ViewHolder is cached in
        // the tag; otherwise the cached holder is reused. Because rows are reused, every field
        // below is set again on each call.
        if (arg1 == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_activity_jiashiazheng_list_adapter, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        JiaShiZheng jiaShiZheng = items.get(position);

        viewHolder.driverNameView.setText(jiaShiZheng.getDriverName());

        String driverNum = jiaShiZheng.getJiaShiZhengNum();

        String archiveNum = jiaShiZheng.getDangAnBianHao();
        // A number longer than eight characters keeps its first four and last four characters with
        // "****" between them. For example, "123456789" becomes "1234****6789", so the shown text
        // can be longer than the stored value. Numbers of eight characters or fewer are shown as
        // they are.
        if (driverNum.length() > 8) {
            StringBuilder temp = new StringBuilder(driverNum);
            temp.replace(4, driverNum.length() - 4, "****");
            driverNum = temp.toString();
        }
        if (archiveNum.length() > 8) {
            StringBuilder temp = new StringBuilder(archiveNum);
            temp.replace(4, archiveNum.length() - 4, "****");
            archiveNum = temp.toString();
        }
        viewHolder.driverNumView.setText(driverNum);
        viewHolder.archiveNumView.setText(archiveNum);

        String isInfoCorrect = jiaShiZheng.getIsInfoCorrect();
        String checkType = jiaShiZheng.getCheckType();

        // Only the exact string "1" counts as correct info. Any other value, including null, shows
        // the error label and hides the score and its unit.
        if ("1".equals(isInfoCorrect)) {

            viewHolder.errorView.setVisibility(View.GONE);
            viewHolder.scoreView.setVisibility(View.VISIBLE);
            viewHolder.scoreUnitView.setVisibility(View.VISIBLE);

            String scoreStr = jiaShiZheng.getScore();
            // A missing or non-numeric score takes the default 0 given here.
            int score = AppUtils.CastUtils.parseIntOrDefault(scoreStr, 0);


            // Scores of 6 or more use the full-score colour, and lower scores use the low-score
            // colour. A negative score is shown as 0.
            if (score >= 6) {
                ColorStateList colorStateList = MainApplication.getColorStateList2(R.color.activity_jiashizheng_list_full_score_font);

                viewHolder.scoreView.setTextColor(colorStateList);
            } else {
                if (score < 0) {
                    score = 0;
                }

                ColorStateList colorStateList = MainApplication.getColorStateList2(R.color.activity_jiashizheng_list_less_score_font);

                viewHolder.scoreView.setTextColor(colorStateList);
            }

            viewHolder.scoreView.setText("" + score);
        } else {
            viewHolder.errorView.setVisibility(View.VISIBLE);
            viewHolder.scoreView.setVisibility(View.GONE);
            viewHolder.scoreUnitView.setVisibility(View.GONE);

        }

        // New listeners are bound on every call because a recycled row may now show a different
        // entry.
        viewHolder.titleLayout.setOnClickListener(new JiaShiZhengItemClickListener(this, jiaShiZheng));
        viewHolder.contentLayout.setOnClickListener(new JiaShiZhengButtonClickListener(this, jiaShiZheng));

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        ScreenUtil.fitListViewHeight(listView);
    }

    /**
     * Caches the row's views once for each inflated row, so getView does not repeat the
     * findViewById lookups.
     */
    class ViewHolder {
        private RelativeLayout titleLayout;
        private RelativeLayout contentLayout;
        private TextView driverNameView;
        private TextView driverNumView;
        private TextView archiveNumView;
        private TextView scoreView;
        private TextView scoreUnitView;
        private TextView errorView;

        ViewHolder(View view) {
            titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
            contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
            driverNameView = (TextView) view.findViewById(R.id.tv_driver_name);
            driverNumView = (TextView) view.findViewById(R.id.tv_driver_num);
            archiveNumView = (TextView) view.findViewById(R.id.tv_driver_dangAnBianHao);
            scoreView = (TextView) view.findViewById(R.id.tv_score);
            scoreUnitView = (TextView) view.findViewById(R.id.tv_score_unit);
            errorView = (TextView) view.findViewById(R.id.tv_error);
        }
    }

}
