/*
 * Exercises StudentPaperActivity in each mode it is reached from: mock exams, free practice,
 * chapter practice and class exercises. Tests open a paper through the real screens, answer page
 * by page through the ViewPager, and hand in from the answer card. They then read the report
 * dialog and check scores, analysis text, menu effects and which requests the stub server saw. The
 * static helpers at the end open papers, answer with A, find the report or a page by its question
 * text, and gather text; ClassExerciseTest uses several of them. Pages are found by question text
 * because a ViewPager holds only a few pages as children.
 */
package com.zaltevel.acc369;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zaltevel.accountant369.framework.view.customview.CustomLinearLayout;
import com.zaltevel.accountant369.framework.view.pulltorefresh.BasePullToRefreshExpandableListView;
import com.zaltevel.accountant369.framework.view.pulltorefresh.BasePullToRefreshListView;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.exam.ChapterListActivity;
import com.zaltevel.accountant369.ui.exam.ClassExerciseListActivity;
import com.zaltevel.accountant369.ui.exam.ExamListActivity;
import com.zaltevel.accountant369.ui.paper.StudentPaperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16-23: papers and exercises (StudentPaperActivity). */
@RunWith(RobolectricTestRunner.class)
public class PaperTest {

	/**
	 * Texts of the mock exam's first and second questions, which page() uses to find their pages.
	 */
	private static final String Q1 = "会计的基本职能是（　）。", Q2 = "下列各项中，属于资产要素的有（　）。";

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aMockExamIsDoneHandedInAndScored() throws Exception {
		MainActivity main = App.loginAs(App.SECOND_STUDENT, App.STUDENT_PASSWORD);
		main.findViewById(R.id.tv_simulate_exam).performClick();
		ExamListActivity list = App.next(main, ExamListActivity.class);
		ListView rows = ((BasePullToRefreshListView) list.findViewById(R.id.pull_listview)).getRefreshableView();
		// Waits for at least one row past the headers.
		Backend.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
		// The row is built straight from the adapter so its text can be read.
		View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		assertTrue(allText(row), allText(row).contains("会计基础全真模考（一）"));
		assertTrue(allText(row), allText(row).contains("已有 1 人模考 ,平均分 60")); // the seed's hand-in is the other student's
		rows.performItemClick(row, rows.getHeaderViewsCount(), 0);
		StudentPaperActivity paper = App.next(list, StudentPaperActivity.class);
		// answers A to every question: 1, 3, 4, 5 are right, 2 (A,C) is wrong
		ViewPager pager = answerAllWithA(paper, 5);
		paper.findViewById(R.id.btn_hw_edit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_answers_submit).performClick();
		// report waits for the dialog whose right-count field has text.
		Dialog report = report(R.id.tv_job_dadui);
		assertEquals("答对   4/5", text(report, R.id.tv_job_dadui));
		// 4 right out of 5, scaled to 100, gives 80.
		assertEquals("80", text(report, R.id.tv_job_score2));

		// 查看解析: the analysis shows the right answer beside the user's
		report.findViewById(R.id.btn_answers_submit).performClick();
		pager.setCurrentItem(1);
		Backend.waitUntil(() -> true);
		// page() searches by text, since a child's index need not match its page index.
		View q2 = page(pager, Q2);
		assertEquals("正确答案：A,C", text(q2, R.id.tv_job_analysis_correct));
		assertEquals("你的答案: A", text(q2, R.id.tv_your_answer));
	}

	@Test
	public void handingInWithUnansweredQuestionsAsksFirst() throws Exception {
		StudentPaperActivity paper = openMockExam();
		answerWithA(paper, 2); // questions 3 to 5 stay unanswered
		paper.findViewById(R.id.btn_hw_edit).performClick();
		Dialog card = ShadowDialog.getLatestDialog();
		// Handing in with unanswered questions opens a confirm dialog over the answer card.
		card.findViewById(R.id.btn_answers_submit).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(allText(confirm.getWindow().getDecorView()).contains("还有题目没有作答，确定要交卷吗？"));
		confirm.findViewById(R.id.btn_cancel).performClick(); // 继续答题
		assertFalse(confirm.isShowing());
		// Continuing closes only the confirm and leaves the card open for more answers.
		assertTrue(card.isShowing());

		// Second try, this time handing in.
		card.findViewById(R.id.btn_answers_submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_handin).performClick(); // 交卷
		// Of the two answered, only question 1 is right, since question 2 needs A,C, so 1/5.
		assertEquals("答对   1/5", text(report(R.id.tv_job_dadui), R.id.tv_job_dadui));
	}

