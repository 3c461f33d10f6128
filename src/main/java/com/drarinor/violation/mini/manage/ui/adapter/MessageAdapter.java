/*
 * Adapts a list of Message objects to list rows. setMessages replaces the held list in place and
 * carries read state from matching old messages into the new ones. getView reuses row views
 * through a ViewHolder stored in each view's tag, fills the content and time texts, shows a badge
 * on the label for messages whose read flag is "1", and shows the icon only for message types "1"
 * to "4".
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.model.entity.Message;
import com.drarinor.violation.mini.manage.model.manager.MessageManager;
import com.drarinor.violation.mini.manage.util.ScreenUtil;
import com.drarinor.violation.mini.manage.widget.BadgeView;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private List<Message> messages = new ArrayList<Message>();
    private Context context;

    @Override
    public Object getItem(int i) {
        return getMessage(i);
    }

    public MessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * For each old message whose needs-update flag is set, every new message with the same id
     * takes its read flag. MessageManager is notified once per match with that message's level, so
     * duplicate ids trigger several notifications. A null list leaves the adapter empty.
     */
    public void setMessages(List<Message> messageList) {
        // carry the locally known read state over to the new messages
        for(Message old : messages){

            if(old.isMsgNeedUpdate() && messageList != null){
                for(Message newOne : messageList){

                    if(old.getMsgId().equals(newOne.getMsgId())){
                        newOne.setMsgIsRead(old.getMsgIsRead());
                        // For example, an old message with read flag "2" gives the new one read
                        // flag "2" and needs-update true; any other flag gives needs-update false.
                        newOne.setMsgNeedUpdate("2".equals(old.getMsgIsRead()));
                        MessageManager.updateSPAfterReadAMsg(newOne.getMsgLevel());
                    }
                }
            }
        }

        // The list is cleared and refilled rather than replaced, so a list taken earlier from
        // getMessages reflects the new contents.
        messages.clear();
        if (messageList == null)
            messageList = new ArrayList<Message>();
        messages.addAll(messageList);
    }


    public List<Message> getMessages() {
        return messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    public Message getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are inflated only when no recycled view is passed in; otherwise the holder is read
        // back from the tag set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_message_item, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Message item = getMessage(position);
        holder.content.setText(item.getMsgContent());
        holder.time.setText(item.getMsgTime());
        // A read flag of "1" attaches the badge to the label. The badge reads "NEW" when the level
        // is "1" and is empty for any other level.
        if("1".equals(item.getMsgIsRead())) {
            String label = "1".equals(item.getMsgLevel()) ? "NEW" : "";
            holder.badge.setTargetView(holder.label);
            configureBadge(holder.badge, false);
            holder.badge.setText(label);
        } else {
            holder.badge.setText("");
            holder.badge.setHideOnNull(true);
            holder.badge.setText("");
        }
        String msgType = item.getMsgType();
        // INVISIBLE keeps the icon's space in the layout, so row text stays aligned whichever type
        // is shown.
        if("1".equals(msgType) || "2".equals(msgType) || "3".equals(msgType) || "4".equals(msgType)) {
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }


    class ViewHolder {
        TextView content;
        TextView time;
        TextView amount;  //currently unused
        ImageView icon;
        TextView label;
        BadgeView badge;

        /**
         * Each holder creates its own BadgeView; it is attached to a row only in getView.
         */
        ViewHolder(View itemView) {
            content = (TextView) itemView.findViewById(R.id.tv_code);
            time = (TextView) itemView.findViewById(R.id.tv_date);
            amount = (TextView) itemView.findViewById(R.id.tv_amount);
            icon = (ImageView) itemView.findViewById(R.id.iv_next);
            label = (TextView) itemView.findViewById(R.id.tv_text);
            badge = new BadgeView(context);
        }
    }

    /**
     * Sets the badge's position, margin, colour, padding and text gravity; hideOnEmpty is passed
     * straight to setHideOnNull.
     */
    private void configureBadge(BadgeView badge, boolean hideOnEmpty) {
        badge.setBadgeGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        badge.setBadgeMargin(0, 0, 2, 0);
        badge.setHideOnNull(hideOnEmpty);
        badge.setBadgeBackground(9, Color.parseColor("#fa3f3f"));
        badge.setPadding(ScreenUtil.dpToPx(context, 8.0F), 0, ScreenUtil.dpToPx(context, 8.0F), 0);
        badge.setGravity(Gravity.CENTER);
        badge.setPadding(4, 0, 2, 4);

    }

}
