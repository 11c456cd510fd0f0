/*
 * Drives the teacher's class-exercise screens under Robolectric against a stub server: a class's
 * exercise list, creating and publishing an exercise, and its info screen with per-student and
 * per-question reports. Each test reaches a screen by clicking through the real activities and
 * takes each started screen with App.next. Before asserting, it waits on list counts, toasts or
 * the server's recorded call names, since the screens fill only after the clicks. The publish test
 * logs the teacher out and a student in on the same stub, so what one role creates is what the
 * other reads. Row, text and home-list helpers come from TeacherClassTest.
 */
package com.zaltevel.acc369;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.view.pulltorefresh.BasePullToRefreshListView;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.exam.ClassExerciseListActivity;
import com.zaltevel.accountant369.ui.paper.PaperActivity;
import com.zaltevel.accountant369.ui.paper.StudentPaperActivity;
import com.zaltevel.accountant369.ui.teacher.AnswersReportActivity;
import com.zaltevel.accountant369.ui.teacher.ClassStudentListActivity;
import com.zaltevel.accountant369.ui.teacher.TeacherClassExerciseListActivity;
import com.zaltevel.accountant369.ui.teacher.exercise.ClassExerciseInfoActivity;
import com.zaltevel.accountant369.ui.teacher.exercise.InputExerciseInfoActivity;
import com.zaltevel.accountant369.ui.teacher.exercise.SelectChapterListActivity;
import com.zaltevel.accountant369.ui.teacher.exercise.SelectDifficultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.server.StubServer;

import static com.zaltevel.acc369.TeacherClassTest.homeList;
import static com.zaltevel.acc369.TeacherClassTest.homeRow;
import static com.zaltevel.acc369.TeacherClassTest.row;
import static com.zaltevel.acc369.TeacherClassTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 59-61: a class's exercises: the list, creating and publishing one, its report. */
@RunWith(RobolectricTestRunner.class)
public class ClassExerciseTest {

	/**
	 * Started fresh for each test; tests read calls() to see which requests the app sent.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
	}

	@After
	public void tearDown() {
		// @After runs even when a test fails, so the server is stopped after every test.
		server.stop();
	}

	/** The teacher's home, then the exercise list of 会计一班 (jobs 7002 ended, 7001 running). */
	private TeacherClassExerciseListActivity exerciseList() throws Exception {
		// The first class on the home list holds two seeded exercises, hence the count of 2.
		return exerciseList(TeacherClassTest.teacherHome(), 2);
	}

	/**
	 * Opens the class in the first home row and returns its exercise list once it shows exactly
	 * count rows; count lets a caller wait for an exercise it has just published, 3 instead of 2.
	 */
	private TeacherClassExerciseListActivity exerciseList(MainActivity main, int count) throws Exception {
		ListView classes = homeList(main);
		// performItemClick takes the adapter position, so the header count is the position of the
		// first class row; the row id is passed as 0.
		classes.performItemClick(homeRow(main, 0), classes.getHeaderViewsCount(), 0);
		TeacherClassExerciseListActivity exercises = App.next(main, TeacherClassExerciseListActivity.class);
		ListView list = (ListView) exercises.findViewById(R.id.lv_list);
		// Waiting on the exact count, not just a non-empty list, makes sure a newly published
		// exercise is in the list before row 0 is read.
		Backend.waitUntil(() -> list.getAdapter().getCount() == count);
		return exercises;
	}

	@Test
	public void theClassExerciseListShowsThePublishedJobsNewestFirst() throws Exception {
		TeacherClassExerciseListActivity exercises = exerciseList();
		// The title bar shows the name of the class picked on the home screen.
		assertEquals("会计一班", text(exercises, R.id.tv_menu_title));
		ListView list = (ListView) exercises.findViewById(R.id.lv_list);
		assertEquals("会计要素课后练习", text(row(list, 0), R.id.tv_exercise_name));
		assertEquals("王芳", text(row(list, 0), R.id.tv_creator));
		assertEquals("会计基础", text(row(list, 0), R.id.tv_subject));
		assertEquals("第一章课堂练习", text(row(list, 1), R.id.tv_exercise_name));
	}

