/*
 * Drives the shop screens under Robolectric against the server that Backend.start() returns for
 * each test. It covers the goods list and its detail screen, the cart, settlement with coupons,
 * the order list and order detail, the exchange-code page, and the paper screens that bought goods
 * unlock. Helpers chain the screens the way a user taps through them, each handing the opened
 * activity to the next. Asynchronous answers are awaited through Backend.waitUntil on the latest
 * toast, on a list's row count or on the server's log of called method names. Some tests add
 * coupons to the server before the screen that reads them.
 */
package com.zaltevel.acc369;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltevel.accountant369.framework.view.pulltorefresh.BasePullToRefreshListView;
import com.zaltevel.accountant369.model.ResultExamPaperInfo;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.exam.ExamListActivity;
import com.zaltevel.accountant369.ui.order.MyOrderActivity;
import com.zaltevel.accountant369.ui.order.OrderDetailActivity;
import com.zaltevel.accountant369.ui.paper.StudentPaperActivity;
import com.zaltevel.accountant369.ui.shop.ExchangeCodeActivity;
import com.zaltevel.accountant369.ui.shop.FamousTeacherGoodsActivity;
import com.zaltevel.accountant369.ui.shop.GoodInformationActivity;
import com.zaltevel.accountant369.ui.shop.GoodPreviewActivity;
import com.zaltevel.accountant369.ui.shop.SettlementActivity;
import com.zaltevel.accountant369.ui.shop.ShoppingCartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 37-42: the shop. The seed sells 8001 会计基础名师押题卷 and 8002 财经法规名师押题卷 (¥20, now
 * ¥15; they sell the expert papers 1002 and 2002) and 8003 会计电算化免费体验卷 (¥10, now free); its
 * coupons are PAY10ACC369 (¥10) and PAYOLDACC369 (expired). A code that pays in full or gives goods
 * is put into the stand-in's store by the test that uses it. The Alipay stand-in never pays. The seed
 * gives nobody paid goods; the expert paper is bought as the first seeded student, the rest as the second.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	/**
	 * Started before and stopped after each test; tests read its list of called method names and
	 * add coupons to it.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Throws ClassCastException if the id is not a TextView, and NullPointerException if no view
	 * under root has it.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Searches the whole window from the decor view, so views outside the content view are found
	 * too.
	 */
	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/**
	 * Unwraps the pull-to-refresh wrapper; the inner ListView's adapter also counts the refresh
	 * header, so positions must be offset by getHeaderViewsCount().
	 */
	private static ListView rows(Activity list) {
		return ((BasePullToRefreshListView) list.findViewById(R.id.pull_listview)).getRefreshableView();
	}

	/** Waits for the list's count rows, lays the list out (as the screen redraws it) and returns row i. */
	private static View row(Activity list, int count, int i) throws Exception {
		ListView rows = rows(list);
		// Header and footer rows are left out of count, so on a list with one header and no
		// footer, a count of 3 waits for an adapter count of 4.
		Backend.waitUntil(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == count);
		// A layout of 480 by 4000 pixels gives every row of these short lists a child view; before
		// any layout, getChildAt finds no child.
		rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		rows.layout(0, 0, 480, 4000);
		// Child indexes start at the first visible position, which counts the header: with one
		// header and nothing scrolled, row 1 is child 2.
		return rows.getChildAt(rows.getHeaderViewsCount() + i - rows.getFirstVisiblePosition());
	}

	/** Taps row i, which sits below the list's refresh header. */
	private static void tapRow(Activity list, int count, int i) throws Exception {
		// The position passed counts the header, so the app's item listener gets the same adapter
		// position a real tap would give.
		rows(list).performItemClick(row(list, count, i), rows(list).getHeaderViewsCount() + i, 0);
	}

	private static void waitForToast(String text) throws Exception {
		// Only the latest toast is compared, so a matching toast left by an earlier step ends the
		// wait at once.
		Backend.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Home → 名师名教: the goods list, loaded. */
	private static FamousTeacherGoodsActivity openGoods() throws Exception {
		return openGoods(App.loginAs(App.SECOND_STUDENT, App.STUDENT_PASSWORD));
	}

	private static FamousTeacherGoodsActivity openGoods(MainActivity main) throws Exception {
		main.findViewById(R.id.ll_famous_teach).performClick();
		FamousTeacherGoodsActivity goods = App.next(main, FamousTeacherGoodsActivity.class);
		// Returns only once all three seeded goods are listed.
		row(goods, 3, 0);
		return goods;
	}

	/**
	 * Goods row i → detail → 加入购物车, with inCart goods in the cart before; returns the detail
	 * screen once the add was answered.
	 */
	private GoodInformationActivity addToCart(FamousTeacherGoodsActivity goods, int i, int inCart) throws Exception {
		// Counted before the tap, so the wait below ends on this detail screen's own request and
		// not on one made by an earlier screen.
		int counts = Collections.frequency(server.calls(), "shopping.cart.total.get");
		tapRow(goods, 3, i);
		GoodInformationActivity detail = App.next(goods, GoodInformationActivity.class);
		// the screen shows the cart count it asked for before the user adds
		Backend.waitUntil(() -> Collections.frequency(server.calls(), "shopping.cart.total.get") > counts);
		// After the request is seen, 300 ms of wall-clock time lets its answer reach the count
		// view before the assertion.
		long shown = System.currentTimeMillis() + 300;
		Backend.waitUntil(() -> System.currentTimeMillis() > shown);
		assertEquals(String.valueOf(inCart), text(detail, R.id.tv_count));
		// Cleared so the wait below ends on the toast of this add; the caller then reads which
		// message it was.
		ShadowToast.reset();
		detail.findViewById(R.id.tv_bottom_bar_right).performClick();
		Backend.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return detail;
	}

	/** The goods list's top-right cart button → the cart, loaded with count rows. */
	private static ShoppingCartActivity openCart(FamousTeacherGoodsActivity goods, int count) throws Exception {
		goods.findViewById(R.id.img_menu_top_right_button).performClick();
		ShoppingCartActivity cart = App.next(goods, ShoppingCartActivity.class);
		// Blocks until the cart lists count goods.
		row(cart, count, 0);
		return cart;
	}

	/**
	 * Checks the first good's row, its detail screen and the add-to-cart answer, then that a
	 * second add of the same good is refused.
	 */
	@Test
	public void theGoodsListShowsTheExpertGoodsAndADetailAddsOneToTheCart() throws Exception {
		FamousTeacherGoodsActivity goods = openGoods();
		View first = row(goods, 3, 0);
		assertEquals("会计基础名师押题卷", text(first, R.id.tv_item_name));
		// Both the discounted and the full price print with one decimal.
		assertEquals("¥15.0", text(first, R.id.tv_discount_price));
		assertEquals("¥20.0", text(first, R.id.tv_price));
		assertEquals("已售出128份", text(first, R.id.tv_sale_num));
		assertEquals("张老师 ", text(first, R.id.tv_authors));
		ImageView image = (ImageView) first.findViewById(R.id.iv_item); // the stand-in's 150 x 150 picture replaces the placeholder
		// Waits until the loaded picture's bitmap is 150 pixels wide.
		Backend.waitUntil(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 150);

		tapRow(goods, 3, 0);
		GoodInformationActivity detail = App.next(goods, GoodInformationActivity.class);
		assertEquals("会计基础；", text(detail, R.id.tv_subject));
		assertEquals("会计基础名师押题卷（3题）", text(detail, R.id.tv_goods_list));
		assertEquals("名师精选会计基础高频考点。", text(detail, R.id.tv_item_desc));
		// Waits for the cart-count request and lets its answer show, as addToCart does.
		Backend.waitUntil(() -> server.calls().contains("shopping.cart.total.get"));
		long shown = System.currentTimeMillis() + 300;
		Backend.waitUntil(() -> System.currentTimeMillis() > shown);
		assertEquals("0", text(detail, R.id.tv_count));

		detail.findViewById(R.id.tv_bottom_bar_right).performClick();
		waitForToast("添加成功，购物车共有1件商品");
		// After the add, the count reads 1 and the add button is relabelled and disabled, so the
		// same screen cannot add twice.
		assertEquals("1", text(detail, R.id.tv_count));
		assertEquals("已添加", text(detail, R.id.tv_bottom_bar_right));
		assertFalse(detail.findViewById(R.id.tv_bottom_bar_right).isEnabled());

		// the same goods again, from a new detail screen: the cart keeps it once
		addToCart(goods, 0, 1);
		assertEquals("该商品已在购物车中", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theCartSelectsDeletesAndChecksOutTheSelectedGoods() throws Exception {
		FamousTeacherGoodsActivity goods = openGoods();
		addToCart(goods, 0, 0);
		// The second add expects 1 in the cart because the first add already put one good there.
		addToCart(goods, 1, 1);
		ShoppingCartActivity cart = openCart(goods, 2);
		assertEquals("会计基础名师押题卷", text(row(cart, 2, 0), R.id.tv_item_name));
		// Both goods start selected: 15 + 15 gives 30.
		assertEquals("总计：¥30.00", text(cart, R.id.tv_total_price));

		// Unticking the second good drops it from the total (30 − 15 = 15) and clears select-all.
		row(cart, 2, 1).findViewById(R.id.cb_select).performClick();
		assertEquals("总计：¥15.00", text(cart, R.id.tv_total_price));
		assertFalse(((android.widget.CheckBox) cart.findViewById(R.id.cb_select_all)).isChecked());

		// Deleting the first good, still selected, leaves only the unselected one, so the total
		// falls to 0 and checkout is refused with a prompt to select goods.
		row(cart, 2, 0).findViewById(R.id.bt_delete).performClick();
		View left = row(cart, 1, 0);
		assertEquals("财经法规名师押题卷", text(left, R.id.tv_item_name));
		assertEquals("总计：¥0.00", text(cart, R.id.tv_total_price));
		cart.findViewById(R.id.tv_bottom_bar_right).performClick();
		assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());

		// Select-all ticks the remaining good; row() lays the list out again before the total is
		// read.
		cart.findViewById(R.id.cb_select_all).performClick();
		row(cart, 1, 0);
		assertEquals("总计：¥15.00", text(cart, R.id.tv_total_price));
		SettlementActivity settle = checkout(cart, SettlementActivity.class);
		assertEquals("实付：¥ 15.00", text(settle, R.id.tv_total_price));
		// getView builds the settlement's first row directly, without laying out the list.
		View item = ((ListView) settle.findViewById(R.id.lv_goods_list)).getAdapter().getView(0, null, null);
		assertEquals("财经法规名师押题卷", text(item, R.id.tv_goods_title));
		// Checking out removes the settled goods from the cart's adapter.
		assertEquals(0, cart.adapter.getCount());
	}

	/** Checks out the selected goods of a loaded cart; returns the screen the app opened. */
	private static <T extends Activity> T checkout(ShoppingCartActivity cart, Class<T> next) throws Exception {
		cart.findViewById(R.id.tv_bottom_bar_right).performClick();
		// Checkout is answered asynchronously, so this waits until the cart has started a screen
		// before taking it.
		Backend.waitUntil(() -> shadowOf(cart).peekNextStartedActivity() != null);
		return App.next(cart, next);
	}

	/** The settlement of a new order for 会计基础名师押题卷 (¥15). */
	private SettlementActivity settlement() throws Exception {
		return settlement(App.loginAs(App.SECOND_STUDENT, App.STUDENT_PASSWORD));
	}

	/**
	 * One good added to an empty cart and checked out leaves a settlement for ¥15.
	 */
	private SettlementActivity settlement(MainActivity main) throws Exception {
		FamousTeacherGoodsActivity goods = openGoods(main);
		addToCart(goods, 0, 0);
		return checkout(openCart(goods, 1), SettlementActivity.class);
	}

	/**
	 * Does not wait; callers wait for the toast or dialog that the coupon check produces.
	 */
	private static void useCoupon(SettlementActivity settle, String code) {
		((EditText) settle.findViewById(R.id.et_coupons)).setText(code);
		settle.findViewById(R.id.bt_use_coupons).performClick();
	}

	/** Home → 名师押题 → 会计基础名师押题卷: the paper screen. */
	private static StudentPaperActivity openExpertPaper(MainActivity main) throws Exception {
		main.findViewById(R.id.tv_famous_paper).performClick();
		ExamListActivity papers = App.next(main, ExamListActivity.class);
		// Only one expert paper is listed.
		tapRow(papers, 1, 0);
		return App.next(papers, StudentPaperActivity.class);
	}

	/**
	 * As the first student, the paper is refused before purchase and an unpaid attempt changes
	 * nothing. A ¥10 coupon lowers the price to 5, a ¥50 coupon completes the order, and then the
	 * paper opens.
	 */
	@Test
	public void theExpertPaperOpensOnceAlipayOrCouponsPayItsGoodsInFull() throws Exception {
		MainActivity main = App.loginAs(App.STUDENT, App.STUDENT_PASSWORD);
		ViewPager refused = (ViewPager) openExpertPaper(main).findViewById(R.id.vp_content);
		waitForToast("您还没有购买该试卷，请在名师名教购买后再试");
		// A refused paper never gets a pager adapter.
		assertNull(refused.getAdapter());

		// Worth 50, more than the ¥15 order, so using it leaves nothing to pay.
		server.addCoupon("PAY50TEST", "p", 50, null);
		SettlementActivity settle = settlement(main);
		assertEquals("¥ 15.00", text(settle, R.id.tv_price));

		// the Alipay stand-in answers "not paid": the app says so and stays on the settlement
		settle.findViewById(R.id.tv_bottom_bar_right).performClick();
		waitForToast("支付未完成");
		// Runs the main looper a second ahead, so any delayed close or navigation would happen
		// before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(settle.isFinishing());
		assertNull(shadowOf(settle).getNextStartedActivity());

		useCoupon(settle, "PAY10ACC369");
		waitForToast("优惠券使用成功");
		// 15 − 10 leaves 5 to pay.
		assertEquals("- ¥ 10.00", text(settle, R.id.tv_paid_amount));
		assertEquals("实付：¥ 5.00", text(settle, R.id.tv_total_price));

		useCoupon(settle, "PAY50TEST");
		// The full-payment answer comes as a dialog, not a toast.
		Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog paid = ShadowDialog.getLatestDialog();
		assertEquals("使用优惠券后无需支付，订单已完成", ((TextView) paid.findViewById(R.id.tv_content)).getText().toString());
		paid.findViewById(R.id.btn_ok).performClick();
		MyOrderActivity orders = App.next(settle, MyOrderActivity.class);
		View order = row(orders, 1, 0);
		// The order list cuts the good's name short and appends an ellipsis.
		assertEquals("会计基础名师押题卷...", text(order, R.id.tv_item_name));
		assertEquals("已支付", text(order, R.id.tv_ispayed));

		ViewPager pager = (ViewPager) openExpertPaper(main).findViewById(R.id.vp_content);
		// The bought paper now loads its three questions into the pager.
		Backend.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
	}

	/**
	 * Builds the intent the sprint tile would send for a level-1 paper, then checks that a tap
	 * asks the second student to buy a study card and opens no screen.
	 */
	@Test
	public void thePaperSprintTileAsksForAStudyCardBeforeALevelOnePaper() throws Exception {
		App.loginAs(App.SECOND_STUDENT, App.STUDENT_PASSWORD);
		// the intent ExamPaperFragment's 冲刺 tile builds (nothing in this program hosts that fragment)
		ResultExamPaperInfo info = new ResultExamPaperInfo();
		info.result = new ResultExamPaperInfo.Result();
		ResultExamPaperInfo.Paper paper = new ResultExamPaperInfo.Paper();
		paper.paperId = "1001";
		paper.level = 1;
		info.result.list = new ArrayList<ResultExamPaperInfo.Paper>(Collections.singletonList(paper));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.zaltevel.accountant369.ui.student.ExamListActivity.class)
				.putExtra("title", "").putExtra("useFor", "5").putExtra("info", info).putExtra("subjectId", 1);
		// setup() takes the activity through create, start and resume before the row is tapped.
		Activity sprint = Robolectric.buildActivity(com.zaltevel.accountant369.ui.student.ExamListActivity.class, intent).setup().get();
		tapRow(sprint, 1, 0);
		assertEquals("您需开通会员才能使用此功能，请购买学习卡后再试",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(sprint).getNextStartedActivity());
	}

	@Test
	public void aBadCouponShowsTheAppsMessageAndPaysNothing() throws Exception {
		SettlementActivity settle = settlement();
		// A blank code is refused before any wait, so this check happens without an answer from
		// the server.
		useCoupon(settle, " ");
		assertEquals("请输入优惠券码", ShadowToast.getTextOfLatestToast());
		useCoupon(settle, "PAY50ACC369"); // the seed holds no code that pays an order in full
		waitForToast("优惠码不存在");
		useCoupon(settle, "PAYOLDACC369");
		waitForToast("优惠券已过期");
		// Neither refused coupon changed the amount to pay.
		assertEquals("实付：¥ 15.00", text(settle, R.id.tv_total_price));
	}

	/**
	 * Creates an unpaid order and a free one, then checks that the list shows both, that its pay
	 * button opens settlement and that the detail screen cancels the pending order.
	 */
	@Test
	public void myOrdersListsFreeAndPendingOrdersOpensOneToPayOrCancel() throws Exception {
		FamousTeacherGoodsActivity goods = openGoods();
		addToCart(goods, 0, 0);
		checkout(openCart(goods, 1), SettlementActivity.class); // left unpaid
		// The checkout above emptied the cart, so it holds nothing when the free good is added.
		addToCart(goods, 2, 0);
		ShoppingCartActivity cart = openCart(goods, 1);
		assertEquals("会计电算化免费体验卷", text(row(cart, 1, 0), R.id.tv_item_name));
		// a free order is settled at once and the order list opens
		MyOrderActivity orders = checkout(cart, MyOrderActivity.class);
		assertTrue(cart.isFinishing());
		assertNotEquals("结算失败", ShadowToast.getTextOfLatestToast());
		// The free order is row 0 and the unpaid one row 1, which shows a pay button.
		View free = row(orders, 2, 0);
		assertEquals("会计电算化免费体验卷...", text(free, R.id.tv_item_name));
		assertEquals("已支付", text(free, R.id.tv_ispayed));
		View pending = row(orders, 2, 1);
		assertEquals(View.VISIBLE, pending.findViewById(R.id.tv_go_pay).getVisibility());

		pending.findViewById(R.id.tv_go_pay).performClick();
		assertEquals("实付：¥ 15.00", text(App.next(orders, SettlementActivity.class), R.id.tv_total_price));

		tapRow(orders, 2, 1);
		// Kept so the detail screen's result can be handed back to the list below.
		Intent opened = shadowOf(orders).peekNextStartedActivity();
		OrderDetailActivity detail = App.next(orders, OrderDetailActivity.class);
		Backend.waitUntil(() -> "待支付".equals(text(detail, R.id.tv_order_state)));
		assertEquals("¥15.00", text(detail, R.id.tv_amount));
		detail.findViewById(R.id.tv_right).performClick();
		// Confirms the cancel in the dialog that the cancel button opens.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		Backend.waitUntil(() -> "已取消".equals(text(detail, R.id.tv_order_state)));
		// A cancelled order hides the cancel button.
		assertEquals(View.GONE, detail.findViewById(R.id.tv_right).getVisibility());

		detail.onBackPressed();
		// Robolectric does not pass the result on by itself; once it is delivered, the list's row
		// reads cancelled.
		shadowOf(orders).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals("已取消", text(row(orders, 2, 1), R.id.tv_ispayed));
	}

	/**
	 * The first student redeems a goods code. A code the server lacks is refused, the added code
	 * previews its good, and redeeming opens the expert papers for subject 2. A second look says
	 * the code is used, and the bought good can no longer be added to the cart.
	 */
	@Test
	public void anExchangeCodeShowsItsGoodsAndRedeemsThemForTheExpertPapers() throws Exception {
		// A goods code for 8002 with a value of 0.
		server.addCoupon("EX8002TEST", "e", 0, "8002");
		MainActivity main = App.loginAs(App.STUDENT, App.STUDENT_PASSWORD);
		// no screen of the app opens the exchange-code page
		ExchangeCodeActivity code = Robolectric.buildActivity(ExchangeCodeActivity.class).setup().get();
		((EditText) code.findViewById(R.id.et_code)).setText("EX8002ACC369"); // the seed gives no goods
		code.findViewById(R.id.btn_look).performClick();
		waitForToast("优惠码不存在");

		((EditText) code.findViewById(R.id.et_code)).setText("EX8002TEST");
		code.findViewById(R.id.btn_look).performClick();
		// The look-up is answered asynchronously before the preview starts.
		Backend.waitUntil(() -> shadowOf(code).peekNextStartedActivity() != null);
		GoodPreviewActivity preview = App.next(code, GoodPreviewActivity.class);
		assertEquals("财经法规名师押题卷", text(preview, R.id.tv_item_name));
		preview.findViewById(R.id.btn_exchang).performClick();
		Backend.waitUntil(() -> shadowOf(preview).peekNextStartedActivity() != null);
		Intent papers = shadowOf(preview).peekNextStartedActivity();
		assertEquals(ExamListActivity.class.getName(), papers.getComponent().getClassName());
		// The paper list opens with useFor "f" and subject 2, and the preview closes.
		assertEquals("f", papers.getStringExtra("useFor"));
		assertEquals(2, papers.getIntExtra("subjectId", 0));
		assertTrue(preview.isFinishing());

		// The code screen is still open; looking again reports the code as redeemed.
		code.findViewById(R.id.btn_look).performClick();
		waitForToast("兑换码已兑换");

		// goods once bought cannot go into the cart again
		main.findViewById(R.id.ll_famous_teach).performClick();
		FamousTeacherGoodsActivity goods = App.next(main, FamousTeacherGoodsActivity.class);
		// The first student's cart is empty, so the add expects a count of 0 and then reads the
		// refusal toast.
		addToCart(goods, 1, 0);
		assertEquals("商品已经有购买记录，不能重复购买", ShadowToast.getTextOfLatestToast());
	}
}