	@Test
	public void freePracticeGivesTheSubjectsQuestionsAndAnotherSetAfterHandIn() throws Exception {
		MainActivity main = App.loginAs(App.STUDENT, App.STUDENT_PASSWORD);
		// tv_free opens free practice.
		main.findViewById(R.id.tv_free).performClick();
		StudentPaperActivity paper = App.next(main, StudentPaperActivity.class);
		ViewPager pager = answerAllWithA(paper, 5);
		paper.findViewById(R.id.btn_hw_edit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_answers_submit).performClick();
		// In free practice the right count is shown in tv_job_score.
		Dialog report = report(R.id.tv_job_score);
		// The score is read only after proxy.exam.submit has been sent.
		Backend.waitUntil(() -> server.calls().contains("proxy.exam.submit"));
		assertEquals("4", text(report, R.id.tv_job_score));
		// The total sits in its own field, so 4 and 道 / 5道 together read as 4 of 5.
		assertEquals("道 / 5道", text(report, R.id.tv_job_score_all));

		// 再练15道: a new set is loaded in work mode
		report.findViewById(R.id.btn_right).performClick();
		// A load later than the submit shows a new set was fetched, not the first one shown again.
		Backend.waitUntil(() -> server.calls().lastIndexOf("proxy.free.exercises.load") > server.calls().indexOf("proxy.exam.submit"));
		// The stub's set holds five questions.
		assertEquals(5, pager.getAdapter().getCount());
	}

	@Test
	public void chapterPracticeListsSectionsWithProgressAndOpensOne() throws Exception {
		MainActivity main = switchSubject(R.id.ll_menu_second); // 财经法规与会计职业道德
		main.findViewById(R.id.tv_chapter_exercise).performClick();
		ChapterListActivity chapters = App.next(main, ChapterListActivity.class);
		ExpandableListView list = ((BasePullToRefreshExpandableListView) chapters.findViewById(R.id.elv_list)).getRefreshableView();
		// Two chapters.
		Backend.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2);
		// Group 1 starts with 0 of its 2 questions done.
		assertEquals("0道/2道", text(list.getExpandableListAdapter().getGroupView(1, false, null, list), R.id.textView_intro));
		list.expandGroup(1);
		// Child 0 of group 1 is its first section, built from the adapter.
		View section = list.getExpandableListAdapter().getChildView(1, 0, false, null, list);
		assertEquals("0道/2道", text(section, R.id.textView_intro));
		// performItemClick needs the flat position, derived from the packed position of group 1,
		// child 0.
		list.performItemClick(section, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
		StudentPaperActivity paper = App.next(chapters, StudentPaperActivity.class);
		answerAllWithA(paper, 2);
		paper.findViewById(R.id.btn_hw_edit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_answers_submit).performClick();
		// The submit is waited on before reopening, so the new list reads the updated progress.
		Backend.waitUntil(() -> server.calls().contains("proxy.exam.submit"));

		// Built anew from the same intent, so the progress is loaded again.
		ChapterListActivity again = Robolectric.buildActivity(ChapterListActivity.class, chapters.getIntent()).setup().get();
		ExpandableListView list2 = ((BasePullToRefreshExpandableListView) again.findViewById(R.id.elv_list)).getRefreshableView();
		Backend.waitUntil(() -> list2.getExpandableListAdapter().getGroupCount() == 2);
		// Both questions answered: 2道/2道.
		assertEquals("2道/2道", text(list2.getExpandableListAdapter().getGroupView(1, false, null, list2), R.id.textView_intro));
	}