	@Test
	public void aPublishedExerciseIsDoneByTheStudentAndItsScoreShowsInTheTeachersReport() throws Exception {
		TeacherClassExerciseListActivity exercises = exerciseList();
		// btn_add opens the new-exercise form, with the subject taken from the class.
		exercises.findViewById(R.id.btn_add).performClick();
		InputExerciseInfoActivity input = App.next(exercises, InputExerciseInfoActivity.class);
		assertEquals("会计基础", text(input, R.id.tv_subject_name));
		((EditText) input.findViewById(R.id.et_exercise_name)).setText("总论小测");
		// tv_right moves on from the form to choosing chapters.
		input.findViewById(R.id.tv_right).performClick();
		SelectChapterListActivity chapters = App.next(input, SelectChapterListActivity.class);
		ExpandableListView chapterList = (ExpandableListView) chapters.findViewById(R.id.elv_list);
		row(chapterList, 0).findViewById(R.id.cb_select).performClick(); // 第一章 总论
		chapters.findViewById(R.id.tv_right).performClick();
		SelectDifficultActivity difficulty = App.next(chapters, SelectDifficultActivity.class);
		ListView types = (ListView) difficulty.findViewById(R.id.lv_list);
		// The totals come from question.total.list.get; waiting on that call keeps the assert from
		// reading the list before it is filled.
		Backend.waitUntil(() -> server.calls().contains("question.total.list.get"));
		assertEquals("共1题", text(row(types, 0), R.id.tv_total_num));
		// Confirming the difficulty creates the job on the server; the preview is opened only
		// after jobs.create has been sent.
		difficulty.findViewById(R.id.tv_right).performClick();
		Backend.waitUntil(() -> server.calls().contains("jobs.create"));
		// peekNextStartedActivity turns non-null once the preview has been started, so App.next is
		// not called too early.
		Backend.waitUntil(() -> shadowOf(difficulty).peekNextStartedActivity() != null);
		PaperActivity preview = App.next(difficulty, PaperActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the paper fills its pages 100 ms after opening
		assertEquals("预览", text(preview, R.id.tv_title));
		assertEquals("总论小测", text(preview, R.id.tv_paper_name));
		preview.findViewById(R.id.tv_left).performClick(); // 更换题目
		// Swapping questions sends jobs.paper.update; waiting on it keeps publishing from racing
		// the swap.
		Backend.waitUntil(() -> server.calls().contains("jobs.paper.update"));
		preview.findViewById(R.id.tv_right).performClick(); // 发布
		// The success toast is the sign that publishing finished before the roles change.
		Backend.waitUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));

		UserManager.getInstance(preview).clearUserData(); // the teacher logs out (as LogoutDialog does)
		// The student logs in on the same stub server, so the exercise just published shows up in
		// their list.
		MainActivity student = App.loginAs(App.STUDENT, App.STUDENT_PASSWORD);
		// The class exercise entry becomes visible only once the home page has loaded.
		Backend.waitUntil(() -> student.findViewById(R.id.ll_class_exercise).getVisibility() == View.VISIBLE);
		student.findViewById(R.id.ll_class_exercise).performClick();
		ClassExerciseListActivity jobs = App.next(student, ClassExerciseListActivity.class);
		ListView jobList = ((BasePullToRefreshListView) jobs.findViewById(R.id.pull_listview)).getRefreshableView();
		// Three jobs past the header rows: the two seeded ones and the new one.
		Backend.waitUntil(() -> jobList.getAdapter().getCount() == jobList.getHeaderViewsCount() + 3);
		assertEquals("总论小测", text(row(jobList, jobList.getHeaderViewsCount()), R.id.textView_title));
		jobList.performItemClick(row(jobList, jobList.getHeaderViewsCount()), jobList.getHeaderViewsCount(), 0);
		StudentPaperActivity paper = App.next(jobs, StudentPaperActivity.class);
		PaperTest.answerAllWithA(paper, 3); // 第一章's three questions
		paper.findViewById(R.id.btn_hw_edit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_answers_submit).performClick();
		// report waits for the dialog whose score field has text; the score is kept to compare
		// with the teacher's list.
		Dialog report = PaperTest.report(R.id.tv_job_score2);
		String score = PaperTest.text(report, R.id.tv_job_score2);
		assertTrue(report.findViewById(R.id.btn_answers_submit).hasOnClickListeners()); // 查看解析 was ticked: answers at once

