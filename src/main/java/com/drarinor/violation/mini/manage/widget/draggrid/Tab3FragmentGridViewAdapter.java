/*
 * Supplies the cells of a four-column grid of ChannelItem entries. getView inflates the layout
 * resource given to the constructor, fills in the name and icon, and sizes each cell to a quarter
 * of the screen width and a fixed height in dp. The same layout resource decides that height and
 * whether a bottom divider is looked up and hidden on the last row. Icons whose URL contains
 * "http" load through the supplied FinalBitmap; any other value shows a bundled logo.
 */
package com.drarinor.violation.mini.manage.widget.draggrid;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.util.ImageUtils;
import com.drarinor.violation.mini.manage.util.ScreenUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 九宫格栏目适配器
 */
public class Tab3FragmentGridViewAdapter extends BaseAdapter {
	/**
	 * Static, so it holds whatever the most recently constructed adapter wrote, and every instance
	 * sizes its cells from that value.
	 */
	public  static int ITEM_HEIGHT_WITH=93;

	
	

	
	/**
	 * Held by reference, so changes to the caller's list appear on the next getCount or getView.
	 */
	public List<ChannelItem> channelList;
	
	private FinalBitmap finalBitmap;

	private static final String TAG = "DragAdapter";
	
	/**
	 * Layout inflated for every cell; it also selects the cell height and the divider handling.
	 */
	private int mResource;
	
	private Context mContext;



	public Tab3FragmentGridViewAdapter(Context mContext, List<ChannelItem> channelList,
			FinalBitmap finalBitmap,int mResource) {
		this.channelList = channelList;
		this.finalBitmap = finalBitmap;
		this.mContext = mContext;
		this.mResource = mResource;
		//不同布局使用不同的条目高度
		if(mResource==R.layout.item_fragment_tab3_gradview){
			ITEM_HEIGHT_WITH = 93;
		}else{
			ITEM_HEIGHT_WITH = 100;
		}
		
	}

	public int getCount() {
		// A null list counts as empty.
		return channelList == null ? 0 : channelList.size();
	}

	public ChannelItem getItem(int position) {
		// Returns null for a null or empty list; otherwise an out-of-range position throws from
		// List.get.
		if (channelList != null && channelList.size() != 0) {
			return channelList.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) MainApplication.getInstance()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates a fresh view on every call rather than reusing convertView; passing parent with
		// attachToRoot false gives the view layout params, which are changed below.
		convertView = inflater.inflate(mResource, parent,false);

		final ViewHolder holder = new ViewHolder(convertView,mResource);
		final ChannelItem channel = getItem(position);

		holder.itemNameTv.setText(channel.getName());
		
		// Only strings containing "http" go to FinalBitmap, with loading and failure placeholders;
		// null, empty or other values show ic_logo.
		if (!TextUtils.isEmpty(channel.getImageUrl()) && channel.getImageUrl().contains("http")) {
				finalBitmap.display(
						holder.itemLogoIv, 
						channel.getImageUrl(), //网址
						ImageUtils.getResourceBitmap(R.drawable.img_common_loading),//加载中图片
						ImageUtils.getResourceBitmap(R.drawable.img_common_load_failed));//加载失败图片
		} else {
				holder.itemLogoIv.setImageResource(R.drawable.ic_logo);
		}
		
		
		// On a 1080-pixel-wide screen each cell is 1080 / 4 = 270 px wide; integer division drops
		// any remainder.
		ViewGroup.LayoutParams params = convertView.getLayoutParams();
		
		//设置item宽高
		params.width = getScreenWidth() / 4;
		
		// The dp height comes from the static field, 93 for item_fragment_tab3_gradview and 100
		// otherwise, and is converted to pixels.
		params.height = ScreenUtil.dpToPx(mContext, ITEM_HEIGHT_WITH);
		convertView.setLayoutParams(params);
		
		
		
		//最后一列下边界先隐藏
		if(mResource == R.layout.item_fragment_tab3_gradview){
			boolean showBottomLine = true;
			// Index of the first cell in the final row, from size / 4 * 4; for example, 10 items
			// give 8, so cells 8 and 9 hide their divider.
			int lastLineBeginIndex = channelList.size()/4*4;
			// Four or fewer items fit in one row, so no cell shows the divider.
			if(channelList.size()<=4){
				showBottomLine = false;
			}else{
				if(position>=lastLineBeginIndex){
					showBottomLine= false;
				}
				
			}
			// The view is freshly inflated each time, so the divider only needs hiding and never
			// resetting to visible.
			if(!showBottomLine){
				holder.viewLineButtom.setVisibility(View.GONE);
			}
		}
		

		return convertView;
	}

	/**
	 * Built on every getView call and never stored in a tag; viewLineButtom stays null unless the
	 * layout is item_fragment_tab3_gradview, so it is read only under that check.
	 */
	class  ViewHolder {
		TextView itemNameTv;
		ImageView itemLogoIv;
		View viewLineButtom;
		public ViewHolder(View v,int mResource) {
			itemLogoIv=(ImageView) v.findViewById(R.id.iv_itemLogo);
			itemNameTv=(TextView) v.findViewById(R.id.tv_itemName);
			//四边带有下划线类型的item的view不一样
			if(mResource==R.layout.item_fragment_tab3_gradview){
				viewLineButtom=v.findViewById(R.id.line_buttom);
			}
		}
	} 



	
	/**
	 * 获取屏幕宽度
	 * 
	 * @return 屏幕宽度像素
	 */
	public static int getScreenWidth() {
		// Screen width in pixels from the application's display metrics.
		return MainApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
	}
	
	


}
