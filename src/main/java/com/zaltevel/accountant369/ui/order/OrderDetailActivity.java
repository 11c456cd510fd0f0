/*
 * Shows one order. Its id comes from the launching intent, loadOrder asks OrderRequest for it, and
 * OrderDetailHandler stores the reply in orderResult and calls fillOrder to draw the header, the
 * amounts and the goods list. The order's state decides whether the bottom button leads to
 * SettlementActivity and whether a cancel action is offered. Cancelling goes through
 * CancelOrderDialog and CancelOrderHandler, which reloads the order. On back, resultCode and the
 * current state are returned to MyOrderActivity, which copies the state into its list row.
 */
package com.zaltevel.accountant369.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.api.OrderRequest;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.DateUtil;
import com.zaltevel.accountant369.ui.adapter.GoodsListAdapter;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.OrderInfo;
import com.zaltevel.accountant369.ui.shop.SettlementActivity;

import java.io.Serializable;
import java.text.DecimalFormat;

public class OrderDetailActivity extends Activity implements View.OnClickListener {
	public static String TAG = "OrderDetailActivity";
	/**
	 * 0 is the same value as Activity.RESULT_CANCELED, which the platform returns when the screen
	 * ends without setResult.
	 */
	public static int RESULT_UNCHANGED = 0;
	public static int RESULT_CHANGED = 1;
	private ImageView leftIcon;
	private ImageView rightIcon;
	private TextView rightText;
	private TextView titleView;
	private ListView goodsList;
	private ImageView bottomLeftIcon;
	private LinearLayout bottomLeftLayout;
	private TextView bottomRightText;
	private BaseAdapter goodsAdapter;
	private TextView stateView;
	private TextView orderIdView;
	private TextView orderTimeView;
	private TextView paidWayView;
	private TextView discountPriceView;
	private TextView couponAmountView;
	private TextView amountView;
	private TextView totalPriceView;
	private CheckBox selectAllCheck;
	private TextView selectAllText;