	@Test
	public void anAnswerIsMarkedOnItsOwnPageOnly() throws Exception {
		StudentPaperActivity paper = openMockExam();
		// Only question 1 is answered.
		ViewPager pager = answerWithA(paper, 1);
		pager.setCurrentItem(1);
		Backend.waitUntil(() -> true);
		pager.setCurrentItem(0); // back: question 2's page is bound again
		Backend.waitUntil(() -> true);
		// Question 2's choice A has background colour 0, transparent, so the answer on page 1 did
		// not carry over to page 2.
		assertEquals(0, ((ColorDrawable) page(pager, Q2).findViewById(R.id.lt_choice_a).getBackground()).getColor());
	}

	@Test
	public void aQuestionIsCollectedFromTheMenuAndUncollectedAfterReopening() throws Exception {
		StudentPaperActivity paper = openMockExam();
		paper.findViewById(R.id.btn_hw_more).performClick();
		// The menu is a popup window, taken from Robolectric's application shadow.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.ll_collect_item).performClick();
		// The toast is checked only once collect.question.add has been sent.
		Backend.waitUntil(() -> server.calls().contains("collect.question.add"));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		// the paper reopened: question 1 comes back collected, so the same item uncollects it
		StudentPaperActivity again = Robolectric.buildActivity(StudentPaperActivity.class, paper.getIntent()).setup().get();
		ViewPager pager = (ViewPager) again.findViewById(R.id.vp_content);
		// Five questions mean the reopened paper has loaded.
		Backend.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
		again.findViewById(R.id.btn_hw_more).performClick();
		View menu2 = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu2.findViewById(R.id.main_myslipswitch).performClick(); // night: the label stays yellow
		assertEquals(again.getResources().getColor(R.color.yellow), ((TextView) menu2.findViewById(R.id.tv_collect)).getCurrentTextColor());
		menu2.findViewById(R.id.ll_collect_item).performClick();
		// The same item now sends a delete, which shows the collected state came back with the
		// paper.
		Backend.waitUntil(() -> server.calls().contains("collect.question.delete"));
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNoteIsWrittenInTheAnalysisAndThenEdited() throws Exception {
		StudentPaperActivity paper = openMockExam();
		ViewPager pager = answerAllWithA(paper, 5);
		paper.findViewById(R.id.btn_hw_edit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_answers_submit).performClick();
		// Opens the analysis from the report.
		report(R.id.tv_job_dadui).findViewById(R.id.btn_answers_submit).performClick();
		// The note is written on the analysis page of question 2.
		pager.setCurrentItem(1);
		Backend.waitUntil(() -> true);

		writeNote(pager, "预收账款是负债");
		Backend.waitUntil(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The first save adds a note.
		assertTrue(server.calls().contains("note.question.add"));
		assertEquals("我的笔记: 预收账款是负债", text(page(pager, Q2), R.id.tv_my_note));

		writeNote(pager, "预收账款属于负债要素");
		// The second save goes through note.question.update; the note line changes only after
		// that, so the wait is on its text.
		Backend.waitUntil(() -> "我的笔记: 预收账款属于负债要素".equals(text(page(pager, Q2), R.id.tv_my_note)));
		assertTrue(server.calls().contains("note.question.update"));
	}

	/** Taps 编辑笔记 under the analysis of the question shown, types the note and saves it. */
	private static void writeNote(ViewPager pager, String note) {
		// Always edits the page of question 2, which the pager must be holding.
		page(pager, Q2).findViewById(R.id.tv_edit_note).performClick();
		// The note editor is the newest dialog.
		Dialog editor = ShadowDialog.getLatestDialog();
		((EditText) editor.findViewById(R.id.et_content)).setText(note);
		// tv_right saves the note.
		editor.findViewById(R.id.tv_right).performClick();
	}

	@Test
	public void theMenuChangesTheFontSizeAndSwitchesDayAndNight() throws Exception {
		StudentPaperActivity paper = openMockExam();
		ViewPager pager = (ViewPager) paper.findViewById(R.id.vp_content);
		paper.findViewById(R.id.btn_hw_more).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// ll_font_l is the large font item.
		menu.findViewById(R.id.ll_font_l).performClick();
		Backend.waitUntil(() -> true);
		// Text size is in pixels, so the expected 28 sp is scaled by scaledDensity: at 2.0 that is
		// 56 px.
		float density = paper.getResources().getDisplayMetrics().scaledDensity;
		assertEquals(28 * density, ((TextView) page(pager, Q1).findViewById(R.id.tv_ex_title)).getTextSize(), 0.01);

		View content = paper.findViewById(R.id.rl_paper_content);
		int day = paper.getResources().getColor(R.color.bg_color_main_skin_day);
		int night = paper.getResources().getColor(R.color.bg_color_main_skin_night);
		assertEquals(day, ((ColorDrawable) content.getBackground()).getColor());
		// The first tap turns night mode on.
		menu.findViewById(R.id.main_myslipswitch).performClick();
		assertEquals(night, ((ColorDrawable) content.getBackground()).getColor());
		// The choice text is recoloured as well as the background.
		assertEquals(paper.getResources().getColor(R.color.text_color_main_night),
				((TextView) page(pager, Q1).findViewById(R.id.tv_choice_a)).getCurrentTextColor());
		// A second tap returns to day.
		menu.findViewById(R.id.main_myslipswitch).performClick();
		assertEquals(day, ((ColorDrawable) content.getBackground()).getColor());
	}

	@Test
	public void aClassExerciseIsHandedInAndItsAnswersWaitForTheEndTime() throws Exception {
		ClassExerciseListActivity list = openClassExercises();
		ListView rows = ((BasePullToRefreshListView) list.findViewById(R.id.pull_listview)).getRefreshableView();
		// first is the position of the first job row past the headers, so first + 1 is the second
		// job.
		int first = rows.getHeaderViewsCount();
		View row = rows.getAdapter().getView(first + 1, null, rows);
		assertEquals("第一章课堂练习", text(row, R.id.textView_title));
		assertEquals("结束：2030-12-31 23:59:59", text(row, R.id.textView_intro));
		// 做题 shows the job has not been done yet.
		assertEquals("做题", text(row, R.id.textview_start));
		rows.performItemClick(row, first + 1, 0);
		StudentPaperActivity paper = App.next(list, StudentPaperActivity.class);
		answerAllWithA(paper, 3);
		paper.findViewById(R.id.btn_hw_edit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_answers_submit).performClick();
		Dialog report = report(R.id.tv_job_dadui);
		// Handing in a class exercise sends job.submit.by.jobId, and the result is read with
		// proxy.job.result.get.
		assertTrue(server.calls().containsAll(Arrays.asList("job.submit.by.jobId", "proxy.job.result.get")));
		// Answering A to all three gets 2 right.
		assertEquals("答对   2/3", text(report, R.id.tv_job_dadui));
		assertFalse(report.findViewById(R.id.btn_answers_submit).hasOnClickListeners()); // answers come after the end time

		// Built anew from the same intent to reload the list.
		ClassExerciseListActivity again = Robolectric.buildActivity(ClassExerciseListActivity.class, list.getIntent()).setup().get();
		ListView rows2 = ((BasePullToRefreshListView) again.findViewById(R.id.pull_listview)).getRefreshableView();
		Backend.waitUntil(() -> rows2.getAdapter().getCount() == first + 2);
		// The job just done now offers 查看 in place of 做题.
		assertEquals("查看", text(rows2.getAdapter().getView(first + 1, null, rows2), R.id.textview_start));
	}

	@Test
	public void unansweredQuestionsStayHollowOnTheCardWhileTheAnswersWait() throws Exception {
		ClassExerciseListActivity list = openClassExercises();
		ListView rows = ((BasePullToRefreshListView) list.findViewById(R.id.pull_listview)).getRefreshableView();
		rows.performItemClick(null, rows.getHeaderViewsCount() + 1, 0); // 第一章课堂练习, answers in 2030
		StudentPaperActivity paper = App.next(list, StudentPaperActivity.class);
		ViewPager pager = (ViewPager) paper.findViewById(R.id.vp_content);
		// Waits for the three questions before answering.
		Backend.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
		// Only question 1 is answered.
		answerWithA(paper, 1);
		paper.findViewById(R.id.btn_hw_edit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_answers_submit).performClick();
		// With questions left, the confirm dialog appears and 交卷 hands in.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_handin).performClick();
		// The report dialog's decor view is the tree that cardButton searches.
		View card = report(R.id.tv_job_dadui).getWindow().getDecorView();
		int white = paper.getResources().getColor(R.color.white), hollow = paper.getResources().getColor(R.color.text_color_green);
		// The answered question's button has white text, while unanswered ones keep the green text
		// of a hollow button.
		assertEquals(white, cardButton(card, 0).getCurrentTextColor());
		assertEquals(hollow, cardButton(card, 1).getCurrentTextColor());
		assertEquals(hollow, cardButton(card, 2).getCurrentTextColor());
	}

	/** The answer card's button of the question at this position. */
	private static TextView cardButton(View v, int position) {
		// Matches a btn_answer_label view whose tag under that same id equals the position as an
		// Integer; a tag of any other type never matches.
		if (v.getId() == R.id.btn_answer_label && Integer.valueOf(position).equals(v.getTag(R.id.btn_answer_label))) {
			return (TextView) v;
		}
		// Depth-first over the children; the loop test also ends at once for a plain View, which
		// has no children.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView found = cardButton(((ViewGroup) v).getChildAt(i), position);
			if (found != null) {
				return found;
			}
		}
		// null when no button in this subtree has that position.
		return null;
	}

	@Test
	public void aCaseQuestionKeepsItsWholeText() throws Exception {
		StudentPaperActivity paper = openMockExam(switchSubject(R.id.ll_menu_third), 4); // 会计电算化
		ViewPager pager = (ViewPager) paper.findViewById(R.id.vp_content);
		// The fourth page is the case question.
		pager.setCurrentItem(3);
		Backend.waitUntil(() -> true);
		// given with a base URL: as a data: URL the page would end at the style's '#'
		boolean whole = false;
		// Any pager child may hold that page, so every child is checked.
		for (int i = 0; i < pager.getChildCount(); i++) {
			WebView web = (WebView) pager.getChildAt(i).findViewById(R.id.ex_webView);
			// getLastLoadDataWithBaseURL is null for a WebView never loaded that way.
			whole |= shadowOf(web).getLastLoadDataWithBaseURL() != null
					&& shadowOf(web).getLastLoadDataWithBaseURL().data.contains("企业以银行存款5000元提取现金");
		}
		assertTrue(whole);
	}

	@Test
	public void aClassExercisePastItsEndTimeCannotBeHandedIn() throws Exception {
		ClassExerciseListActivity list = openClassExercises();
		ListView rows = ((BasePullToRefreshListView) list.findViewById(R.id.pull_listview)).getRefreshableView();
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0); // 会计要素课后练习, ended 2015-03-20
		StudentPaperActivity paper = App.next(list, StudentPaperActivity.class);
		answerAllWithA(paper, 2);
		paper.findViewById(R.id.btn_hw_edit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_answers_submit).performClick();
		// The failed hand-in closes the paper.
		Backend.waitUntil(() -> paper.isFinishing());
		assertEquals(paper.getString(R.string.job_submit_error), ShadowToast.getTextOfLatestToast());
		// No result is read after a failed hand-in.
		assertFalse(server.calls().contains("proxy.job.result.get"));
	}

