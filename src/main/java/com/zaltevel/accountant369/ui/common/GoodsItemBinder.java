/*
 * Fills one goods row view from a GoodsInfo.Item. Image, name, sales count, prices and authors are
 * always set; when the view is not for the shopping cart, subjects, contents list and description
 * are set as well. The item's detail field is parsed once by GoodsInfo.parseDetail, and one
 * StringBuilder is cleared and reused for each text it builds.
 */
package com.zaltevel.accountant369.ui.common;

import android.graphics.Paint;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.adapter.ShoppingCartAdapter;
import com.zaltevel.accountant369.ui.model.GoodsInfo;

public class GoodsItemBinder {
    public static void bind(View view, GoodsInfo.Item item,
            boolean ismyshoppingcart) {
        TextView tvItemName = (TextView) view.findViewById(R.id.tv_item_name);
        TextView tvAuthors = (TextView) view.findViewById(R.id.tv_authors);
        TextView tvSaleNum = (TextView) view.findViewById(R.id.tv_sale_num);
        TextView tvDiscountPrice = (TextView) view
                .findViewById(R.id.tv_discount_price);
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);

        ShoppingCartAdapter.loadImage(
                (ImageView) view.findViewById(R.id.iv_item),
                item.itemImageUrlPrefix, item.itemImage, R.drawable.default_image);

        tvItemName.setText(item.itemName);
        tvSaleNum.setText("已售出" + item.saleSum + "份");
        // The list price shows only when there is a real discount: price 50 with discountPrice 50
        // hides it, while discountPrice 40 shows "¥50" struck through. INVISIBLE keeps its space,
        // so the row layout does not shift.
        if (item.discountPrice >= item.price) {
            tvPrice.setVisibility(View.INVISIBLE);
        } else {
            tvPrice.setVisibility(View.VISIBLE);
            // setFlags replaces the paint's whole flag set with strike-through alone.
            tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
            tvPrice.setText("¥" + item.price);
        }
        tvDiscountPrice.setText("¥" + item.discountPrice);

        StringBuilder sb = new StringBuilder();
        GoodsInfo.Detail detail = GoodsInfo.parseDetail(item.detail);

        for (GoodsInfo.Author author : detail.authors) {
            // Every name, the last one included, is followed by a space.
            sb.append(author.authorName + " ");
        }
        tvAuthors.setText(sb);
        if (!ismyshoppingcart) {
            TextView tvGoodsList = (TextView) view
                    .findViewById(R.id.tv_goods_list);
            TextView tvProductDesc = (TextView) view
                    .findViewById(R.id.tv_item_desc);
            TextView tvSubject = (TextView) view.findViewById(R.id.tv_subject);

            sb.delete(0, sb.length()); // 删除原有元素
            // Ids 1, 2 and 3 map to subject names, each ending in "；"; any other id adds nothing.
            for (int i = 0; i < detail.subjectIds.length; i++) {
                switch (detail.subjectIds[i]) {
                case 1:
                    sb.append("会计基础；");
                    break;
                case 2:
                    sb.append("财经法规与会计职业道德；");
                    break;
                case 3:
                    sb.append("会计电算化；");
                    break;
                }
            }
            tvSubject.setText(sb);

            sb.delete(0, sb.length());
            for (String goods : detail.goodsList) {
                sb.append(goods + "\n");
            }
            // Removes the trailing newline, so ["A", "B"] gives "A\nB"; the length check stops an
            // empty list from deleting at index -1.
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }

            tvGoodsList.setText(sb);

            tvProductDesc.setText(detail.itemDesc);
            // Lets a long description scroll inside its own TextView.
            tvProductDesc.setMovementMethod(ScrollingMovementMethod
                    .getInstance());
        }
    }
}
