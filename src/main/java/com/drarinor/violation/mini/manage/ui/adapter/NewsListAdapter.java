/*
 * Feeds a news ListView from a list of maps, one per item, read by key: iconUrl for the image
 * loaded through FinalBitmap, title and summary for the texts, and isRead to grey out titles
 * already read. getView recycles row views through a NewsViewHolder kept in the view tag and
 * passes the map at that position to bindData.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.util.ImageUtils;
import com.drarinor.violation.mini.manage.util.ToastUtils;

import net.tsz.afinal.FinalBitmap;

import java.util.List;
import java.util.Map;

public class NewsListAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, Object>> data;
    private FinalBitmap imageLoader;

    /**
     * The data list is used as given; getCount reads its size, so it must not be null.
     */
    public NewsListAdapter(Context context, List<Map<String, Object>> data, FinalBitmap imageLoader) {
        this.context = context;
        this.data = data;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NewsViewHolder viewHolder;
        if (convertView == null) {
            // On first use of a row, its views are looked up once and kept in the tag for reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tab1_fragment_adapter_news_list, null);
            viewHolder = new NewsViewHolder();
            viewHolder.findViews(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NewsViewHolder) convertView.getTag();
        }
        viewHolder.bindData(data.get(position));
        return convertView;
    }

    class NewsViewHolder {
        ImageView icon;
        TextView title;
        TextView summary;

        private void findViews(View parent) {
            icon = (ImageView) parent.findViewById(R.id.iv_news_icon);
            title = (TextView) parent.findViewById(R.id.tv_news_title);
            summary = (TextView) parent.findViewById(R.id.tv_news_summary);
        }

        private void bindData(Map<String, Object> data) {
            // A null map leaves the recycled row showing whatever it last displayed.
            if (data != null) {
                String iconUrl = (String) data.get("iconUrl");
                imageLoader.display(icon, iconUrl,
                        ImageUtils.getResourceBitmap(R.drawable.img_tab1_fragment_loading_news),
                        ImageUtils.getResourceBitmap(R.drawable.img_tab1_fragment_load_failed_news));
                title.setText(ToastUtils.toTrimmedString(data.get("title")));
                // The map must hold a Boolean under isRead: a missing entry unboxes null and
                // throws, and any other type fails the cast.
                boolean isRead = (Boolean) data.get("isRead");
                // Both branches set a color, so a recycled row does not keep the read state of the
                // item it showed before.
                if (isRead) {
                    title.setTextColor(context.getResources().getColor(R.color.uni_hint));
                } else {
                    title.setTextColor(context.getResources().getColor(R.color.font_black));
                }
                summary.setText(ToastUtils.toTrimmedString(data.get("summary")));
            }
        }
    }
}
