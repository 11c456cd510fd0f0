/*
 * Lazy-loading paper screen used unchanged under its own activity class.
 */
package com.zaltevel.accountant369.ui.paper;

public class NewStudentPaperActivity extends LazyloadPaperActivity {
	
}
