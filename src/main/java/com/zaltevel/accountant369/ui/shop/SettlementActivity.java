/*
 * Order settlement screen. onCreate reads the order id, four amounts and the chosen cart items
 * from the intent. bindViews then arranges the bottom bar for this page, lists the items with
 * SettlementGoodsAdapter and attaches the listeners. Package-visible fields such as orderId, the
 * amounts, couponInput and the three handlers can be reached by the listener and handler objects
 * built with this activity. showAmounts redraws the price labels from the amount fields.
 */
package com.zaltevel.accountant369.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.adapter.SettlementGoodsAdapter;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.GoodsInfo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 订单结算页面
 */
public class SettlementActivity extends Activity{
	
	/**
	 * Each handler and listener is built with this activity, so it holds a reference back to these
	 * fields.
	 */
	Handler orderHandler = new CouponResultHandler(this);
	Handler payHandler = new AlipayResultHandler(this);
	Handler couponHandler = new OrderJumpHandler(this);
	
	View.OnClickListener backClickListener = new TopLeftClickListener(this);
	View.OnClickListener actionClickListener = new CouponClickListener(this);

	String orderId;
	/**
	 * Read from the intent in readIntentExtras; each defaults to 0 when its key is absent.
	 */
	double totalAmount, goodsPrice, discountAmount, paidAmount;
	private List<GoodsInfo.Item> cartItems;

	private TextView payButton, totalPriceView, priceView, paidAmountView,
			amountView;
	EditText couponInput;
	private Button useCouponButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settlement);
		// Hides the soft keyboard whenever the window gets focus, so the coupon field does not
		// open it on arrival.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Must run before bindViews, which passes cartItems to the adapter and calls showAmounts.
		readIntentExtras();
		bindViews();
	}

	/**
	 * @Title: bindViews
	 * @Description: 底部显示设置
	 */
	private void bindViews() {
		// 底部层显示
		LinearLayout menubar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
		// This layout's bottom bar carries select-all controls, which are hidden here so only the
		// total and the pay button remain.
		menubar.setVisibility(View.VISIBLE);
		// 左区域显示
		ImageView checkAll = (ImageView) findViewById(R.id.iv_bottom_left);
		checkAll.setVisibility(View.GONE);
		LinearLayout menubarLeft = (LinearLayout) findViewById(R.id.ll_bottom_left);
		menubarLeft.setVisibility(View.VISIBLE);
		CheckBox checkAllEdt = (CheckBox) findViewById(R.id.cb_select_all);
		checkAllEdt.setVisibility(View.GONE);
		TextView checkAllText = (TextView) findViewById(R.id.tv_select_all);
		checkAllText.setVisibility(View.GONE);
		// 标题显示
		TextView title = (TextView) findViewById(R.id.tv_menu_title);
		title.setText(R.string.settlement);

		// 底部右侧按钮设置
		payButton = (TextView) findViewById(R.id.tv_bottom_bar_right);
		payButton.setText(R.string.pay);

		couponInput = (EditText) findViewById(R.id.et_coupons);
		useCouponButton = (Button) findViewById(R.id.bt_use_coupons);
		// 底部左侧总价设置
		totalPriceView = ((TextView) findViewById(R.id.tv_total_price));
		priceView = (TextView) findViewById(R.id.tv_price);
		paidAmountView = (TextView) findViewById(R.id.tv_paid_amount);
		amountView = (TextView) findViewById(R.id.tv_amount);

		totalPriceView.setTextColor(getResources().getColor(
				R.color.text_color_red));

		ImageView imgDeal = (ImageView) findViewById(R.id.menu_top_left);
		ListView goodsList = (ListView) findViewById(R.id.lv_goods_list);

		goodsList.setAdapter(new SettlementGoodsAdapter(this, cartItems));

		// The pay button and the use-coupon button share actionClickListener, so both clicks go to
		// the same object.
		payButton.setOnClickListener(actionClickListener);
		useCouponButton.setOnClickListener(actionClickListener);
		imgDeal.setOnClickListener(backClickListener);

		showAmounts();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		orderId = intent.getStringExtra(AppConfig.orderIdKey);
		// Keys map to fields as read: priceKey to totalAmount, discountPriceKey to goodsPrice,
		// paidAmountKey to discountAmount, and amountKey to paidAmount.
		totalAmount = intent.getDoubleExtra(AppConfig.priceKey, 0D);
		goodsPrice = intent.getDoubleExtra(AppConfig.discountPriceKey, 0D);
		discountAmount = intent.getDoubleExtra(AppConfig.paidAmountKey, 0D);
		paidAmount = intent.getDoubleExtra(AppConfig.amountKey, 0D);
		// Unchecked cast of a serializable extra; the list must be what the sender put under
		// goodsItemsKey.
		cartItems = (List<GoodsInfo.Item>) intent
				.getSerializableExtra(AppConfig.goodsItemsKey);

	}

	final void showAmounts() {
		// Formats with two fixed decimals, so 12.5 prints as 12.50 and 0 as 0.00.
		DecimalFormat format = new DecimalFormat("0.00");
		// paidAmount appears twice, in the red total and in amountView. discountAmount is shown
		// with a minus sign, and totalAmount is not displayed.
		totalPriceView.setText("实付：" + "¥ " + format.format(this.paidAmount));
		priceView.setText("¥ " + format.format(this.goodsPrice));
		paidAmountView.setText("- ¥ " + format.format(this.discountAmount));
		amountView.setText("¥ " + format.format(this.paidAmount));
	}
}
