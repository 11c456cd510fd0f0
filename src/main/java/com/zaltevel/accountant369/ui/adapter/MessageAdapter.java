/*
 * Binds each message to a row through a view holder stored in the row's tag, which caches the
 * row's four child views so a recycled row needs no lookups. The date comes from createTime, and
 * the unread flag depends only on the state field.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.model.MessageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Rows of the message list; an unread message ("u") shows its flag.
 */
public class MessageAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<MessageInfo> messages;

    public MessageAdapter(Context context, List<MessageInfo> messages) {
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only freshly inflated rows get a holder; a recycled row must be one this adapter made,
        // since its tag is cast back to ViewHolder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_message_item, null);
            holder = new ViewHolder();
            holder.messageFlag = (ImageView) convertView.findViewById(R.id.iv_message_flag);
            holder.title = (TextView) convertView.findViewById(R.id.tv_message_title);
            holder.time = (TextView) convertView.findViewById(R.id.tv_message_time);
            holder.text = (TextView) convertView.findViewById(R.id.tv_message_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageInfo message = messages.get(position);
        holder.title.setText(message.title);
        holder.text.setText(message.text);
        // createTime is read as milliseconds since the epoch, which is what Date(long) expects. It
        // is shown as year-month-day in the device's default time zone, so 0 gives 1970-01-01 when
        // that zone is UTC.
        holder.time.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(message.createTime)));
        // Only the exact lowercase "u" shows the flag; INVISIBLE keeps its space so titles line up
        // across rows.
        holder.messageFlag.setVisibility("u".equals(message.state) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    public static class ViewHolder {
        public ImageView messageFlag;
        public TextView title;
        public TextView time;
        public TextView text;
    }
}
