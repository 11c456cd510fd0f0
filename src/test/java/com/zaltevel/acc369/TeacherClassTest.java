/*
 * Drives the teacher's screens under Robolectric: the home list of classes and the organisation
 * menu that switches it, joining a school class, creating a class with an invite code, the class
 * info screen and renaming a student. Every test starts from teacherHome(), which logs in as the
 * teacher and waits for the default organisation's two classes. Screens are then reached by
 * tapping and taking the opened activity with App.next. Results that Robolectric does not route
 * between activities are handed back with receiveResult, and asynchronous answers are awaited on
 * toasts, row counts or the server's log of called methods.
 */
package com.zaltevel.acc369;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltevel.accountant369.framework.view.pulltorefresh.BasePullToRefreshListView;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.teacher.ClassInfoActivity;
import com.zaltevel.accountant369.ui.teacher.ClassListActivity;
import com.zaltevel.accountant369.ui.teacher.ClassSelectSubjectActivity;
import com.zaltevel.accountant369.ui.teacher.ClassStudentListActivity;
import com.zaltevel.accountant369.ui.teacher.InputClassNameActivity;
import com.zaltevel.accountant369.ui.teacher.ModifyStudentInfoActivity;
import com.zaltevel.accountant369.ui.teacher.SelectAddClassActivity;
import com.zaltevel.accountant369.ui.teacher.TeacherClassExerciseListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 55-58: the teacher's classes: home and organisation switch, adding a class, class info, students. */
@RunWith(RobolectricTestRunner.class)
public class TeacherClassTest {

	/**
	 * Started before and stopped after each test; its call log shows which requests the app made.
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

	/** The laid-out row of a list at position (what the user sees and taps). */
	static View row(ListView list, int position) {
		// A layout of 480 by 4000 pixels gives every row of these short lists a child view;
		// position is an adapter position, so callers add any header count themselves.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The inner list of the home's pull-to-refresh view; its adapter also counts the refresh
	 * header.
	 */
	static ListView homeList(Activity main) {
		return ((BasePullToRefreshListView) main.findViewById(R.id.pull_listview)).getRefreshableView();
	}

	/** Row i of the home's class list, below the list's pull-to-refresh header. */
	static View homeRow(Activity main, int i) {
		// For example, with one header, class 0 is adapter position 1.
		return row(homeList(main), homeList(main).getHeaderViewsCount() + i);
	}

	/** Teacher home with the classes of the default school loaded. */
	static MainActivity teacherHome() throws Exception {
		MainActivity main = App.loginAs(App.TEACHER, App.TEACHER_PASSWORD);
		ListView list = homeList(main);
		// Two classes plus the header rows; the null check keeps the wait from failing before an
		// adapter is set.
		Backend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + 2);
		return main;
	}

	/**
	 * The first organisation lists two classes; picking the second in the side menu sends a
	 * default-organisation update and reloads the home with that organisation's one class.
	 */
	@Test
	public void homeListsTheClassesOfTheChosenOrganisationAndTheMenuSwitchesIt() throws Exception {
		MainActivity main = teacherHome();
		assertEquals("第一中学", text(main, R.id.tv_menu_title));
		assertEquals("会计一班", text(homeRow(main, 0), R.id.tv_title));
		assertEquals("会计二班", text(homeRow(main, 1), R.id.tv_title));

		main.findViewById(R.id.ibtn_left).performClick();
		ListView organs = (ListView) main.findViewById(R.id.lv_menu_organ);
		Backend.waitUntil(() -> organs.getAdapter().getCount() == 2);
		// The click goes to the row's own item view rather than through the list's item listener.
		row(organs, 1).findViewById(R.id.rl_item).performClick();
		// Both the update request and the reloaded one-class list must be seen before the title is
		// checked.
		Backend.waitUntil(() -> server.calls().contains("identity.teacher.default.update")
				&& homeList(main).getAdapter() != null && homeList(main).getAdapter().getCount() == homeList(main).getHeaderViewsCount() + 1);
		assertEquals("会计培训中心", text(main, R.id.tv_menu_title));
		assertEquals("周末提高班", text(homeRow(main, 0), R.id.tv_title));
	}

