package com.zaltevel.acc369;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltevel.accountant369.framework.view.pulltorefresh.BasePullToRefreshListView;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.login.LoginActivity;
import com.zaltevel.accountant369.ui.paper.StudentPaperActivity;
import com.zaltevel.accountant369.ui.student.CollectBookActivity;
import com.zaltevel.accountant369.ui.student.HistoryListActivity;
import com.zaltevel.accountant369.ui.student.NoteBookActivity;
import com.zaltevel.accountant369.ui.student.WrongBookActivity;

import app.api.CollectApi;
import com.zaltevel.accountant369.ui.model.ErrorHomepageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 25-28: the wrong-question book, the collection, the notebook and the practice history,
 * from the home page's top-right menu. The seed gives the student wrong questions 1 and 2,
 * collected questions 3 (subject 1) and 6 (subject 2), a note on question 1, a handed-in card
 * of paper 1001 and an open card of paper 1002.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaFBooksTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Home → top-right menu → the entry `item`; returns the screen it opened. */
	private static <T extends Activity> T openFromMenu(int item, Class<T> screen) throws Exception {
		return openFromMenu(App.loginAs(App.STUDENT, App.STUDENT_PASSWORD), item, screen);
	}

	private static <T extends Activity> T openFromMenu(MainActivity main, int item, Class<T> screen) {
		main.findViewById(R.id.ibtn_right).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(item).performClick();
		assertFalse(menu.isShowing());
		return App.next(main, screen);
	}

	private static ExpandableListAdapter loadedBook(Activity book) throws Exception {
		ExpandableListView list = (ExpandableListView) book.findViewById(R.id.elv_list);
		Backend.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0);
		return list.getExpandableListAdapter();
	}

	private static View group(Activity book, int position) {
		ExpandableListView list = (ExpandableListView) book.findViewById(R.id.elv_list);
		return list.getExpandableListAdapter().getGroupView(position, false, null, list);
	}

	private static int loadedQuestions(StudentPaperActivity paper) throws Exception {
		ViewPager pager = (ViewPager) paper.findViewById(R.id.vp_content);
		Backend.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
		return pager.getAdapter().getCount();
	}

	@Test
	public void theWrongBookListsWrongQuestionsByChapterAndSectionAndOpensThemForReviewOrRedo() throws Exception {
		WrongBookActivity book = openFromMenu(R.id.ll_wrong, WrongBookActivity.class);
		ExpandableListAdapter adapter = loadedBook(book);
		assertEquals(1, adapter.getGroupCount());
		assertEquals(2, adapter.getChildrenCount(0));
		View chapter = group(book, 0);
		assertEquals("第一章 总论", text(chapter, R.id.tv_title).trim());
		assertEquals("2题", text(chapter, R.id.tv_num));
		assertEquals("查看", text(chapter, R.id.tv_more_info));

		chapter.findViewById(R.id.tv_more_info).performClick();
		Intent review = shadowOf(book).peekNextStartedActivity();
		assertEquals(2, review.getIntExtra("paperType", 0));
		assertTrue(review.getBooleanExtra("isShowAnalysis", false));
		assertEquals(2, loadedQuestions(App.next(book, StudentPaperActivity.class)));

		book.findViewById(R.id.tv_exercise).performClick();
		ExpandableListView list = (ExpandableListView) book.findViewById(R.id.elv_list);
		View section = adapter.getChildView(0, 1, true, null, list);
		assertEquals("会计要素", text(section, R.id.tv_title).trim());
		assertEquals("做题", text(section, R.id.tv_more_info));
		section.findViewById(R.id.ll_item).performClick();
		Intent redo = shadowOf(book).peekNextStartedActivity();
		assertTrue(redo.getBooleanExtra("isWork", false));
		assertEquals(1102, redo.getIntExtra("sectionId", 0));
		assertEquals(1, loadedQuestions(App.next(book, StudentPaperActivity.class)));
	}

	@Test
	public void aQuestionDeletedWhileReviewingLeavesTheWrongBook() throws Exception {
		WrongBookActivity book = openFromMenu(R.id.ll_wrong, WrongBookActivity.class);
		loadedBook(book);
		group(book, 0).findViewById(R.id.tv_more_info).performClick();
		Intent review = shadowOf(book).peekNextStartedActivity();
		StudentPaperActivity paper = App.next(book, StudentPaperActivity.class);
		assertEquals(2, loadedQuestions(paper));
		paper.findViewById(R.id.btn_hw_more).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.ll_delete_item).performClick();
		ViewPager pager = (ViewPager) paper.findViewById(R.id.vp_content);
		Backend.waitUntil(() -> pager.getAdapter().getCount() == 1);

		shadowOf(book).receiveResult(review, Activity.RESULT_OK, null); // back from the paper: the book reloads
		Backend.waitUntil(() -> "1题".equals(text(group(book, 0), R.id.tv_num)));
	}

	@Test
	public void theCollectionShowsOnlyTheSubjectsQuestionsAndClearAllEmptiesIt() throws Exception {
		CollectBookActivity book = openFromMenu(R.id.ll_collection, CollectBookActivity.class);
		ExpandableListAdapter adapter = loadedBook(book);
		assertEquals(1, adapter.getGroupCount()); // question 6 is of subject 2
		assertEquals("1题", text(group(book, 0), R.id.tv_num));
		group(book, 0).findViewById(R.id.tv_more_info).performClick();
		assertEquals(3, shadowOf(book).peekNextStartedActivity().getIntExtra("paperType", 0));
		assertEquals(1, loadedQuestions(App.next(book, StudentPaperActivity.class)));

		book.findViewById(R.id.img_menu_top_right_button).performClick();
		PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		more.getContentView().findViewById(R.id.lt_collect_clear).performClick();
		Backend.waitUntil(() -> "成功清除题目信息".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, adapter.getGroupCount());

		Backend.Recorder reply = new Backend.Recorder();
		CollectApi.getImei().loadHomePage(book, reply);
		Backend.waitUntil(() -> reply.last(R.id.doSuccess) != null);
		assertTrue(((ErrorHomepageInfo) reply.last(R.id.doSuccess).obj).result.list.isEmpty());
	}

	@Test
	public void theNotebookListsNotedQuestionsAndOpensThemReadOnly() throws Exception {
		NoteBookActivity book = openFromMenu(R.id.ll_notebook, NoteBookActivity.class);
		ExpandableListAdapter adapter = loadedBook(book);
		assertEquals(1, adapter.getChildrenCount(0));
		assertEquals("笔记", text(book.getWindow().getDecorView(), R.id.tv_menu_title));
		group(book, 0).findViewById(R.id.tv_more_info).performClick();
		Intent open = shadowOf(book).peekNextStartedActivity();
		assertEquals(7, open.getIntExtra("paperType", 0));
		assertFalse(open.getBooleanExtra("isWork", true));
		assertEquals(1, loadedQuestions(App.next(book, StudentPaperActivity.class)));
	}

	@Test
	public void theHistoryListsPastPapersToReviewOrContinue() throws Exception {
		HistoryListActivity history = openFromMenu(R.id.ll_history, HistoryListActivity.class);
		ListView rows = ((BasePullToRefreshListView) history.findViewById(R.id.pull_listview)).getRefreshableView();
		Backend.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2);
		int first = rows.getHeaderViewsCount();
		View open = rows.getAdapter().getView(first, null, rows);
		View done = rows.getAdapter().getView(first + 1, null, rows);
		assertEquals("会计基础名师押题卷", text(open, R.id.exam_item_title));
		assertEquals("会计基础全真模考（一）", text(done, R.id.exam_item_title));
		assertTrue(text(done, R.id.exam_item_time).startsWith("完成时间："));

		rows.performItemClick(done, first + 1, 0);
		Intent review = shadowOf(history).peekNextStartedActivity();
		assertTrue(review.getBooleanExtra("isShowAnalysis", false));
		assertEquals(5, loadedQuestions(App.next(history, StudentPaperActivity.class)));

		rows.performItemClick(open, first, 0);
		Intent resume = shadowOf(history).peekNextStartedActivity();
		assertTrue(resume.getBooleanExtra("isWork", false));
		assertEquals(3, loadedQuestions(App.next(history, StudentPaperActivity.class)));
	}

	@Test
	public void aSubjectWithoutPracticeShowsTheHistorysEmptyView() throws Exception {
		MainActivity main = AreaEPaperTest.switchSubject(R.id.ll_menu_second); // no papers done in 财经法规
		HistoryListActivity history = openFromMenu(main, R.id.ll_history, HistoryListActivity.class);
		View empty = history.findViewById(R.id.ll_empty_content);
		Backend.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals("暂无内容", AreaEPaperTest.allText(empty).trim());
	}

	@Test
	public void anExpiredSessionSendsTheUserFromTheHistoryToLogin() throws Exception {
		MainActivity main = App.loginAs(App.STUDENT, App.STUDENT_PASSWORD);
		Backend.waitUntil(() -> main.findViewById(R.id.ll_class_exercise).getVisibility() == View.VISIBLE);
		server.stop();
		server = Backend.start(); // the restarted server knows no session
		HistoryListActivity history = openFromMenu(main, R.id.ll_history, HistoryListActivity.class);
		Backend.waitUntil(() -> shadowOf(history).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
		assertEquals(history.getString(R.string.session_invalid), ShadowToast.getTextOfLatestToast());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