	@Test
	public void anEntryRowTakesItsSubjectFromTheChartOfAccounts() throws Exception {
		StudentPaperActivity paper = openMockExam(switchSubject(R.id.ll_menu_third), 4); // 会计电算化
		ViewPager pager = (ViewPager) paper.findViewById(R.id.vp_content);
		pager.setCurrentItem(3); // the entry question
		Backend.waitUntil(() -> true);
		// btn_show_more opens the dialog with the entry rows.
		paper.findViewById(R.id.btn_show_more).performClick();
		Dialog parts = ShadowDialog.getLatestDialog();
		TextView subject = (TextView) parts.findViewById(R.id.tv_acc_subject);
		// An empty row shows 选择科目.
		assertEquals("选择科目", subject.getText().toString());
		parts.findViewById(R.id.lt_item_acc_subject).performClick();

		Dialog chart = ShadowDialog.getLatestDialog();
		ListView accounts = (ListView) chart.findViewById(R.id.lv_acc_subject);
		// Three top-level account categories.
		assertEquals(3, accounts.getAdapter().getCount());
		accounts.performItemClick(accounts.getAdapter().getView(0, null, accounts), 0, 0); // 资产类
		// Tapping a category shows its name in the title and lists its accounts in the same
		// ListView.
		assertEquals("资产类", text(chart, R.id.tvSubjectName));
		chart.findViewById(R.id.btn_close).performClick();
		// Closing with only a category picked is refused with this toast.
		assertEquals("请选择一个类型", ShadowToast.getTextOfLatestToast());
		// After the category tap, row 0 of the same list is its first account.
		assertEquals("1001 库存现金", text(accounts.getAdapter().getView(0, null, accounts), R.id.tv_Infor_title));
		accounts.performItemClick(accounts.getAdapter().getView(0, null, accounts), 0, 0);
		chart.findViewById(R.id.btn_close).performClick();
		assertFalse(chart.isShowing());
		// Picking the account lets close succeed and fills the row's subject.
		assertEquals("1001 库存现金", subject.getText().toString());
	}

