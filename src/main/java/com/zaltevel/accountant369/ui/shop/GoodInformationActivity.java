/*
 * Shows one item's details with a cart counter and an add-to-cart button. The item arrives as a
 * serializable intent extra and is drawn by GoodsItemBinder. The cart-total and add-item requests
 * both reply to GoodInformationHandler, and cartPending tells that handler which kind of request a
 * success answers. Opening the cart uses startActivityForResult, so the count is reloaded on
 * return.
 */
package com.zaltevel.accountant369.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.api.ShoppingCartApi;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.ActivityUtils;
import com.zaltevel.accountant369.ui.common.GoodsItemBinder;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.GoodsInfo;

/**
 * @ClassName:GoodInformationActivity
 * @Description:商品详情，加入购物车及标题栏的设置
 */
public class GoodInformationActivity extends Activity implements android.view.View.OnClickListener {
	//加载动画
	Animation countAnimation;
	/**
	 * Displays cartCount and is animated by the handler when the total changes.
	 */
	TextView countView;
	Handler handler = new GoodInformationHandler(this);

	/**
	 * Last known cart total, starting at 0; the handler compares each reply with it to tell
	 * whether an add changed the cart.
	 */
	int cartCount;
	/**
	 * True after a total refresh is requested and false after an add. The handler shows the
	 * add-result toast and disables the button only when it is false.
	 */
	boolean cartPending;

	private GoodsInfo.Item goodsItem;
	private FrameLayout bottomLeftBar;
	private TextView addToCartButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_information);
		initViews();
		setupContent();
	}

	/** 初始化设置 */
	private void initViews() {
		goodsItem = (GoodsInfo.Item) getIntent().getSerializableExtra(AppConfig.goodInfoKey);

		bottomLeftBar = (FrameLayout) findViewById(R.id.fl_bottom_bar_left);
		addToCartButton = (TextView) findViewById(R.id.tv_bottom_bar_right);
		countView = (TextView) findViewById(R.id.tv_count);
		countAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_change);
	}

	void setupContent() {
		addToCartButton.setText(getString(R.string.add_to_shopping_cart));

		View mainGroup = findViewById(R.id.ll_main);
		GoodsItemBinder.bind(mainGroup, goodsItem, false);

		// Shows the starting count of 0 until the total arrives.
		countView.setText("" + cartCount);

		bottomLeftBar.setOnClickListener(this);
		addToCartButton.setOnClickListener(this);

		// 加载购物车数目
		ShoppingCartApi.getInstance().getCartTotal(this, handler);
		// Marks the coming success as a count refresh, so it updates the counter without a toast.
		cartPending = true;

		//设置标题栏
		ActivityUtils.setTitleBar(this, getString(R.string.good_detail));
		TopBarHelper.showBackButton(this);
	}

	/**
	 * @Title: onClick
	 * @Description: 处理按钮点击事件
	 */
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.fl_bottom_bar_left: // 跳转底部购物车按钮点击事件
			intent = new Intent(this, ShoppingCartActivity.class);
			intent.putExtra("title", getString(R.string.shopping_cart));
			// Request code 0 is not checked; any return from the cart reaches onActivityResult,
			// which reloads the count.
			startActivityForResult(intent, 0);
			break;

		case R.id.tv_bottom_bar_right: // 加入购物车按钮点击事件
			ShoppingCartApi.getInstance().addItem(this, handler, goodsItem.itemId);
			// Marks the next success as the reply to this add, so the handler reports it and
			// disables the button.
			this.cartPending = false;
			break;
		case R.id.iv_left:
			this.finish();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 加载购物车数目
		ShoppingCartApi.getInstance().getCartTotal(this, handler);
		// Reloads the count for any request or result code.
		cartPending = true;
	}

	/**
	 * @Title: setAddButtonState
	 * @Description: 根据商品是否在购物车设置按钮点击状态
	 */
	final void setAddButtonState(boolean enable) {
		// Passing false shows the added label on a disabled, light button; passing true restores
		// the add-to-cart label, the enabled state and the highlight color.
		if (!enable) {
			addToCartButton.setText("已添加");
			addToCartButton.setEnabled(false);
			addToCartButton.setBackgroundColor(this.getResources().getColor(
					R.color.bg_color_component_light));
		} else {
			addToCartButton.setText("加入购物车");
			addToCartButton.setEnabled(true);
			addToCartButton.setBackgroundColor(this.getResources().getColor(
					R.color.bg_color_component_highlight));
		}
	}
}
