/*
 * Binds the shopping cart list and keeps two side lists over the same cart objects: selectedCarts
 * for checked rows and deletedCarts for rows whose delete was requested. Each row gets its own
 * check listener and delete listener bound to its position. The check listener updates
 * selectedCarts and the activity, and the delete listener queues the cart and calls the delete
 * API. removeDeleted then drops queued carts from both lists, while getSelectedTotal, selectAll
 * and removeSelected work on the selection.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.model.GoodsInfo;
import com.zaltevel.accountant369.ui.model.ShoppingCartInfo.ShoppingCart;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;

public class ShoppingCartAdapter extends BaseAdapter {
	Context context;
	List<ShoppingCart> carts;
	/**
	 * Holds the same objects as carts, so contains and removeAll match carts through their equals.
	 */
	List<ShoppingCart> selectedCarts = new LinkedList<ShoppingCart>();
	/**
	 * Carts queued by the delete buttons; they stay in carts until removeDeleted runs.
	 */
	List<ShoppingCart> deletedCarts = new LinkedList<ShoppingCart>();

	private LayoutInflater inflater;

	public ShoppingCartAdapter(Context context, List<ShoppingCart> data) {
		this.context = context;
		this.carts = data;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return carts.size();
	}

	@Override
	public Object getItem(int position) {
		return carts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.adapter_shopping_cart_item, null);

		ShoppingCart cart = carts.get(position);

		ImageView itemImage = (ImageView) convertView.findViewById(R.id.iv_item_iamge);
		TextView itemName = (TextView) convertView.findViewById(R.id.tv_item_name);
		TextView discountPrice = (TextView) convertView.findViewById(R.id.tv_discount_price);
		TextView price = (TextView) convertView.findViewById(R.id.tv_price);
		TextView sum = (TextView) convertView.findViewById(R.id.tv_sum);
		ImageButton delete = (ImageButton) convertView.findViewById(R.id.bt_delete);
		CheckBox select = (CheckBox) convertView.findViewById(R.id.cb_select);

		loadImage(itemImage, cart.itemImageUrlPrefix, cart.itemImage, R.drawable.default_image);

		itemName.setText(cart.itemName);
		sum.setText("数量：" + cart.sum);

		// Attached before setChecked, so the call below fires this row's listener when a recycled
		// box's state differs; the listener then applies the same membership and refreshes the
		// activity.
		select.setOnCheckedChangeListener(new ShoppingCartCheckListener(this, position));

		// 选择集合中包含当前点击的对象时则设置为选中状态
		select.setChecked(selectedCarts.contains(cart));

		// 有折扣时原价显示删除线，否则隐藏原价
		if (cart.discountPrice >= cart.price)
			price.setVisibility(View.INVISIBLE);
		else {
			// Shown only when discountPrice is below price; an equal or higher discount price
			// hides the original price.
			price.setVisibility(View.VISIBLE);
			// setFlags replaces the paint's flags with strike-through alone.
			price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			price.setText("¥" + cart.price);
		}
		discountPrice.setText("¥" + cart.discountPrice);

		// A new listener is made on every bind, so a recycled row always deletes the cart now at
		// its position.
		delete.setOnClickListener(new ShoppingCartDeleteListener(this, position));

		return convertView;
	}

	/**
	 * Clears the queue after removing, so the next delete starts a fresh list.
	 */
	public void removeDeleted() {
		carts.removeAll(deletedCarts);
		selectedCarts.removeAll(deletedCarts);
		deletedCarts.clear();
		notifyDataSetChanged();
	}

	/**
	 * 从网络或缓存中获取图片
	 * 
	 * @param cartImageView
	 * @param cartImageUrlPrefix
	 * @param cartImage
	 * @param defaultImage
	 */
	public static void loadImage(ImageView cartImageView, String cartImageUrlPrefix, String cartImage, int defaultImage) {
		// A fixed site string, passed with the image name to build the image path.
		String cartSite = "200.134";
		
		String cartImageUrl = cartImageUrlPrefix + GoodsInfo.getImageUrl(cartImage, cartSite);

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultImage)// 加载图片时显示的图片
				.showImageForEmptyUri(defaultImage)// URI为空时显示的图片
				.showImageOnFail(defaultImage) // 加载失败时显示的图片
				.cacheInMemory(true) // 内存缓存
				.cacheOnDisk(true) // 磁盘缓存
				.bitmapConfig(Bitmap.Config.RGB_565) // 减少内存占用
				.delayBeforeLoading(100)// 延迟加载
				.build();

		// ImageLoader must have been initialized with a configuration before this call.
		ImageLoader.getInstance().displayImage(cartImageUrl, cartImageView, options);
	}

	/**
	 * Each selected cart counts once at its discountPrice, whatever its sum; for example, selected
	 * carts at 9.9 and 20 give 29.9.
	 */
	public double getSelectedTotal() {
		double total = 0;
		for (ShoppingCart shoppingCart : selectedCarts) {
			total += shoppingCart.discountPrice;
		}
		return total;
	}

	/**
	 * Selecting copies every cart into selectedCarts, and deselecting empties it. The redraw then
	 * re-checks the boxes, which fires each row's listener where the state changes.
	 */
	public void selectAll(boolean isSelected) {
		if (isSelected) {
			selectedCarts.clear();
			selectedCarts.addAll(carts);
		} else {
			selectedCarts.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Unlike removeDeleted, this does not call notifyDataSetChanged, so the list redraws only when
	 * the caller asks for it.
	 */
	public void removeSelected() {
		carts.removeAll(selectedCarts);
		selectedCarts.clear();
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<ShoppingCart> getSelectedCarts() {
		return selectedCarts;
	}
}
