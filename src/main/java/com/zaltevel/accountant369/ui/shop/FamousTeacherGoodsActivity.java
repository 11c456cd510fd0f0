/*
 * Paged list of goods of one type, built on BaseListViewActivity. The type comes from the launch
 * intent, and loadData and loadMore request pages from GoodsApi with goodsHandler.
 * FamousTeacherHandler fills goodsList and stores the server's total in pageIndex, which loadMore
 * compares with the loaded count. Tapping a row opens GoodInformationActivity for that item, and
 * the top-right icon leads to the cart.
 */
package com.zaltevel.accountant369.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import app.api.GoodsApi;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.adapter.GoodsListAdapter;
import com.zaltevel.accountant369.ui.common.BaseListViewActivity;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.GoodsInfo;

import java.util.ArrayList;
import java.util.List;

//名师商品列表
public class FamousTeacherGoodsActivity extends BaseListViewActivity{
	public static final String TAG = "FamousTeacherGoodsActivity";
	/**
	 * Item type sent with every page request; it is "p" when the intent carries none.
	 */
	public String goodsType;
	//显示商品数据集合
	List<GoodsInfo.Item> goodsList = new ArrayList<GoodsInfo.Item>();
	
	View.OnClickListener cartClickListener = new FamousTeacherClickListener(this);
	Handler goodsHandler = new FamousTeacherHandler(this); 
	
	@Override
	protected void applySkin() {
		
	}

	/**
	 * @Title: onCreate
	 * @Description: 创建时处理需加载的数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so goodsType is already set if the base class requests data
		// while creating.
		initIntentData();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onListReady() {

		FrameLayout topLayout = (FrameLayout) findViewById(R.id.fl_topbar);
		ImageButton cartImg = (ImageButton) topLayout
				.findViewById(R.id.img_menu_top_right_button);
		//改变购物车图标样式
		cartImg.setBackgroundResource(R.drawable.icon_shopping_cart);
		//给购物车加监听事件
		cartImg.setOnClickListener(cartClickListener);
	}

	/**
	 * @Title: initIntentData
	 * @Description: 获取传过来的商品类型
	 */
	private void initIntentData() {
		//获取商品类型，默认为 p
		goodsType = "" + getIntent().getStringExtra(
				AppConfig.itemTypeKey);
		// String concatenation turns a missing extra into the text "null", so this test catches
		// the missing case; an extra whose value is literally "null" also falls back to "p".
		if ("null".equals(goodsType))
			goodsType = "p";
	}

	@Override
	public BaseAdapter createAdapter() {
		// The adapter is built on goodsList, so the handler's changes to that list show after
		// notifyDataSetChanged.
		adapter = new GoodsListAdapter(this, goodsList);
		return adapter;
	}

	/**
	 * A full load always asks for page 1 and does not pass the keyword on.
	 */
	@Override
	public void loadData(String keyword) {
		// 加载商品信息数据
		GoodsApi.getInstance().getGoodsItemPage(this, goodsHandler,
				1, pageSize, goodsType);
	}

	@Override
	public void loadMore() {
		int currentPage = 1; //默认至少加载一页数据
		//当总条数大于已加载的商品数，就可以加载下一页
		if (pageIndex > 0 && pageIndex > goodsList.size()) {
			int size = goodsList.size();
			// pageIndex holds the total count set by the handler. Example: with pageSize 10, 20
			// items loaded and a total of 40, this gives 20 / 10 + 1 = 3, the next page to
			// request.
			currentPage = size / pageSize + 1;
			if (currentPage < 1)
				currentPage = 1;

			// 加载商品数据
			GoodsApi.getInstance().getGoodsItemPage(this, goodsHandler,
					currentPage, pageSize, goodsType);

		} else {
			// Reached when no total has arrived yet or every item is loaded; refreshComplete is
			// called here because no handler message will arrive to call it.
			DialogUtils.showToast(this, "无更多的数据...");
			refreshComplete();
		}

	}

	@Override
	public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
		
		GoodsInfo.Item selectGoods = this.goodsList.get(position);
		
		//跳转到商品信息显示页面
		Intent intent = new Intent();
		intent.setClass(this, GoodInformationActivity.class);
		// Hands the chosen item to the detail screen as a serializable extra under goodInfoKey.
		intent.putExtra(AppConfig.goodInfoKey, selectGoods);
		startActivity(intent);
	}
}
