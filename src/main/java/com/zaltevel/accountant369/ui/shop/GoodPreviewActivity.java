/*
 * Preview of the item that an exchange code unlocks, with a button that redeems the code. The
 * GoodInfo and the code come from the intent sent by ExchangeCodeHandler. bindViews must run
 * before setupViews, because setupViews uses the fields that bindViews fills. The exchange reply
 * goes to GoodPreviewHandler, which reads goodInfo to choose where to go next.
 */
package com.zaltevel.accountant369.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.CouponApi;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.common.GoodsItemBinder;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.GoodInfo;

/**
 * @ClassName: GoodPreviewActivity 
 * @Description: 兑换商品预览
 */
public class GoodPreviewActivity extends Activity implements View.OnClickListener {

	Handler handler = new GoodPreviewHandler(this);
	/**
	 * Package-visible so GoodPreviewHandler can read the item's detail; it is null when the extra
	 * is missing.
	 */
	GoodInfo goodInfo;
	/**
	 * Holds the exchange code, not an item id; a missing extra becomes the text "null".
	 */
	private String goodId;
	private TextView backText;
	private ImageView backIcon;
	private TextView titleView;
	private ImageView rightIcon;
	private LinearLayout itemContainer;
	private Button exchangeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_preview);
		bindViews();
		setupViews();

	}

	void bindViews() {
		Intent intent = getIntent();
		//商品信息
		goodInfo = (GoodInfo) intent
				.getSerializableExtra(AppConfig.goodInfoKey);
		goodId = ""
				+ intent.getStringExtra(AppConfig.exchangeCodeKey);

		//返回文本
		backText = (TextView) findViewById(R.id.tv_left);
		//返回图标
		backIcon = (ImageView) findViewById(R.id.iv_left);
		
		//titleView
		titleView = (TextView) findViewById(R.id.tv_menu_title);
		rightIcon = (ImageView) findViewById(R.id.iv_right);

		itemContainer = (LinearLayout) findViewById(R.id.ll_item);
		//兑换按钮
		exchangeButton = (Button) findViewById(R.id.btn_exchang);
	}

	void setupViews() {

		backText.setText(getString(R.string.exchange_code)); //设置返回文本内容
		backText.setOnClickListener(this);
		backIcon.setOnClickListener(this);
		
		titleView.setText(getString(R.string.preview_good)); //设置标题栏内容
		rightIcon.setVisibility(View.GONE);
		
		//商品信息显示
		if (goodInfo != null) {
			// With no GoodInfo, the item area is left as the layout defines it.
			GoodsItemBinder.bind(itemContainer, goodInfo.result, true);
		}

		// 兑换按钮监听器
		exchangeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_exchang: // 兑换按钮
			//兑换
			if (!"null".equals(goodId)) {
				// Sent only when a code came with the intent; otherwise the click does nothing.
				CouponApi.getInstance().exchangeCouponItem(this, handler,
						goodId); //兑换读取数据
			}

			break;
		case R.id.tv_left:
		case R.id.iv_left:
			finish();
			break;

		}
	}
}