	@Test
	public void anEntryQuestionCountsRightOnlyWithEveryRowRight() throws Exception {
		StudentPaperActivity paper = openMockExam(switchSubject(R.id.ll_menu_third), 4);
		ViewPager pager = answerWithA(paper, 3); // 3 of the 4: the multiple choice (A,B,C) is wrong
		pager.setCurrentItem(3);
		Backend.waitUntil(() -> true);
		paper.findViewById(R.id.btn_show_more).performClick();
		Dialog parts = ShadowDialog.getLatestDialog();
		// Climbs from the subject item up to the CustomLinearLayout that holds the entry rows.
		ViewGroup rows = (ViewGroup) ((View) parts.findViewById(R.id.lt_item_acc_subject).getParent()).getParent();
		while (!(rows instanceof CustomLinearLayout)) {
			rows = (ViewGroup) rows.getParent();
		}
		fillEntryRow(rows.getChildAt(0), 0, 0, "5000"); // 借 1001 库存现金 5000
		fillEntryRow(rows.getChildAt(1), 0, 1, "5000"); // 1002 银行存款 5000, then 贷
		((RadioButton) rows.getChildAt(1).findViewById(R.id.radioLoan)).setChecked(true);
		// Like the answer taps, the entry is given a little time before the dialog is closed.
		Thread.sleep(5);
		parts.findViewById(R.id.btn_ex_show_more).performClick();

		paper.findViewById(R.id.btn_hw_edit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_answers_submit).performClick();
		// Two of the three choice answers plus the fully right entry give 3/4.
		assertEquals("答对   3/4", text(report(R.id.tv_job_dadui), R.id.tv_job_dadui));
	}

