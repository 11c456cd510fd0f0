/*
 * Sets a ListView's height to fit every row at once, by measuring each row view from its adapter
 * and adding divider space; with no adapter nothing changes.
 */
package com.zaltevel.accountant369.framework.accutils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {
    /**
     * 动态设置ListView的高度
     * 
     * @param listView
     */
    public static void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                // measure(0, 0) passes UNSPECIFIED both ways, so each row reports its
                // unconstrained height.
                listItem.measure(0, 0); // 计算子项View的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // One divider per row is added: 3 rows of 100 px with a 2 px divider give 306.
            params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount());
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params);
        }
    }
}
