/*
 * Cart list with row selection, a running total and checkout, built on BaseListViewActivity.
 * loadData fetches the first page through refreshHandler, and ShoppingCartAdapter holds the
 * per-row selection and computes the selected total. The bottom bar offers select-all and
 * checkout. Checkout collects the selected rows' item ids and asks OrderRequest to create an
 * order, with the reply going to checkoutHandler. Other objects reach back through the
 * package-visible fields and the public initViews, setSelectAll and getCartHandler methods.
 */
package com.zaltevel.accountant369.ui.shop;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.OrderRequest;
import app.api.ShoppingCartApi;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.adapter.ShoppingCartAdapter;
import com.zaltevel.accountant369.ui.common.BaseListViewActivity;
import com.zaltevel.accountant369.ui.model.ShoppingCartInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * @ Description: 购物车页面
 */
public class ShoppingCartActivity extends BaseListViewActivity implements View.OnClickListener {

	/**
	 * The adapter is built on this list in createAdapter.
	 */
	List<ShoppingCartInfo.ShoppingCart> cartGoods = new LinkedList<ShoppingCartInfo.ShoppingCart>();
	/**
	 * Refilled from the adapter's selection on each checkout click, so it reflects only the latest
	 * attempt.
	 */
	List<ShoppingCartInfo.ShoppingCart> selectedGoods = new LinkedList<ShoppingCartInfo.ShoppingCart>();
	//加载数据的handler
	Handler refreshHandler = new CartLoadHandler(this);
	Handler cartHandler = new CartUpdateHandler(this);
	Handler checkoutHandler = new CartCheckoutHandler(this);
	Handler deleteHandler = new FreePayHandler(this);

	TextView totalPriceView; 
	private CheckBox selectAllBox; 
	private TextView checkoutButton; //去结算
	private FrameLayout bottomBar; 

	@Override
	protected void applySkin() {
	}
	
	/**
	 * @Title: setRefreshMode
	 * @Description: 禁止上拉刷新
	 */
	@Override
	protected void setRefreshMode() {
		// Only pull-down is allowed, so the list has no pull-up gesture for loading more pages.
		listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);// 只能下拉刷新
	}

	/**
	 * @Title: onListReady
	 * @Description: 底部菜单栏的设置
	 */	
	@Override
	public void onListReady() {
		LinearLayout menubar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
		menubar.setVisibility(View.VISIBLE);
		ImageView checkAll = (ImageView) findViewById(R.id.iv_bottom_left); 	
		checkAll.setVisibility(View.GONE);			
		LinearLayout menubarLeft = (LinearLayout) findViewById(R.id.ll_bottom_left);
		menubarLeft.setVisibility(View.VISIBLE);
		totalPriceView = (TextView) findViewById(R.id.tv_total_price);
		totalPriceView.setTextColor(this.getResources().getColor(R.color.text_color_red)); 
		// 底部右侧按钮设置
		checkoutButton = (TextView) findViewById(R.id.tv_bottom_bar_right);
		selectAllBox = (CheckBox) findViewById(R.id.cb_select_all);
		checkoutButton.setText(this.getString(R.string.go_count));	// 去结算
		// Sets the checkout button's state from the current size of cartGoods.
		this.initIntentData();
		//添加全选/取消全选监听器
		selectAllBox.setOnClickListener(this);
	}

	@Override
	public BaseAdapter createAdapter() {
		adapter = new ShoppingCartAdapter(this, cartGoods);
		return adapter;
	}

	@Override
	public void loadData(String keyword) {
		// Always requests page 1 with 15 items.
		ShoppingCartApi.getInstance().getItemList(this, refreshHandler, 1, 15);
	}
	
	/**
	 * @Description: 重写选中购物车条目监听事件
	 */
	@Override
	public void onItemClicked(AdapterView<?> parent, View convertView,
			int position, long id) {
		
		//取出条目中的复选框
		CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.cb_select);
		// The logged state is the one before the toggle below.
		LogUtil.debug("BaseListViewActivity", checkBox.toString() + " isChecked:" + checkBox.isChecked());
		//设置状态与之前相反
		checkBox.setChecked(!checkBox.isChecked());
	}

	/**
	 * @Description 根据购物车是否为空设置结算按钮状态
	 */
	public void initIntentData() {
		// An empty cart greys the checkout button and removes its listener, so taps do nothing.
		// Otherwise the highlight color returns and clicks reach onClick.
		if (this.cartGoods.size() == 0) {
			checkoutButton.setBackgroundColor(this.getResources().getColor(
					R.color.bg_color_component_light));
			checkoutButton.setOnClickListener(null);
		} else {
			checkoutButton.setBackgroundColor(this.getResources().getColor(
					R.color.bg_color_component_highlight));
			checkoutButton.setOnClickListener(this);
		}
	}
	
	/**
	 * @Description 总价自动更新
	 */
	public void initViews() {
		// 显示总价
		if (totalPriceView != null) {
			// totalPriceView is only set in onListReady, so before that this method does nothing;
			// a selected total of 42.5 shows as 42.50.
			ShoppingCartAdapter adapter = (ShoppingCartAdapter) this.adapter;
			double price = adapter.getSelectedTotal();
			DecimalFormat format = new DecimalFormat("0.00");
			totalPriceView.setText("总计：¥" + format.format(price));
		}
	}

	/**
	 * @Description 设置全选/取消全选状态
	 */
	public void setSelectAll(boolean checked) {
		// Only sets the checkbox; setChecked does not fire the onClick listener, so the rows are
		// not reselected.
		selectAllBox.setChecked(checked);
	}

	public Handler getCartHandler() {
		return cartHandler;
	}

	/**
	 * @Description 处理全选与结算点击
	 */
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.cb_select_all: //全选/取消全选按钮
			ShoppingCartAdapter adapter = (ShoppingCartAdapter) this.adapter;
			// By the time onClick runs, the click has already toggled the box, so isChecked is the
			// new state to apply to every row.
			adapter.selectAll(selectAllBox.isChecked());
			break;
		case R.id.tv_bottom_bar_right: // 去结算按钮点击事件
			List<String> carts = new ArrayList<String>();
			
			// Cleared first so repeated clicks do not add the same rows twice.
			selectedGoods.clear();
			selectedGoods.addAll(((ShoppingCartAdapter) this.adapter)
					.getSelectedCarts());
			
			//创建结算信息
			for (ShoppingCartInfo.ShoppingCart selectedGood : selectedGoods) {
				carts.add(selectedGood.itemId);
			}
			
			// With nothing selected, a toast is shown and no order request is sent.
			if (carts.size() == 0) {
				Toast.makeText(this, R.string.not_item, Toast.LENGTH_SHORT).show();
				return;
			}
			//有选择结算数据，跳转消息队列进行处理数据
			OrderRequest.getInstance().createOrder(this, checkoutHandler,
					carts);
			break;
		}
	}
}