	/** Picks the chart of accounts' leaf (group, leaf) for an entry row and types its amount. */
	private static void fillEntryRow(View row, int group, int leaf, String amount) {
		row.findViewById(R.id.lt_item_acc_subject).performClick();
		Dialog chart = ShadowDialog.getLatestDialog();
		ListView accounts = (ListView) chart.findViewById(R.id.lv_acc_subject);
		// The first click opens the group; the second picks the leaf by its index in the list the
		// group now shows.
		accounts.performItemClick(accounts.getAdapter().getView(group, null, accounts), group, 0);
		accounts.performItemClick(accounts.getAdapter().getView(leaf, null, accounts), leaf, 0);
		chart.findViewById(R.id.btn_close).performClick();
		((EditText) row.findViewById(R.id.et_subjectValue)).setText(amount);
	}

	/** Logs in and picks another subject in the side menu, once the home page has loaded. */
	static MainActivity switchSubject(int menuItem) throws Exception {
		MainActivity main = App.loginAs(App.STUDENT, App.STUDENT_PASSWORD);
		// tv_class_exercise turning visible marks the home page as loaded.
		Backend.waitUntil(() -> main.findViewById(R.id.tv_class_exercise).getVisibility() == View.VISIBLE);
		main.getSlidingMenu().toggle();
		Backend.waitUntil(() -> main.findViewById(menuItem).isShown());
		main.findViewById(menuItem).performClick();
		// The menu closing shows the subject switch was taken.
		Backend.waitUntil(() -> !main.findViewById(menuItem).isShown());
		return main;
	}

