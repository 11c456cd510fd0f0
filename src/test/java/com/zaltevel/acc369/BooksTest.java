/*
 * Tests the student's book screens opened from the home page's top-right menu: wrong questions,
 * collection, notebook, practice history and the daily ranking. Most tests first make data through
 * the app, answering, collecting or noting a question of the mock exam with PaperTest's helpers,
 * then open the book, wait for its list to load and check its rows, counts and the intent each row
 * starts. Each test gets a new server from Backend.start, so the seed is back to its start and no
 * earlier test's answers remain.
 */
package com.zaltevel.acc369;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltevel.accountant369.framework.view.pulltorefresh.BasePullToRefreshListView;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.login.LoginActivity;
import com.zaltevel.accountant369.ui.paper.StudentPaperActivity;
import com.zaltevel.accountant369.ui.square.RankingActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 25-28 and 30: the wrong-question book, the collection, the notebook, the practice history
 * and the ranking, from the home page's top-right menu. Each book test first answers wrong, collects or notes a
 * question of 会计基础全真模考（一） in the app. The seed also gives the student wrong questions
 * 1 and 2, collected questions 3 (subject 1) and 6 (subject 2), a note on question 1 and a handed-in
 * card of paper 1001.
 */
@RunWith(RobolectricTestRunner.class)
public class BooksTest {

	/**
	 * Question texts used to find a page by its content rather than by its position: the second
	 * and the fourth question of the mock exam.
	 */
	private static final String Q2 = "下列各项中，属于资产要素的有（　）。", Q4 = "“库存现金”科目属于（　）类科目。";

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Backend.start drops the app's user and data singletons and starts a server with fresh
		// seed data for every test.
		server = Backend.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Home → top-right menu → the entry `item`; returns the screen it opened. */
	private static <T extends Activity> T openFromMenu(int item, Class<T> screen) throws Exception {
		// Logs in as the seeded student first, for tests that need nothing else before opening the
		// menu.
		return openFromMenu(App.loginAs(App.STUDENT, App.STUDENT_PASSWORD), item, screen);
	}

	private static <T extends Activity> T openFromMenu(MainActivity main, int item, Class<T> screen) {
		main.findViewById(R.id.ibtn_right).performClick();
		// The menu is a PopupWindow, so it is found as the latest popup shown through the
		// application's shadow, not among the activity's views.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(item).performClick();
		// Tapping an entry also dismisses the menu.
		assertFalse(menu.isShowing());
		return App.next(main, screen);
	}

