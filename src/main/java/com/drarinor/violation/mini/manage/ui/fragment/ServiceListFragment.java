/*
 * Shows a grid of home-page services passed in through the arguments Bundle. newInstance stores
 * the list under "srvList". onCreate reads it back and takes the image loader from the hosting
 * MainActivity, and onActivityCreated attaches ServiceAdapter and ServiceItemClickListener to the
 * grid. Each cell shows a title and an icon and plays a zoom animation whose start is delayed
 * according to its position.
 */
package com.drarinor.violation.mini.manage.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.test.BaseTaskDialog;
import com.drarinor.violation.mini.manage.model.HomePageService;
import com.drarinor.violation.mini.manage.ui.activity.MainActivity;
import com.drarinor.violation.mini.manage.util.ImageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceListFragment extends BaseTaskDialog {

    /**
     * Starts empty, so a fragment created without the "srvList" argument shows an empty grid.
     */
    List<HomePageService> services = new ArrayList<HomePageService>();
    private net.tsz.afinal.FinalBitmap imageLoader;

    public static ServiceListFragment newInstance(List<HomePageService> services) {
        ServiceListFragment fg = new ServiceListFragment();
        Bundle bd = new Bundle(2);
        // The cast requires the passed list to be Serializable at run time; an ArrayList is.
        bd.putSerializable("srvList", (Serializable) services);
        fg.setArguments(bd);
        return fg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bd = getArguments();
        if (bd != null && bd.containsKey("srvList")) {
            services = (List<HomePageService>) bd.getSerializable("srvList");
        }
        // The cast means this fragment must be hosted by MainActivity; otherwise a
        // ClassCastException is thrown here.
        imageLoader = ((MainActivity)getActivity()).imageLoader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab1_service_list, container, false);
    }

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the view through getView(), so this runs only after the view has been created.
        GridView gridView = (GridView) getView().findViewById(R.id.gv_services);
        gridView.setAdapter(new ServiceAdapter());
        gridView.setOnItemClickListener(new ServiceItemClickListener(this));
    }

    class ServiceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return services.size();
        }

        @Override
        public Object getItem(int position) {
            return services.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * When a recycled view is given, its tagged ServiceViewHolder is reused, so findViewById
         * runs only once per inflated cell.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ServiceViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_channelshortcut_adapter, null);
                holder = new ServiceViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ServiceViewHolder) convertView.getTag();
            }
            HomePageService srv = (HomePageService) getItem(position);
            holder.nameView.setText(srv.getTitle());
            // Icons that are empty or lack "http" fall back to the app logo. Other icons load
            // through the image loader, with loading and failure placeholders.
            if (TextUtils.isEmpty(srv.getIcon()) || !srv.getIcon().contains("http")) {
                holder.logoView.setImageResource(R.drawable.ic_logo);
            } else {
                imageLoader.display(holder.logoView, srv.getIcon(), ImageUtils.getResourceBitmap(R.drawable
                        .img_common_loading),
                        ImageUtils.getResourceBitmap(R.drawable.img_common_load_failed));
            }
            Animation item_anim = AnimationUtils.loadAnimation(MainApplication.getInstance(),
                    R.anim.unzoom_in);
            // The delay is 400 ms plus 50 ms per position: position 0 starts at 400 ms and
            // position 4 at 600 ms, giving a staggered entry.
            item_anim.setStartOffset(400+50*position);
            convertView.setAnimation(item_anim);
            return convertView;
        }

        /**
         * Holds the logo and name views of one cell so they are looked up only once.
         */
        class ServiceViewHolder {
            public ServiceViewHolder(View convertView) {
                logoView = (ImageView) convertView.findViewById(R.id.iv_itemLogo);
                nameView = (TextView) convertView.findViewById(R.id.tv_itemName);
            }
            ImageView logoView;
            TextView nameView;
        }
    }

}