	private static ClassExerciseListActivity openClassExercises() throws Exception {
		MainActivity main = App.loginAs(App.STUDENT, App.STUDENT_PASSWORD);
		main.findViewById(R.id.ll_class_exercise).performClick();
		ClassExerciseListActivity list = App.next(main, ClassExerciseListActivity.class);
		ListView rows = ((BasePullToRefreshListView) list.findViewById(R.id.pull_listview)).getRefreshableView();
		// Two class jobs past the headers.
		Backend.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == rows.getHeaderViewsCount() + 2);
		return list;
	}

	private static StudentPaperActivity openMockExam() throws Exception {
		// The default subject's first mock paper holds five questions.
		return openMockExam(App.loginAs(App.STUDENT, App.STUDENT_PASSWORD), 5);
	}

	/** Home → 全真模考 → the first paper, loaded with its n questions. */
	static StudentPaperActivity openMockExam(MainActivity main, int n) throws Exception {
		main.findViewById(R.id.tv_simulate_exam).performClick();
		ExamListActivity list = App.next(main, ExamListActivity.class);
		ListView rows = ((BasePullToRefreshListView) list.findViewById(R.id.pull_listview)).getRefreshableView();
		Backend.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
		// A null view is enough here; the position picks the first paper.
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		StudentPaperActivity paper = App.next(list, StudentPaperActivity.class);
		ViewPager pager = (ViewPager) paper.findViewById(R.id.vp_content);
		// Returns only once n questions are loaded, so callers can rely on the pages.
		Backend.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == n);
		return paper;
	}

	/** Waits for the paper's n questions and answers A to each, page by page. */
	static ViewPager answerAllWithA(StudentPaperActivity paper, int n) throws Exception {
		ViewPager pager = (ViewPager) paper.findViewById(R.id.vp_content);
		Backend.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == n);
		return answerWithA(paper, n);
	}

	/** Answers A to the paper's first n questions, page by page. */
	static ViewPager answerWithA(StudentPaperActivity paper, int n) throws Exception {
		ViewPager pager = (ViewPager) paper.findViewById(R.id.vp_content);
		for (int i = 0; i < n; i++) {
			pager.setCurrentItem(i);
			Backend.waitUntil(() -> true);
			Thread.sleep(5); // the app sends only answers that took some time
			paper.findViewById(R.id.btn_choice_a).performClick();
			// The second pause spaces this answer from the next page change.
			Thread.sleep(5);
		}
		return pager;
	}

	/** Waits for the shown answer report: the open dialog whose text view id is filled in. */
	static Dialog report(int id) throws Exception {
		// A one-slot array, so the lambda can set the result.
		Dialog[] found = new Dialog[1];
		Backend.waitUntil(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// When several dialogs match, the one visited last is kept.
				if (d.isShowing() && d.findViewById(id) != null && text(d, id).length() > 0) {
					found[0] = d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The pager's page that shows the question with this text. */
	static View page(ViewPager pager, String question) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Only pages the pager currently holds as children are searched.
			if (question.equals(text(pager.getChildAt(i), R.id.tv_ex_title))) {
				return pager.getChildAt(i);
			}
		}
		// Fails the test with the question text when no held page shows it.
		throw new AssertionError("no page shows " + question);
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Joins the text of every TextView in the tree, each child's text followed by a space, so a
	 * row holding A and B gives "A B "; a leaf that is not a TextView adds nothing.
	 */
	static String allText(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(allText(((ViewGroup) v).getChildAt(i))).append(' ');
			}
		}
		return b.toString();
	}
}