	@Test
	public void teacherJoinsASchoolClassWithTheSubjectsTheyTeach() throws Exception {
		MainActivity main = teacherHome();
		main.findViewById(R.id.ibtn_right).performClick();
		// Kept so the add-class result can be returned to the home after joining.
		Intent addClass = shadowOf(main).peekNextStartedActivity();
		SelectAddClassActivity way = App.next(main, SelectAddClassActivity.class);
		way.findViewById(R.id.ll_way1).performClick();
		ClassListActivity classes = App.next(way, ClassListActivity.class);
		ListView list = (ListView) classes.findViewById(R.id.lv_list);
		// The class list shows one class.
		Backend.waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("会计三班", text(row(list, 0), R.id.tv_title));
		list.performItemClick(row(list, 0), 0, 0);
		ClassStudentListActivity members = App.next(classes, ClassStudentListActivity.class);
		// Waits for the member list's request before pressing the button to join.
		Backend.waitUntil(() -> server.calls().contains("student.list.by.classId"));
		members.findViewById(R.id.tv_right).performClick();
		ClassSelectSubjectActivity subjects = App.next(members, ClassSelectSubjectActivity.class);
		ListView subjectList = (ListView) subjects.findViewById(R.id.lv_list);
		// Ticks the first subject before confirming the join.
		subjectList.performItemClick(row(subjectList, 0), 0, 0);
		subjects.findViewById(R.id.tv_right).performClick();
		Backend.waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));

		// Even with a cancelled result, the home reloads and shows the joined class as a third
		// row.
		shadowOf(main).receiveResult(addClass, Activity.RESULT_CANCELED, null);
		Backend.waitUntil(() -> homeList(main).getAdapter().getCount() == homeList(main).getHeaderViewsCount() + 3);
		assertEquals("会计三班", text(homeRow(main, 2), R.id.tv_title));
	}

	/**
	 * Creating a class needs a name and at least one subject; the new class's info screen shows
	 * both, offers to generate a code and hides the share button.
	 */
	@Test
	public void teacherCreatesAClassAndGeneratesItsFirstInviteCode() throws Exception {
		MainActivity main = teacherHome();
		main.findViewById(R.id.ibtn_right).performClick();
		SelectAddClassActivity way = App.next(main, SelectAddClassActivity.class);
		way.findViewById(R.id.ll_way2).performClick();
		InputClassNameActivity name = App.next(way, InputClassNameActivity.class);
		((EditText) name.findViewById(R.id.et_input)).setText("会计四班");
		name.findViewById(R.id.tv_right).performClick();
		ClassSelectSubjectActivity subjects = App.next(name, ClassSelectSubjectActivity.class);
		ListView subjectList = (ListView) subjects.findViewById(R.id.lv_list);
		subjects.findViewById(R.id.tv_right).performClick();
		// Confirming with no subject ticked is refused at once.
		assertEquals("请选择科目", ShadowToast.getTextOfLatestToast());
		// Ticks the third subject, so the info screen names that subject alone.
		subjectList.performItemClick(row(subjectList, 2), 2, 2);
		subjects.findViewById(R.id.tv_right).performClick();
		Backend.waitUntil(() -> shadowOf(subjects).peekNextStartedActivity() != null);
		ClassInfoActivity info = App.next(subjects, ClassInfoActivity.class);
		assertEquals("会计四班", text(info, R.id.tv_class_name));
		assertEquals("会计电算化", text(info, R.id.tv_subject_names));
		assertEquals(View.VISIBLE, info.findViewById(R.id.tv_generate).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.tv_share).getVisibility());
		info.findViewById(R.id.tv_generate).performClick();
		// A generated code is six word characters after the label.
		Backend.waitUntil(() -> text(info, R.id.tv_invite_code).matches("邀请码: \\w{6}"));
	}

	/**
	 * An empty name is refused on the name screen itself, while a name already used in the school
	 * passes that screen and is refused by the server after a subject is chosen.
	 */
	@Test
	public void aClassNameTakenInTheSchoolIsRefused() throws Exception {
		MainActivity main = teacherHome();
		main.findViewById(R.id.ibtn_right).performClick();
		SelectAddClassActivity way = App.next(main, SelectAddClassActivity.class);
		way.findViewById(R.id.ll_way2).performClick();
		InputClassNameActivity name = App.next(way, InputClassNameActivity.class);
		name.findViewById(R.id.tv_right).performClick();
		assertEquals("请输入班级名称", ShadowToast.getTextOfLatestToast());
		((EditText) name.findViewById(R.id.et_input)).setText("会计一班");
		name.findViewById(R.id.tv_right).performClick();
		ClassSelectSubjectActivity subjects = App.next(name, ClassSelectSubjectActivity.class);
		ListView subjectList = (ListView) subjects.findViewById(R.id.lv_list);
		subjectList.performItemClick(row(subjectList, 0), 0, 0);
		subjects.findViewById(R.id.tv_right).performClick();
		Backend.waitUntil(() -> "班级名字已存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** From the home's first class (会计一班, created by this teacher) to its info screen. */
	static ClassInfoActivity classInfo(MainActivity main) throws Exception {
		ListView list = homeList(main);
		// The position counts the header, matching homeRow(main, 0).
		list.performItemClick(homeRow(main, 0), list.getHeaderViewsCount(), 0);
		TeacherClassExerciseListActivity exercises = App.next(main, TeacherClassExerciseListActivity.class);
		exercises.findViewById(R.id.iv_right).performClick();
		ClassInfoActivity info = App.next(exercises, ClassInfoActivity.class);
		ListView students = (ListView) info.findViewById(R.id.lv_student_list);
		Backend.waitUntil(() -> students.getAdapter().getCount() == 2);
		return info;
	}

	/**
	 * The info screen lists the seeded code and students. A new code replaces the seeded one and
	 * is the code that sharing sends. Ticking the second subject adds it to the class and closes
	 * the subject screen.
	 */
	@Test
	public void classInfoShowsMembersAndInviteCodeGeneratesAndSharesANewCodeAndChangesSubjects() throws Exception {
		ClassInfoActivity info = classInfo(teacherHome());
		assertEquals("会计一班", text(info, R.id.tv_class_name));
		assertEquals("2人", text(info, R.id.tv_student_num));
		ListView students = (ListView) info.findViewById(R.id.lv_student_list);
		assertEquals("李明", text(row(students, 0), R.id.tv_item_title));
		assertEquals("2015002", text(row(students, 1), R.id.tv_item_desc));
		assertEquals("邀请码: A1B2C3", text(info, R.id.tv_invite_code));

		info.findViewById(R.id.tv_generate).performClick();
		// Waits until the seeded code is gone from the label, then strips the label to get the new
		// code.
		Backend.waitUntil(() -> !text(info, R.id.tv_invite_code).endsWith("A1B2C3"));
		String code = text(info, R.id.tv_invite_code).substring("邀请码: ".length());
		assertEquals(6, code.length());

		info.findViewById(R.id.tv_share).performClick();
		// Sharing starts a chooser that wraps the send intent as EXTRA_INTENT.
		Intent chooser = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(code));

		info.findViewById(R.id.ll_subject).performClick();
		ClassSelectSubjectActivity subjects = App.next(info, ClassSelectSubjectActivity.class);
		ListView subjectList = (ListView) subjects.findViewById(R.id.lv_list);
		// Ticking position 1 adds that subject to the one the class already has, and the info
		// screen lists both.
		subjectList.performItemClick(row(subjectList, 1), 1, 1);
		subjects.findViewById(R.id.tv_right).performClick();
		Backend.waitUntil(() -> "会计基础、会计电算化".equals(text(info, R.id.tv_subject_names)));
		assertTrue(subjects.isFinishing());
	}

	@Test
	public void theClassCreatorRenamesAStudent() throws Exception {
		ClassInfoActivity info = classInfo(teacherHome());
		ListView students = (ListView) info.findViewById(R.id.lv_student_list);
		// Opens the second student's edit screen, prefilled with the stored name.
		students.performItemClick(row(students, 1), 1, 1);
		Intent edit = shadowOf(info).peekNextStartedActivity();
		ModifyStudentInfoActivity modify = App.next(info, ModifyStudentInfoActivity.class);
		assertEquals("张华", ((EditText) modify.findViewById(R.id.et_student_name)).getText().toString());
		((EditText) modify.findViewById(R.id.et_student_name)).setText("");
		modify.findViewById(R.id.tv_right).performClick();
		// An empty name is refused without leaving the screen.
		assertEquals("学生姓名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) modify.findViewById(R.id.et_student_name)).setText("张小华");
		((EditText) modify.findViewById(R.id.et_student_no)).setText("2015009");
		modify.findViewById(R.id.tv_right).performClick();
		// Saving closes the edit screen once the server accepts the change.
		Backend.waitUntil(() -> modify.isFinishing());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		// Handing a result back makes the info list reload, so row 1 shows the new name and
		// number.
		shadowOf(info).receiveResult(edit, Activity.RESULT_CANCELED, null);
		Backend.waitUntil(() -> "张小华".equals(text(row(students, 1), R.id.tv_item_title)));
		assertEquals("2015009", text(row(students, 1), R.id.tv_item_desc));
	}
}
