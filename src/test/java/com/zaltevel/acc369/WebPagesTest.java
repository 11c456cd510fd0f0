/*
 * Runs the app's web-page screens end to end under Robolectric, against a local backend that setUp
 * starts and tearDown stops around every test. The first four tests log in through App.loginAs.
 * They then reach a screen either by walking there with App.next or by building its activity
 * directly from an intent. Each test then reads what the screen did from Robolectric shadows: the
 * URL or HTML a WebView was given, the next intent started, and the latest toast or alert dialog.
 * Background work by the app is awaited with Backend.waitUntil before any assertion.
 * GalleryWithQrCode is registered as the media store in the last test, so the QR picture already
 * counts as saved.
 */
package com.zaltevel.acc369;

import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.chat.CustomServiceActivity;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.op.CallWebViewActivity;
import com.zaltevel.accountant369.ui.op.OpActivity;
import com.zaltevel.accountant369.ui.op.WeixinSubcribeActivity;
import com.zaltevel.accountant369.ui.setting.NotificationActivity;
import com.zaltevel.accountant369.ui.setting.SettingActivity;
import com.zaltevel.accountant369.ui.setting.UIWebViewUsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 31, 33, 34, 35: the news list, operations and pushed-message web pages, the customer
 * service page and the WeChat official-account page. Pushes (Getui) and the WeChat app are
 * outside the app: a pushed message is opened with the extras a push click carries, and the
 * WeChat page goes as far as starting WeChat's launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	/**
	 * One server per test: it is assigned in setUp and stopped in tearDown, and the tests read
	 * server.url() and server.calls() from it.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
	}

	@After
	public void tearDown() {
		// JUnit runs @After even when a test fails, so a failed test still stops its server before
		// the next setUp starts another.
		server.stop();
	}

	/**
	 * Casts the found view to TextView, so the id must belong to a TextView inside root; an id
	 * missing from root gives a NullPointerException.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void theNoticesOfTheUsersClassAreListedAndOneIsRead() throws Exception {
		MainActivity main = App.loginAs(App.STUDENT, App.STUDENT_PASSWORD);
		// The menu is opened before its settings row is clicked, as a user would open it.
		main.getSlidingMenu().toggle();
		main.findViewById(R.id.ll_menu_setting).performClick();
		SettingActivity settings = App.next(main, SettingActivity.class);
		settings.findViewById(R.id.ll_notification).performClick();
		NotificationActivity notices = App.next(settings, NotificationActivity.class);
		ListView list = (ListView) notices.findViewById(R.id.applistview);
		// The notices arrive from the backend after the screen opens, so the test waits until the
		// adapter holds exactly the two notices it expects.
		Backend.waitUntil(() -> list.getAdapter().getCount() == 2);
		// A null convertView makes the adapter inflate a new row, so the title is checked on the
		// adapter's own output for position 0.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("第一中学会计一班期中练习安排", text(row, R.id.textView_title));

		list.performItemClick(row, 0, 0);
		UIWebViewUsActivity page = App.next(notices, UIWebViewUsActivity.class);
		assertEquals("第一中学会计一班期中练习安排", text(page.getWindow().getDecorView(), R.id.tv_menu_title));
		// The notice body is handed to the WebView as data through loadDataWithBaseURL rather than
		// as a URL, so the shadow's last data is compared.
		assertEquals("请同学们在本周内完成第一章课堂练习。",
				shadowOf((WebView) page.findViewById(R.id.uiwebview)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void anAdvertOnTheHomePageOpensItsLinkInTheNewsPage() throws Exception {
		// the advert images are in the device's image cache already (nothing is fetched from the web)
		File dir = new File(AppConfig.userHeadImageDirPath);
		// The directory may not exist yet in a fresh test sandbox, and FileOutputStream cannot
		// create missing parent directories.
		dir.mkdirs();
		for (String url : new String[] {"https://www.service.example/images/advert/1.png", "https://www.service.example/images/advert/2.png"}) {
			// Each image is stored under the name AspireUtils.getFileName gives for its address,
			// so it can be found by that address.
			try (FileOutputStream out = new FileOutputStream(new File(dir, AspireUtils.getFileName(url)))) {
				// Any valid PNG will do; a 4 by 2 bitmap is the smallest needed.
				Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		MainActivity main = App.loginAs(App.STUDENT, App.STUDENT_PASSWORD);
		ViewPager adverts = (ViewPager) main.findViewById(R.id.vp_op_advert);
		// Waits for two things: the advert block becoming visible, and the pager having created at
		// least one page view that can be clicked.
		Backend.waitUntil(() -> main.findViewById(R.id.rl_op_advert).getVisibility() == View.VISIBLE && adverts.getChildCount() > 0);
		assertEquals(2, adverts.getAdapter().getCount());
		adverts.getChildAt(0).performClick();
		OpActivity page = App.next(main, OpActivity.class);
		assertEquals("资讯", text(page.getWindow().getDecorView(), R.id.tv_title));
		assertEquals(server.url() + "/news/9001.html", // every address goes to the stand-in (acc369.server)
				shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());
	}

	@Test
	public void aPushedMessageIsMarkedReadOnceItsPageHasLoadedAndBackGoesHome() throws Exception {
		App.loginAs(App.STUDENT, App.STUDENT_PASSWORD);
		Intent push = new Intent().putExtra("messageId", "m1").putExtra("url", "https://www.service.example/messages/m1.html");
		// setup() runs create, start and resume, so the page has loaded its URL before the title
		// and WebView are read.
		CallWebViewActivity page = Robolectric.buildActivity(CallWebViewActivity.class, push).setup().get();
		assertEquals("消息详情", text(page.getWindow().getDecorView(), R.id.tv_title));
		WebView web = (WebView) page.findViewById(R.id.wv_content);
		assertEquals(server.url() + "/messages/m1.html", shadowOf(web).getLastLoadedUrl());
		// onPageFinished is fired twice on purpose: together with the frequency check below, this
		// proves a repeated load-finish does not mark the message read a second time.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		// The state update is sent in the background, so the test waits for the call before
		// counting it.
		Backend.waitUntil(() -> server.calls().contains("message.state.update"));
		assertEquals(1, Collections.frequency(server.calls(), "message.state.update"));

		page.findViewById(R.id.btn_hw_back).performClick();
		// Back does not just close the page: it starts MainActivity and finishes itself.
		assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
	}

	@Test
	public void theCustomerServicePageShowsTheHelpPageDialsAndLeadsToTheWeixinAccount() throws Exception {
		App.loginAs(App.STUDENT, App.STUDENT_PASSWORD);
		CustomServiceActivity service = Robolectric.buildActivity(CustomServiceActivity.class).setup().get();
		assertEquals("在线答疑", text(service.getWindow().getDecorView(), R.id.tv_title));
		assertEquals(server.url() + "/h5/bd/help.html",
				shadowOf((WebView) service.findViewById(R.id.wv_content)).getLastLoadedUrl());
		service.findViewById(R.id.tv_telephone).performClick();
		Intent dial = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// Requires a dial URI of digits and hyphens starting with a digit; for example
		// "tel:400-12" matches, while "tel:" or "tel:-1" does not.
		assertTrue(dial.getData().toString().matches("tel:[0-9][0-9-]+"));

		service.findViewById(R.id.tv_custom_service).performClick();
		WeixinSubcribeActivity weixin = App.next(service, WeixinSubcribeActivity.class);
		TextView account = (TextView) weixin.findViewById(R.id.tv_item_one);
		// The account text carries a ClickableSpan; spans[0] assumes at least one is present.
		ClickableSpan[] spans = ((Spannable) account.getText()).getSpans(0, account.length(), ClickableSpan.class);
		spans[0].onClick(account);
		assertEquals("sample_wechat_id", ((ClipboardManager) weixin.getSystemService(Context.CLIPBOARD_SERVICE))
				.getPrimaryClip().getItemAt(0).getText().toString());
		// Clicking the span both fills the clipboard with the account id and shows this toast.
		assertEquals("微信号已复制", ShadowToast.getTextOfLatestToast());
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		// Confirming the dialog is what leads to WeChat being started.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
		// still returns it.
		Backend.waitUntil(() -> shadowOf(weixin).peekNextStartedActivity() != null);
		Intent wechat = shadowOf(weixin).getNextStartedActivity();
		assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
	}

	/** A gallery that already holds the QR code picture (saving one needs java.io opened to Robolectric). */
	public static class GalleryWithQrCode extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// A single-column cursor holding only the picture's title, which is the column the
			// query is matched on.
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.TITLE});
			// A row comes back only when the first selection argument is that account id; any
			// other title gets an empty cursor, as if no such picture were saved.
			if ("sample_wechat_id".equals(args[0])) {
				cursor.addRow(new Object[] {args[0]});
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Fails the test if the app tries to save the QR picture even though the query already
			// reports it as saved.
			throw new AssertionError("the picture is saved already");
		}

		@Override
		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	@Test
	public void aLongPressOnTheQrCodeOffersToOpenWeixin() throws Exception {
		// Registering under MediaStore.AUTHORITY routes the app's media-store queries to
		// GalleryWithQrCode for this test.
		Robolectric.buildContentProvider(GalleryWithQrCode.class).create(MediaStore.AUTHORITY);
		WeixinSubcribeActivity weixin = Robolectric.buildActivity(WeixinSubcribeActivity.class).setup().get();
		// performLongClick returns true only if a long-click listener consumed the press.
		assertTrue(weixin.findViewById(R.id.iv_qr_code).performLongClick());
		assertEquals("“会计考证神器”想要打开“微信”", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
