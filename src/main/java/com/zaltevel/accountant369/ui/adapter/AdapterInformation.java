/*
 * Lists news titles, with each row's lt_infor carrying its newId under the R.id.NewsId key and the
 * shared click listener attached. A view holder caches each row's views. On each bind the title
 * color and divider color follow the saved skin mode, and the text size follows a stored
 * preference.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.PreferenceStore;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.model.SchoolInformationInfo;

import java.util.List;

/**
 * 资讯列表,标题的适配器
 * 
 */
public class AdapterInformation extends BaseAdapter {
    private Context context;
    private List<SchoolInformationInfo.Result> listNews;
    private LinearLayout.LayoutParams param;
    /**
     * Skin mode from the last bind: 0 is day and any other value is night.
     */
    private int i;
    private int ItemWidth;
    private int ScreenWidth;
    private View.OnClickListener mOnClickListener;

    public AdapterInformation(Context context, List<SchoolInformationInfo.Result> listData,
            View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        this.context = context;
        this.listNews = listData;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A quarter of the display width in pixels. For example, 1080 gives 270, and param pairs
        // that width with the full width of 1080.
        ItemWidth = dm.widthPixels / 4;
        ScreenWidth = dm.widthPixels;
        param = new LinearLayout.LayoutParams(ItemWidth, ScreenWidth);

    }

    /**
     * This constructor leaves listNews null, so getCount reports 0 and nothing is shown.
     */
    public AdapterInformation(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list.
        return listNews == null ? 0 : listNews.size();
    }

    @Override
    public Object getItem(int position) {
        return listNews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder holder;
        TextView information;
        View viewColor;
        // New rows look up their views once and store them in a holder kept as the row's tag.
        // Recycled rows read the views back from that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_information_item, null);
            holder = new Viewholder();
            holder.lt_infor = (LinearLayout) convertView.findViewById(R.id.lt_infor);
            viewColor = convertView.findViewById(R.id.view_color);
            information = (TextView) convertView.findViewById(R.id.tv_Infor_title);
            holder.tv_infor = information;
            holder.view = viewColor;
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
            information = holder.tv_infor;
            viewColor = holder.view;
        }
        holder.tv_infor.setText(listNews.get(position).title);
        SchoolInformationInfo.Result bean = listNews.get(position);
        String NewId = bean.newId;
        // A keyed tag, so the click listener reads the id with getTag(R.id.NewsId) from lt_infor.
        // The holder sits on convertView, a different view.
        holder.lt_infor.setTag(R.id.NewsId, NewId);
        // The mode is re-read on every bind, so rows pick up a theme change when they are rebound.
        i = SkinManager.getInstance(context).getSavedMode();
        if (i == 0) {
            information.setTextColor(context.getResources().getColor(R.color.color_text));
            viewColor.setBackgroundColor(context.getResources().getColor(R.color.color_dayLine1));
        } else {
            information.setTextColor(context.getResources().getColor(R.color.color_Night_gray));
            viewColor
                    .setBackgroundColor(context.getResources().getColor(R.color.color_Night_View));
        }

        // A new PreferenceStore is built for every row bound. The size defaults to 20 when none is
        // stored, and setTextSize(float) reads it in scaled pixels.
        PreferenceStore spu = new PreferenceStore(context);
        float frontSize = spu.getPreferences(AppConfig.frontSizeKey).getFloat(AppConfig.frontSizeDimenKey, 20);
        information.setTextSize(frontSize);
        holder.lt_infor.setOnClickListener(mOnClickListener);
        return convertView;
    }

    /**
     * Holds the row's container, title and divider views so that recycled rows skip findViewById.
     */
    class Viewholder {
        LinearLayout lt_infor;
        TextView tv_infor;
        View view;
    }

}