		UserManager.getInstance(paper).clearUserData(); // the teacher, back in, reads the report
		// The new exercise makes three rows, so this time the wait is on 3.
		TeacherClassExerciseListActivity mine = exerciseList(TeacherClassTest.teacherHome(), 3);
		ListView published = (ListView) mine.findViewById(R.id.lv_list);
		published.performItemClick(row(published, 0), 0, 0);
		ClassExerciseInfoActivity info = App.next(mine, ClassExerciseInfoActivity.class);
		// 1/2 means one of the class's two students has done it.
		assertEquals("1/2", text(info, R.id.tv_complete_info));
		info.findViewById(R.id.tv_complete_info).performClick();
		ClassStudentListActivity scores = App.next(info, ClassStudentListActivity.class);
		ListView students = (ListView) scores.findViewById(R.id.lv_list);
		// A header row plus the two students.
		Backend.waitUntil(() -> students.getAdapter().getCount() == 3);
		assertEquals("李明", text(row(students, 1), R.id.tv_item_title));
		// The teacher's list adds .0分 to the student's score, so a score text of 80 would read
		// 80.0分.
		assertEquals(score + ".0分", text(row(students, 1), R.id.tv_item_edit));
	}

	@Test
	public void anExerciseNeedsStudentsInTheClassAndAnEndAfterThePublishTime() throws Exception {
		MainActivity main = TeacherClassTest.teacherHome();
		ListView classes = homeList(main);
		// The second class sits one position below the first after the headers.
		classes.performItemClick(homeRow(main, 1), classes.getHeaderViewsCount() + 1, 1); // 会计二班: no students yet
		TeacherClassExerciseListActivity empty = App.next(main, TeacherClassExerciseListActivity.class);
		empty.findViewById(R.id.btn_add).performClick();
		// With no students in the class, the add button is refused with this toast.
		assertEquals("该班级还没有学生，无法发布练习", ShadowToast.getTextOfLatestToast());

		// Back on the same home screen, the first class is opened the usual way.
		TeacherClassExerciseListActivity exercises = exerciseList(main, 2);
		exercises.findViewById(R.id.btn_add).performClick();
		InputExerciseInfoActivity input = App.next(exercises, InputExerciseInfoActivity.class);
		// Tapping the end-time field opens a date picker dialog.
		input.findViewById(R.id.et_end_time).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		DatePicker date = (DatePicker) picker.findViewById(R.id.dp_date);
		date.updateDate(date.getYear() - 1, date.getMonth(), date.getDayOfMonth()); // a year ago
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets anything posted by the OK button run before tv_right is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		input.findViewById(R.id.tv_right).performClick();
		// An end date a year before now falls before the publish time, so the form stops with this
		// toast.
		assertEquals("发布时间必须早于截止时间", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theReportShowsCompletionScoresAndPerQuestionRates() throws Exception {
		TeacherClassExerciseListActivity exercises = exerciseList();
		ListView list = (ListView) exercises.findViewById(R.id.lv_list);
		list.performItemClick(row(list, 0), 0, 0);
		ClassExerciseInfoActivity info = App.next(exercises, ClassExerciseInfoActivity.class);
		assertEquals("1/2", text(info, R.id.tv_complete_info));
		// The achievements text fills after loading; only once the average appears is the pass
		// rate read.
		Backend.waitUntil(() -> text(info, R.id.tv_achievements).contains("平均分 50.0"));
		// With 50.0 the only score, the average is 50.0, and a 0.0% pass rate means that score is
		// not a pass.
		assertTrue(text(info, R.id.tv_achievements).contains("及格率 0.0%"));

		info.findViewById(R.id.tv_complete_info).performClick();
		ClassStudentListActivity scores = App.next(info, ClassStudentListActivity.class);
		ListView students = (ListView) scores.findViewById(R.id.lv_list);
		Backend.waitUntil(() -> students.getAdapter().getCount() == 3); // header + 2 students
		assertEquals("50.0分", text(row(students, 1), R.id.tv_item_edit));
		// A student who has not handed in shows 未做 in place of a score.
		assertEquals("未做", text(row(students, 2), R.id.tv_item_edit));
		scores.findViewById(R.id.tv_sort_id).performClick(); // by student number
		// Sorting by student number moves this student to the first row below the header.
		assertEquals("李明", text(row(students, 1), R.id.tv_item_title));

		info.findViewById(R.id.tv_answers_report).performClick();
		AnswersReportActivity report = App.next(info, AnswersReportActivity.class);
		ExpandableListView questions = (ExpandableListView) report.findViewById(R.id.elv_answers_report);
		Backend.waitUntil(() -> questions.getExpandableListAdapter().getGroupCount() == 2);
		// Flat positions count the header, each group row and each expanded child alike, so both
		// groups are expanded before rows are read by position.
		questions.expandGroup(0);
		questions.expandGroup(1);
		assertEquals("100.0%", text(row(questions, 2), R.id.tv_rate)); // header, 多选题, 第1题
		assertEquals("0.0%", text(row(questions, 4), R.id.tv_rate));

		info.findViewById(R.id.tv_assign_type).performClick();
		// The paper is opened only after the click, so the wait is on the started activity rather
		// than calling App.next at once.
		Backend.waitUntil(() -> shadowOf(info).peekNextStartedActivity() != null);
		PaperActivity paper = App.next(info, PaperActivity.class);
		// The same 200 ms advance as in the publish test, for the delayed page fill.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("预览", text(paper, R.id.tv_title));
	}
}