	OrderInfo.Result orderResult;
	String orderId;
	private double amount;
	// first holds the coupon total, then the amount left to pay
	private double payableAmount;
	/**
	 * Becomes RESULT_CHANGED once a successful load delivers an order, and is read by
	 * onBackPressed.
	 */
	int resultCode = RESULT_UNCHANGED;
	Handler dataHandler = new OrderDetailHandler(this);
	Handler cancelHandler = new CancelOrderHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail_two);
		// initViews must run before setupViews, which uses the view fields it assigns.
		initViews();
		setupViews();
		loadOrder();
	}

	void initViews() {
		// This header layout is inflated separately and added above the goods rows, so its views
		// are looked up on headView rather than on the activity.
		View headView = View.inflate(this, R.layout.activity_order_detail, null);

		Intent intent = getIntent();
		orderId = intent.getStringExtra(AppConfig.orderIdKey);

		titleView = (TextView) findViewById(R.id.tv_menu_title);
		leftIcon = (ImageView) findViewById(R.id.iv_left);
		leftIcon.setOnClickListener(this);
		rightIcon = (ImageView) findViewById(R.id.iv_right);
		rightText = (TextView) findViewById(R.id.tv_right);

		stateView = (TextView) headView.findViewById(R.id.tv_order_state);
		orderIdView = (TextView) headView.findViewById(R.id.tv_order_id);
		orderTimeView = (TextView) headView.findViewById(R.id.tv_order_time);
		paidWayView = (TextView) headView.findViewById(R.id.tv_paid_way);
		discountPriceView = (TextView) headView.findViewById(R.id.tv_discount_price);
		couponAmountView = (TextView) headView.findViewById(R.id.tv_coupon_amount);
		amountView = (TextView) headView.findViewById(R.id.tv_amount);

		goodsList = (ListView) findViewById(R.id.lv_goods);
		goodsList.addHeaderView(headView);
		goodsList.setOnItemClickListener(new OrderItemClickListener(this));
		bottomLeftIcon = (ImageView) findViewById(R.id.iv_bottom_left);
		bottomLeftLayout = (LinearLayout) findViewById(R.id.ll_bottom_left);
		bottomRightText = (TextView) findViewById(R.id.tv_bottom_bar_right);
		selectAllCheck = (CheckBox) findViewById(R.id.cb_select_all);
		selectAllText = (TextView) findViewById(R.id.tv_select_all);
		totalPriceView = (TextView) findViewById(R.id.tv_total_price);
	}

	void setupViews() {
		titleView.setText(getString(R.string.order_detail));
		rightIcon.setVisibility(View.GONE);
		bottomLeftIcon.setVisibility(View.GONE);
		bottomLeftLayout.setVisibility(View.VISIBLE);
		selectAllCheck.setVisibility(View.GONE);
		selectAllText.setVisibility(View.GONE);
		bottomRightText.setText(R.string.go_pay);
	}

	void showCancelButton() {
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(getString(R.string.cancel_order));
		rightText.setTextSize(16);
		rightText.setOnClickListener(OrderDetailActivity.this);
	}

	void fillOrder() {
		if (orderResult != null) {

			String stateText = "";
			// With a null state the label stays empty and the bottom button keeps the setupViews
			// text with no click listener.
			if (orderResult.state != null) {
				// State "n" means unpaid. It is the only case that wires the bottom button to
				// settlement and shows the cancel action.
				if ("n".equalsIgnoreCase(orderResult.state)) {
					stateText = getString(R.string.no_pay);
					bottomRightText.setOnClickListener(OrderDetailActivity.this);
					bottomRightText.setBackgroundColor(getResources().getColor(R.color.bg_color_component_highlight));
					bottomRightText.setText(getString(R.string.go_count));
					showCancelButton();
				} else if ("c".equalsIgnoreCase(orderResult.state)) {
					stateText = getString(R.string.canceled);
					bottomRightText.setBackgroundColor(getResources().getColor(R.color.bg_color_component_light));
					bottomRightText.setOnClickListener(null);
					bottomRightText.setText(stateText);
					rightText.setVisibility(View.GONE);
				} else {
					stateText = getString(R.string.paid);
					bottomRightText.setBackgroundColor(getResources().getColor(R.color.bg_color_component_light));
					bottomRightText.setOnClickListener(null);
					bottomRightText.setText(stateText);
					rightText.setVisibility(View.GONE);
				}
			}
			stateView.setText(stateText);
			orderIdView.setText(orderResult.orderId);
			orderTimeView.setText(DateUtil.formatDateTime(orderResult.createTime));

			// The pattern always prints two decimals, for example 5 as 5.00 and 0.5 as 0.50.
			DecimalFormat df = new DecimalFormat("0.00");
			discountPriceView.setText("¥" + df.format(orderResult.discountPrice));
			// computePaidAmount also resets payableAmount to the coupon total, so it must run
			// before the subtraction below.
			couponAmountView.setText("¥" + df.format(computePaidAmount()));
			// Example: discountPrice 100 with paid coupon payments of 30 and 20 shows 50.00 as the
			// coupon amount and 50.00 to pay.
			payableAmount = orderResult.discountPrice - payableAmount;
			amountView.setText("¥" + df.format(payableAmount));
			totalPriceView.setText("实付：¥" + df.format(payableAmount));

			goodsAdapter = new GoodsListAdapter(this, orderResult.items);
			goodsList.setAdapter(goodsAdapter);
		}
	}

	// sums the paid coupon payments
	private double computePaidAmount() {
		payableAmount = 0;
		if (orderResult.paymentList != null) {
			for (OrderInfo.PayMent item : orderResult.paymentList) {
				// Only payments whose method is "c" and whose state is "P" count, compared
				// ignoring case. A null list yields 0.
				if ("c".equalsIgnoreCase(item.paymentMethod) && "P".equalsIgnoreCase(item.state)) {
					payableAmount += item.amount;
				}
			}
		}
		return payableAmount;
	}

	void loadOrder() {
		if (!"null".equals(orderId)) {
			OrderRequest.getInstance().getOrderById(this, dataHandler, orderId);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
			case R.id.iv_left:
				onBackPressed();
				break;

			case R.id.tv_right:
				// The activity is passed both as the order holder and as the Activity the dialog
				// is built on.
				new CancelOrderDialog(OrderDetailActivity.this, OrderDetailActivity.this).show(OrderDetailActivity.this);
				break;

			case R.id.tv_bottom_bar_right:
				// This button has this listener only while the state is "n", so orderResult is set
				// here.
				Intent intent = new Intent(this, SettlementActivity.class);
				intent.putExtra(AppConfig.orderIdKey, orderResult.orderId);
				intent.putExtra(AppConfig.priceKey, orderResult.price);
				intent.putExtra(AppConfig.discountPriceKey, orderResult.discountPrice);
				intent.putExtra(AppConfig.paidAmountKey, orderResult.paidAmount);
				intent.putExtra(AppConfig.amountKey, orderResult.amount);
				// The cast needs the items list to implement Serializable, otherwise a
				// ClassCastException is thrown.
				intent.putExtra(AppConfig.goodsItemsKey, (Serializable) orderResult.items);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		if (orderResult != null) {
			// Without a loaded order no state extra is added, which MyOrderActivity reads as the
			// text null and ignores.
			intent.putExtra(AppConfig.payStateKey, orderResult.state);
		}
		// setResult is called before super.onBackPressed finishes the activity, because a result
		// set after finishing is not delivered.
		setResult(resultCode, intent);
		super.onBackPressed();
	}
}