	private static ExpandableListAdapter loadedBook(Activity book) throws Exception {
		ExpandableListView list = (ExpandableListView) book.findViewById(R.id.elv_list);
		// The book fills its adapter when the server's reply arrives, so the wait ends at the
		// first group; a book that stays empty ends in the 30 s timeout.
		Backend.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0);
		return list.getExpandableListAdapter();
	}

	private static View group(Activity book, int position) {
		ExpandableListView list = (ExpandableListView) book.findViewById(R.id.elv_list);
		// Group views are built straight from the adapter, so their texts can be checked without
		// layout or scrolling.
		return list.getExpandableListAdapter().getGroupView(position, false, null, list);
	}

	/** Taps the choice on the paper's page i, the way PaperTest answers. */
	private static void answer(StudentPaperActivity paper, int i, int choice) throws Exception {
		((ViewPager) paper.findViewById(R.id.vp_content)).setCurrentItem(i);
		Backend.waitUntil(() -> true);
		Thread.sleep(5); // the app sends only answers that took some time
		paper.findViewById(choice).performClick();
		Thread.sleep(5);
	}

	/** 交卷 from the answer card, past the unanswered questions' question; returns the report. */
	private static Dialog handIn(StudentPaperActivity paper) throws Exception {
		paper.findViewById(R.id.btn_hw_edit).performClick();
		// The answer card's submit asks to hand in, the next dialog about unanswered questions is
		// confirmed with its hand-in button, and the report dialog is the one holding the
		// correct-answers line.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_answers_submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_handin).performClick();
		return PaperTest.report(R.id.tv_job_dadui);
	}

	private static int loadedQuestions(StudentPaperActivity paper) throws Exception {
		ViewPager pager = (ViewPager) paper.findViewById(R.id.vp_content);
		// Waits for both an adapter and a non-empty count, so a count of 0 is never read as the
		// result.
		Backend.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
		return pager.getAdapter().getCount();
	}

	@Test
	public void aQuestionAnsweredWrongIsFoundInTheWrongBookForReviewAndRedo() throws Exception {
		MainActivity main = App.loginAs(App.STUDENT, App.STUDENT_PASSWORD);
		StudentPaperActivity paper = PaperTest.openMockExam(main, 5);
		answer(paper, 3, R.id.btn_choice_b); // 库存现金 is 资产 (A): B is wrong
		// With one wrong answer and four left blank, the report counts 0 correct out of 5.
		assertEquals("答对   0/5", PaperTest.text(handIn(paper), R.id.tv_job_dadui));

		WrongBookActivity book = openFromMenu(main, R.id.ll_wrong, WrongBookActivity.class);
		ExpandableListAdapter adapter = loadedBook(book);
		assertEquals(2, adapter.getGroupCount()); // the seed's 第一章 and now 第二章
		// Group 1 is the new chapter, whose 1 question is the one just answered wrong.
		View chapter = group(book, 1);
		assertEquals("第二章 会计科目与账户", text(chapter, R.id.tv_title).trim());
		assertEquals("1题", text(chapter, R.id.tv_num));
		assertEquals("查看", text(chapter, R.id.tv_more_info));

		chapter.findViewById(R.id.tv_more_info).performClick();
		Intent review = shadowOf(book).peekNextStartedActivity();
		// paperType 2 with isShowAnalysis opens the chapter's wrong questions for review, where
		// the chosen answer B is shown.
		assertEquals(2, review.getIntExtra("paperType", 0));
		assertTrue(review.getBooleanExtra("isShowAnalysis", false));
		StudentPaperActivity wrong = App.next(book, StudentPaperActivity.class);
		assertEquals(1, loadedQuestions(wrong));
		assertEquals("你的答案: B", text(PaperTest.page((ViewPager) wrong.findViewById(R.id.vp_content), Q4), R.id.tv_your_answer));

		book.findViewById(R.id.tv_exercise).performClick(); // 做题: the section is opened to redo
		ExpandableListView list = (ExpandableListView) book.findViewById(R.id.elv_list);
		// Child 0 of group 1 is the chapter's section, now labelled for redoing.
		View section = adapter.getChildView(1, 0, true, null, list);
		assertEquals("会计科目", text(section, R.id.tv_title).trim());
		assertEquals("做题", text(section, R.id.tv_more_info));
		section.findViewById(R.id.ll_item).performClick();
		Intent redo = shadowOf(book).peekNextStartedActivity();
		assertTrue(redo.getBooleanExtra("isWork", false));
		// The section id tells the redo paper which section to load, here holding the single wrong
		// question.
		assertEquals(1201, redo.getIntExtra("sectionId", 0));
		StudentPaperActivity again = App.next(book, StudentPaperActivity.class);
		assertEquals(1, loadedQuestions(again));
		PaperTest.page((ViewPager) again.findViewById(R.id.vp_content), Q4);
	}

	@Test
	public void aQuestionDeletedWhileReviewingLeavesTheWrongBook() throws Exception {
		WrongBookActivity book = openFromMenu(R.id.ll_wrong, WrongBookActivity.class);
		loadedBook(book);
		group(book, 0).findViewById(R.id.tv_more_info).performClick();
		Intent review = shadowOf(book).peekNextStartedActivity();
		StudentPaperActivity paper = App.next(book, StudentPaperActivity.class);
		// The seed's first chapter holds its two wrong questions, so the review paper has 2 pages.
		assertEquals(2, loadedQuestions(paper));
		paper.findViewById(R.id.btn_hw_more).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.ll_delete_item).performClick();
		ViewPager pager = (ViewPager) paper.findViewById(R.id.vp_content);
		// Deleting from the more menu takes the question out once the server confirms, leaving 1
		// page.
		Backend.waitUntil(() -> pager.getAdapter().getCount() == 1);

		shadowOf(book).receiveResult(review, Activity.RESULT_OK, null); // back from the paper: the book reloads
		// After the reload the seed's chapter counts one question.
		Backend.waitUntil(() -> "1题".equals(text(group(book, 0), R.id.tv_num)));
	}

	@Test
	public void aQuestionCollectedInAPaperIsFoundInTheCollectionAndClearAllEmptiesIt() throws Exception {
		MainActivity main = App.loginAs(App.STUDENT, App.STUDENT_PASSWORD);
		StudentPaperActivity paper = PaperTest.openMockExam(main, 5);
		((ViewPager) paper.findViewById(R.id.vp_content)).setCurrentItem(3);
		Backend.waitUntil(() -> true);
		paper.findViewById(R.id.btn_hw_more).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.ll_collect_item).performClick();
		Backend.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		CollectBookActivity book = openFromMenu(main, R.id.ll_collection, CollectBookActivity.class);
		ExpandableListAdapter adapter = loadedBook(book);
		assertEquals(2, adapter.getGroupCount()); // the seed's question 3 and question 4; question 6 is of subject 2
		assertEquals("第二章 会计科目与账户", text(group(book, 1), R.id.tv_title).trim());
		assertEquals("1题", text(group(book, 1), R.id.tv_num));
		group(book, 1).findViewById(R.id.tv_more_info).performClick();
		// paperType 3 opens the chapter's collected questions.
		assertEquals(3, shadowOf(book).peekNextStartedActivity().getIntExtra("paperType", 0));
		StudentPaperActivity collected = App.next(book, StudentPaperActivity.class);
		assertEquals(1, loadedQuestions(collected));
		PaperTest.page((ViewPager) collected.findViewById(R.id.vp_content), Q4);

		book.findViewById(R.id.img_menu_top_right_button).performClick();
		PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		more.getContentView().findViewById(R.id.lt_collect_clear).performClick();
		Backend.waitUntil(() -> "成功清除题目信息".equals(ShadowToast.getTextOfLatestToast()));
		// Clearing empties the same adapter instance, which is why the reference taken before
		// reads 0 groups.
		assertEquals(0, adapter.getGroupCount());

		Backend.Recorder reply = new Backend.Recorder();
		// A direct CollectApi call with a Recorder confirms the server's list is empty as well,
		// not just the screen; the reply arrives as a doSuccess message whose obj is the parsed
		// home page.
		CollectApi.getInstance().loadHomePage(book, reply);
		Backend.waitUntil(() -> reply.last(R.id.doSuccess) != null);
		assertTrue(((ErrorHomepageInfo) reply.last(R.id.doSuccess).obj).result.list.isEmpty());
	}

	@Test
	public void clearAllRefusedForAnExpiredSessionKeepsTheCollection() throws Exception {
		CollectBookActivity book = openFromMenu(R.id.ll_collection, CollectBookActivity.class);
		ExpandableListAdapter adapter = loadedBook(book);
		UserManager.getInstance(book).setToken("expired"); // the session has lapsed on the server
		book.findViewById(R.id.img_menu_top_right_button).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lt_collect_clear).performClick();
		Backend.waitUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		// The refused request leaves the list as loaded, still one group.
		assertEquals(1, adapter.getGroupCount()); // the seed's question 3 is still shown
	}

	@Test
	public void aNoteWrittenInAPaperIsFoundInTheNotebookReadOnly() throws Exception {
		MainActivity main = App.loginAs(App.STUDENT, App.STUDENT_PASSWORD);
		StudentPaperActivity paper = PaperTest.openMockExam(main, 5);
		answer(paper, 1, R.id.btn_choice_a);
		handIn(paper).findViewById(R.id.btn_answers_submit).performClick(); // 查看解析
		ViewPager pager = (ViewPager) paper.findViewById(R.id.vp_content);
		// After handing in, page 1 holds the second question, whose note editor opens from the
		// page.
		pager.setCurrentItem(1);
		Backend.waitUntil(() -> true);
		PaperTest.page(pager, Q2).findViewById(R.id.tv_edit_note).performClick();
		Dialog editor = ShadowDialog.getLatestDialog();
		((EditText) editor.findViewById(R.id.et_content)).setText("预收账款是负债");
		// The right button saves the note; the wait ends at the save toast.
		editor.findViewById(R.id.tv_right).performClick();
		Backend.waitUntil(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));

		NoteBookActivity book = openFromMenu(main, R.id.ll_notebook, NoteBookActivity.class);
		ExpandableListAdapter adapter = loadedBook(book);
		assertEquals(2, adapter.getChildrenCount(0)); // the seed's note on question 1 and this one
		assertEquals("笔记", text(book.getWindow().getDecorView(), R.id.tv_menu_title));
		assertEquals("会计要素", text(adapter.getChildView(0, 1, true, null, (ExpandableListView) book.findViewById(R.id.elv_list)), R.id.tv_title).trim());
		group(book, 0).findViewById(R.id.tv_more_info).performClick();
		Intent open = shadowOf(book).peekNextStartedActivity();
		// paperType 7 with isWork false opens the notes read-only.
		assertEquals(7, open.getIntExtra("paperType", 0));
		assertFalse(open.getBooleanExtra("isWork", true));
		StudentPaperActivity noted = App.next(book, StudentPaperActivity.class);
		assertEquals(2, loadedQuestions(noted));
		ViewPager notes = (ViewPager) noted.findViewById(R.id.vp_content);
		notes.setCurrentItem(1);
		Backend.waitUntil(() -> true);
		// The saved text shows on the question's page in the notebook's paper.
		assertEquals("我的笔记: 预收账款是负债", text(PaperTest.page(notes, Q2), R.id.tv_my_note));
	}

	@Test
	public void theHistoryListsPastPapersToReviewOrContinue() throws Exception {
		MainActivity main = App.loginAs(App.STUDENT, App.STUDENT_PASSWORD);
		PaperTest.openMockExam(main, 5); // begun, not handed in
		HistoryListActivity history = openFromMenu(main, R.id.ll_history, HistoryListActivity.class);
		ListView rows = ((BasePullToRefreshListView) history.findViewById(R.id.pull_listview)).getRefreshableView();
		// The count leaves out the pull-to-refresh list's header and footer rows; the 2 data rows
		// are the paper just begun and the seed's handed-in card.
		Backend.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2);
		// The first data row's index comes after any header rows.
		int first = rows.getHeaderViewsCount();
		View open = rows.getAdapter().getView(first, null, rows);
		// The begun paper is listed first and the handed-in one second, which has a finish time.
		View done = rows.getAdapter().getView(first + 1, null, rows);
		assertEquals("会计基础全真模考（一）", text(open, R.id.exam_item_title));
		assertEquals("会计基础全真模考（一）", text(done, R.id.exam_item_title));
		assertTrue(text(done, R.id.exam_item_time).startsWith("完成时间："));

		// A finished paper opens for review with analysis; the unfinished one opens to continue
		// with isWork, and both load all 5 questions.
		rows.performItemClick(done, first + 1, 0);
		Intent review = shadowOf(history).peekNextStartedActivity();
		assertTrue(review.getBooleanExtra("isShowAnalysis", false));
		assertEquals(5, loadedQuestions(App.next(history, StudentPaperActivity.class)));

		rows.performItemClick(open, first, 0);
		Intent resume = shadowOf(history).peekNextStartedActivity();
		assertTrue(resume.getBooleanExtra("isWork", false));
		assertEquals(5, loadedQuestions(App.next(history, StudentPaperActivity.class)));
	}

	@Test
	public void aSubjectWithoutPracticeShowsTheHistorysEmptyView() throws Exception {
		MainActivity main = PaperTest.switchSubject(R.id.ll_menu_second); // no papers done in 财经法规
		HistoryListActivity history = openFromMenu(main, R.id.ll_history, HistoryListActivity.class);
		View empty = history.findViewById(R.id.ll_empty_content);
		Backend.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
		// allText gathers every text under the empty view.
		assertEquals("暂无内容", PaperTest.allText(empty).trim());
	}

	@Test
	public void anExpiredSessionSendsTheUserFromTheHistoryToLogin() throws Exception {
		MainActivity main = App.loginAs(App.STUDENT, App.STUDENT_PASSWORD);
		// The class-exercise entry showing marks that the main screen's own loading is done before
		// the server is replaced.
		Backend.waitUntil(() -> main.findViewById(R.id.ll_class_exercise).getVisibility() == View.VISIBLE);
		server.stop();
		server = Backend.start(); // the restarted server knows no session
		HistoryListActivity history = openFromMenu(main, R.id.ll_history, HistoryListActivity.class);
		// The history's request fails because the new server knows no session, and the app then
		// starts the login screen with the session-invalid toast.
		Backend.waitUntil(() -> shadowOf(history).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
		assertEquals(history.getString(R.string.session_invalid), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theRankingListsTodaysAnswersMostFirstWithTheStudentsOwnPlace() throws Exception {
		MainActivity other = App.loginAs(App.SECOND_STUDENT, App.STUDENT_PASSWORD); // 小华 answers three today
		StudentPaperActivity paper = PaperTest.openMockExam(other, 5);
		PaperTest.answerWithA(paper, 3);
		handIn(paper).dismiss();
		UserManager.getInstance(paper).clearUserData(); // 小华 logs out (as LogoutDialog does)

		MainActivity main = App.loginAs(App.STUDENT, App.STUDENT_PASSWORD); // 小会计 answers one
		paper = PaperTest.openMockExam(main, 5);
		answer(paper, 3, R.id.btn_choice_a);
		handIn(paper);

		RankingActivity ranking = openFromMenu(main, R.id.ll_rank, RankingActivity.class);
		ListView list = (ListView) ranking.findViewById(R.id.lv_rank);
		View head = ranking.getWindow().getDecorView();
		// Waits for two data rows after the headers and for the header's own place to read 2.
		Backend.waitUntil(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 2
				&& "2".equals(text(head, R.id.tv_ranking)));
		View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		View second = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		// Rows come most answers first: the second student with 3, then the logged-in student with
		// 1.
		assertEquals("1 小华 3题", text(first, R.id.tv_rank_no) + " " + text(first, R.id.tv_rank_name) + " " + text(first, R.id.tv_rank_num));
		assertEquals("2 小会计 1题", text(second, R.id.tv_rank_no) + " " + text(second, R.id.tv_rank_name) + " " + text(second, R.id.tv_rank_num));
		// The header shows the logged-in student's own answers today, 1.
		assertEquals("今日答题 1", text(head, R.id.tv_num_title) + " " + text(head, R.id.tv_num));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
