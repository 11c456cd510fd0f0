/*
 * Builds and drives an answer-sheet dialog for a question screen hosted by either PaperActivity or
 * BookExercisesActivity. The host first numbers its questions with groupPapers, then calls
 * initAnwersSheetDialog to inflate the sheet, create one round button per question sorted into
 * per-type sections and wire the listeners, and later calls showAnwersSheetDialog to size and show
 * it. Every button click goes through one shared listener that dismisses the dialog and then moves
 * the host's ViewPager, pages the host's data, submits, or opens the host's menu. The isBackHome
 * flag, set by Back or the close button, tells the dismiss listener whether to finish the host,
 * and the class registers itself for day/night skin changes.
 */
package com.zaltevel.accountant369.ui.student.exercise;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.view.customview.ConfirmDialog;
import com.zaltevel.accountant369.framework.view.customview.FlowLayout;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ExamResultInfo;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo.Question;
import com.zaltevel.accountant369.ui.paper.PaperActivity;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinRegistry;
import com.zaltevel.accountant369.ui.skin.Skinnable;
import com.zaltevel.accountant369.ui.student.BookExercisesActivity;

import java.util.List;

/**
 *   答案卡
 */
public class AnswersCard implements Skinnable {
	
	public static final String TAG = "AnswersCard";
	/**
	 * Host activity. The code casts it to PaperActivity or, in every other case, to
	 * BookExercisesActivity, so any other activity type fails those casts.
	 */
	Activity mContext = null;
	public String JobName = null;
	public List<Question> listQuestion = null;
	/**
	 * One button per question, in the same order as listQuestion. Click handlers turn the index
	 * stored in each button's tag back into a ViewPager position.
	 */
	public Button[] btnAnswers;
	/**
	 * When true the sheet acts as a result report: buttons are coloured by correctness, the report
	 * block shows and the submit button only closes the dialog.
	 */
	public boolean isShowAnalysis = false;
	public int skinSelect = 0;
	public ViewPager mPager = null;
	ScrollView scrollView1 = null;
	int jobPaperType = 0;	//作业类型
	/**
	 * Host timer whose base is copied into the sheet's own chronometer, so both show the same
	 * elapsed time.
	 */
	Chronometer basetimer = null;
	public FrameLayout ltAnswerSheetContent;
	public TextView sheetjobTitle;
	public LinearLayout tv_report_page1;
	public LinearLayout tv_report_page2;
	public Dialog dialog;
	public View vAnswerSheet;
	public LinearLayout ltJobReport;
	/**
	 * Set to true only by Back or the close button, right before dismissing. dismissListener reads
	 * it to decide whether to finish the host, then clears it.
	 */
	public boolean isBackHome = false;
	
    /**
     * Only stores the host. No view exists until initAnwersSheetDialog runs, and every other
     * method except the setters needs that view.
     */
    public AnswersCard(Activity context) {
        mContext = context;
    }
    
    public void setAnwsersSkin(int skin) {
        skinSelect = skin;
    }
    
    public void setPager(ViewPager pager) {
    	mPager = pager;
    }
    
    public void setTimer(Chronometer timer) {
    	basetimer = timer;
    }
    
    /**
     * 创建答题卡
     * @param jobName
     * @param list
     * @param showanswer
     * @param skin
     * @param type
     */		
    public void initAnwersSheetDialog(String jobName , List<Question> list , boolean showanswer , int skin, int type) {
    	// These fields must be set before initAnswersView runs, because it reads JobName,
    	// listQuestion, isShowAnalysis and jobPaperType to build the sheet.
    	jobPaperType = type;
        JobName = jobName;
        listQuestion = list;
        isShowAnalysis = showanswer;
        skinSelect = skin;
        vAnswerSheet = mContext.getLayoutInflater().inflate(R.layout.page_answers_sheet, null);
        
        dialog = new Dialog(mContext, R.style.Theme_dialog);
        // The content width is fixed to the display width at build time. showAnwersSheetDialog
        // later sets the window width again each time it shows.
        dialog.setContentView(vAnswerSheet, new ViewGroup.LayoutParams(
                mContext.getWindowManager().getDefaultDisplay().getWidth(),
                ViewGroup.LayoutParams.FILL_PARENT));
        initAnswersView(vAnswerSheet, skinSelect);
        // The dismiss listener runs for every dismissal, including those from this key listener
        // and from dialogClick, so isBackHome must be set before dismiss() is called.
        dialog.setOnDismissListener(dismissListener);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		    	LogUtil.debug(TAG, "dialog,code="+keyCode + ",count="+event.getRepeatCount()+",action="+event.getAction());
		    	// Only the first down event of Back marks a return to the home screen; a held
		    	// key's repeats fall to the next branch and dismiss without setting the flag.
		    	if( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() ==0&& event.getAction() == KeyEvent.ACTION_DOWN ) {
		    		isBackHome = true;
		    		dialog.dismiss();
		    	}else if( event.getAction() == KeyEvent.ACTION_DOWN ) {
		    		dialog.dismiss();
		    	}
				// Returning true consumes every key, up events included, so the host never
				// receives keys while the sheet is open.
				return true;
			}
		});
    }

    /**
     * Requires initAnwersSheetDialog to have run first; before that, dialog and vAnswerSheet are
     * null.
     */
    public void showAnwersSheetDialog(int ypage) {
    	//更新标题
    	updateTitle(ypage);
    	final Window window = dialog.getWindow();
    	dialog.show();
        // The animation style is applied after show(), so it affects how the window animates from
        // then on, including its exit.
        window.setWindowAnimations(R.style.main_menu_animstyle);
        
    	Rect rect = new Rect();
        Window window1 = mContext.getWindow();
        window1.getDecorView().getWindowVisibleDisplayFrame(rect);
        // rect.top is the top of the host's visible area, i.e. the height taken by the status bar
        // when one shows. With a 1920px-high display and top 72, the dialog gets 1848px and,
        // pinned to the top, fills the rest of the screen.
        int top = rect.top;   
        
        Display d = mContext.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高  
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值  
        p.width = d.getWidth(); //宽度为屏幕宽度  
        p.height = d.getHeight()-top; //高度为屏幕高度减去可见区域顶部偏移
        dialog.getWindow().setAttributes(p);//设置生效  
        dialog.getWindow().setGravity(Gravity.TOP);//设置弹出位置  
        
        dialog.setCanceledOnTouchOutside(true);
    }
    
    /**
     * Page 0 gets the first title bar; any other page gets the second one, with back and menu
     * buttons and a running timer.
     */
    public void updateTitle(int ypage) {
    	LinearLayout lt1 = (LinearLayout) vAnswerSheet.findViewById(R.id.lt_answer_sheet_title1);
    	LinearLayout lt2 = (LinearLayout) vAnswerSheet.findViewById(R.id.lt_answer_sheet_title2);
    	
    	if( ypage==0 ) {
    		lt1.setVisibility(View.VISIBLE);
    		lt2.setVisibility(View.GONE);
    	}else {
    		lt1.setVisibility(View.GONE);
    		lt2.setVisibility(View.VISIBLE);
    		
    		ImageButton btnBack = (ImageButton) vAnswerSheet.findViewById(R.id.btn_hw_back);
            ImageButton btnMenu = (ImageButton) vAnswerSheet.findViewById(R.id.btn_hw_more);
            // The back and menu buttons share dialogClick, where btn_hw_back only closes the sheet
            // and btn_hw_more also opens the host's popup.
            btnBack.setOnClickListener(dialogClick);
            btnMenu.setOnClickListener(dialogClick);        
    		
	    	Chronometer timer = (Chronometer)vAnswerSheet.findViewById(R.id.chronometer);
	    	if( basetimer!=null )
	    		timer.setBase(basetimer.getBase());
	    	timer.setVisibility(View.VISIBLE);
	    	timer.start();
    	}
    }
    
    /**
     * Must be called with the same list btnAnswers was built from, because buttons are indexed by
     * list position. Buttons are coloured by correctness only when analysis is on and the host
     * allows it. Otherwise answered buttons turn green and unanswered ones hollow blue.
     */
    public void updateBtnQuestion() {
        boolean isRight = false;
        // Correctness colours need both isShowAnalysis and the host's own permission:
        // PaperActivity.setupSkin() or BookExercisesActivity.shouldShowAnswer().
        if(mContext instanceof PaperActivity)
        {
        	if( isShowAnalysis && ((PaperActivity)mContext).setupSkin())
        		isRight = true;
        }
        else
        {
	        if( isShowAnalysis && ((BookExercisesActivity) mContext).shouldShowAnswer()  )
	            isRight = true;
        }
	    for(int i=0;i<listQuestion.size();i++) {
	        if( isRight  ) {
	            // Only the exact string "y" counts as right, so null or any other value shows the
	            // red circle.
	            if("y".equals(listQuestion.get(i).isAnswerRight))
	            {
	                btnAnswers[i].setBackgroundResource(R.drawable.bg_circle_green_big);
	                btnAnswers[i].setTextColor(mContext.getResources().getColor(R.color.white));
	            }
	            else {
	                btnAnswers[i].setBackgroundResource(R.drawable.bg_circle_red_big);
	                btnAnswers[i].setTextColor(mContext.getResources().getColor(R.color.white));
	            }
	        }
	        else if (!TextUtils.isEmpty(listQuestion.get(i).answerSet)) {
	            btnAnswers[i].setBackgroundResource(R.drawable.bg_circle_green_big);
	            btnAnswers[i].setTextColor(mContext.getResources().getColor(R.color.white));
	        }
	        else {
	            btnAnswers[i].setBackgroundResource(R.drawable.ic_circle_hollow_blue_big);
	            btnAnswers[i].setTextColor(mContext.getResources().getColor(R.color.text_color_green));
	        }
	    }
    }
    
    /**
     * 更新结果报告
     * @param view
     * @param paperType
     * @param reportType
     * @param examResult
     */
    public void updateAnswerView(View view , int paperType , String reportType , ExamResultInfo examResult) {
        try {
    		TextView tvMenuTitle,tvJobScore,tvJobScoreAll,tvReportTitle,tvReportTime;
    		TextView tvJobScore2,tvJobDadui,tvJobRightPer;
       	
            if( isShowAnalysis ) {
            	ltJobReport.setVisibility(View.VISIBLE);
            	// Paper types 2 to 5 use the first report layout; every other value, including the
            	// default 0, uses the second.
            	if( jobPaperType==5 || jobPaperType==4|| jobPaperType==3 || jobPaperType==2) {
            		tv_report_page1.setVisibility(View.VISIBLE);
            		tv_report_page2.setVisibility(View.GONE);
            	}else {
            		tv_report_page1.setVisibility(View.GONE);
            		tv_report_page2.setVisibility(View.VISIBLE);
            	}
            }else
            	ltJobReport.setVisibility(View.GONE);
                
            Button btnSolution = (Button) view.findViewById(R.id.btn_answers_submit);
            Button btnPre = (Button) view.findViewById(R.id.btn_prepage);
            Button btnNext = (Button) view.findViewById(R.id.btn_nextpage);
            try {
            	// Devices whose Build.MODEL contains "MX" or "M356" get a 50dp bottom margin on
            	// the three bottom buttons. A ClassCastException from a parent of another layout
            	// type is caught here, so the rest of the method still runs.
            	if( Build.MODEL.contains("MX")||Build.MODEL.contains("M356")) {
            		int bottom = AppConfig.dipToPx(mContext, 50.0F);
            		FrameLayout.LayoutParams  params=(FrameLayout.LayoutParams)btnSolution.getLayoutParams();
                    params.bottomMargin = bottom;
                    btnSolution.setLayoutParams(params);
                    LinearLayout.LayoutParams  params2=(LinearLayout.LayoutParams)btnPre.getLayoutParams();
                    params2.bottomMargin = bottom;
                    btnPre.setLayoutParams(params2);
                    LinearLayout.LayoutParams  params3=(LinearLayout.LayoutParams)btnNext.getLayoutParams();
                    params3.bottomMargin = bottom;
                    btnNext.setLayoutParams(params3);
            	}
            }catch(Exception e) {
            	e.printStackTrace();
            }
            		
			tvMenuTitle = (TextView) view.findViewById(R.id.tv_menu_title);
			tvJobScore = (TextView) view.findViewById(R.id.tv_job_score);
			tvJobScoreAll = (TextView) view.findViewById(R.id.tv_job_score_all);
			
			tvReportTitle = (TextView) view.findViewById(R.id.tv_report_title);
			tvReportTime = (TextView) view.findViewById(R.id.tv_report_time);
			
			tvJobScore2 = (TextView) view.findViewById(R.id.tv_job_score2);
			tvJobDadui = (TextView) view.findViewById(R.id.tv_job_dadui);
			tvJobRightPer = (TextView) view.findViewById(R.id.tv_job_rightper);
			
            sheetjobTitle.setText( mContext.getResources().getString(R.string.answer_sheet) );
			// "e" picks the exam report title, and "h" or an empty/null value picks the job report
			// title. Any other value leaves whatever title the view had.
			if( !TextUtils.isEmpty( reportType ) ) {
				if( reportType.equals("e"))
	        		tvMenuTitle.setText( mContext.getResources().getString(R.string.exam_report) );
				else if( reportType.equals("h"))
					tvMenuTitle.setText( mContext.getResources().getString(R.string.job_report) );
			}else
				tvMenuTitle.setText( mContext.getResources().getString(R.string.job_report) );
            
    		tvReportTitle.setText(JobName);
    		
            try {
            	if ( examResult!=null && examResult.result!=null) {
            		ltJobReport.setVisibility(View.VISIBLE);
            		tvJobScore.setIncludeFontPadding(false);
            		
                    String puttime = examResult.result.submitTime;
                    if( !TextUtils.isEmpty(puttime) )
                    	tvReportTime.setText( puttime + "  "+mContext.getResources().getString(R.string.complete)  );
                    else
                    	tvReportTime.setText( "" );
                    // The first report shows the right count alone, followed by the total; for 7
                    // right of 10 it shows 7, then 道 / 10道.
                    tvJobScore.setText(examResult.result.rightCount + "");
                    tvJobScoreAll.setText("道 / "+examResult.result.questionCount+"道");
            	}
            	else
            		LogUtil.debug(TAG , "jobReport.result is null");
            	if( examResult!=null && examResult.result!=null ) {
            		ltJobReport.setVisibility(View.VISIBLE);
            		tvJobScore2.setIncludeFontPadding(false);
            		// The (int) cast drops any fractional part of the score before display.
            		tvJobScore2.setText(((int)examResult.result.score) + "");
            		tvJobDadui.setText("答对   "+examResult.result.rightCount+"/"+examResult.result.questionCount);
            		// Integer arithmetic truncates the percentage: 7 right of 9 gives 700/9 = 77%.
            		// A questionCount of 0 throws ArithmeticException, which the catch below logs,
            		// leaving this text unset.
            		tvJobRightPer.setText( "正确率   "+ (examResult.result.rightCount*100/examResult.result.questionCount) + "%" );
            	}
            	else
            		LogUtil.debug(TAG , "jobReport2.result is null");
        		tvJobScore2.setIncludeFontPadding(false);
            }catch (Exception e) {
            	LogUtil.debug(TAG , "updateAnswerView JR null");
			}      
            
            
            if( isShowAnalysis ) {
            	btnSolution.setBackgroundResource(R.color.bg_color_component_highlight);
            }
            else {
            	btnSolution.setBackgroundResource(R.color.bg_color_component_highlight);
            }
            
            btnSolution.setText(mContext.getResources().getString(R.string.job_solution));
            // This replaces the dialogClick listener set in initAnswersView, so once this method
            // has run, the btn_answers_submit case in dialogClick no longer handles this button,
            // and taps do nothing unless analysis is on.
            btnSolution.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    if (isShowAnalysis) {
            	    	// isBackHome is cleared before dismissing so the dismiss listener keeps
            	    	// the host open.
            	    	isBackHome = false;
                        dialog.dismiss();
                    	//选择解析，界面刷新page，重新判断解析结果显示
                        mPager.setCurrentItem(1, false);
                        mPager.setCurrentItem(0, false);
                    }
                }
            });
            // The same host check as in updateBtnQuestion decides whether the solution button is
            // usable at all.
            boolean isCanClickAnswer;
            if(mContext instanceof PaperActivity)
            {
            	isCanClickAnswer = ((PaperActivity)mContext).setupSkin();            	
            }
            else
            {
            	isCanClickAnswer = ((BookExercisesActivity) mContext).shouldShowAnswer();
            }
            // A disabled button is greyed and its listener removed, so taps do nothing.
            if( !isCanClickAnswer ) {
                btnSolution.setBackgroundResource(R.drawable.bg_grey_unclick);
                btnSolution.setOnClickListener(null);
            }        
		}catch(Exception ex) {
			ex.printStackTrace();
		}
    }
    
    /**
     * Hides each section that holds no questions, using the counts left by groupPapers.
     * groupPapers must therefore run before initAnwersSheetDialog; otherwise every count is still
     * 0 and all these sections are hidden. The fill and r sections have no wrapping layout, so
     * their content views themselves are hidden.
     */
    private void initSheetLayout(View vAnswer) {
        singleLayout = (LinearLayout) vAnswer.findViewById(R.id.lt_answers_singlechoose);
        multiLayout = (LinearLayout) vAnswer.findViewById(R.id.lt_answers_multichoose);
        calLayout = (LinearLayout) vAnswer.findViewById(R.id.lt_answers_cal);
        judgeLayout = (LinearLayout) vAnswer.findViewById(R.id.lt_answers_judgechoose);
        exampleLayout = (LinearLayout) vAnswer.findViewById(R.id.lt_answers_example);
        singleContent = (FlowLayout) vAnswer.findViewById(R.id.lt_answers_singlechoose_content);
        multiContent = (FlowLayout) vAnswer.findViewById(R.id.lt_answers_multichoose_content);
        calContent = (FlowLayout) vAnswer.findViewById(R.id.lt_answers_cal_content);
        judgeContent = (FlowLayout) vAnswer.findViewById(R.id.lt_answers_judgechoose_content);
        exampleContent = (FlowLayout) vAnswer.findViewById(R.id.lt_answers_example_content);
        fillContent = (FlowLayout) vAnswer.findViewById(R.id.lt_answers_fill_content);
        rContent = (FlowLayout) vAnswer.findViewById(R.id.lt_answers_r_content);
        
        if(singleCount == 0) {
            singleLayout.setVisibility(View.GONE);
        }
        if(multiCount == 0) {
            multiLayout.setVisibility(View.GONE);
        }
        if(judgeCount ==0) {
            judgeLayout.setVisibility(View.GONE);
        }
        if(calCount ==0) {
            calLayout.setVisibility(View.GONE);
        }
        if(exampleCount==0) {
        	exampleLayout.setVisibility(View.GONE);
        }
        if(fillCount==0) {
        	fillContent.setVisibility(View.GONE);
        }
        if(rCount==0) {
        	rContent.setVisibility(View.GONE);
        }
    }
    
    /**
     * Looks up the sheet's views, sets up the header for card or report mode, and creates one
     * button per question, placing each in its type's section. It finishes by registering for skin
     * changes. It reads the fields set by initAnwersSheetDialog and must run after them.
     */
    private void initAnswersView(View vAnswer , int skinSelect) {
        LinearLayout top_bar_close = (LinearLayout) vAnswer.findViewById(R.id.top_bar_close);
        ImageView top_bar_left = (ImageView) vAnswer.findViewById(R.id.menu_top_left);
        TextView top_bar_title = (TextView) vAnswer.findViewById(R.id.tv_menu_title);
        scrollView1 = (ScrollView) vAnswer.findViewById(R.id.scrollView1);
        sheetjobTitle = (TextView) vAnswer.findViewById(R.id.tv_exerice_title);
        ltJobReport = (LinearLayout) vAnswer.findViewById(R.id.lt_job_report);
        tv_report_page1 = (LinearLayout) vAnswer.findViewById(R.id.tv_report_page1);
        tv_report_page2 = (LinearLayout) vAnswer.findViewById(R.id.tv_report_page2);
    	
       	ltAnswerSheetContent = (FrameLayout) vAnswer.findViewById(R.id.lt_answer_sheet_content);
        
        // In report mode the close button is made invisible and the back arrow shown. The close
        // button sets isBackHome and the arrow does not, so only card mode can finish the host
        // from here.
        if( isShowAnalysis ) {
            ltJobReport.setVisibility(View.VISIBLE);
            top_bar_title.setText("答题报告");
            top_bar_close.setVisibility(View.INVISIBLE);
            top_bar_left.setVisibility(View.VISIBLE);
        	if( jobPaperType==5 || jobPaperType==4|| jobPaperType==3 || jobPaperType==2) {
        		tv_report_page1.setVisibility(View.VISIBLE);
        		tv_report_page2.setVisibility(View.GONE);
        	}else {
        		tv_report_page1.setVisibility(View.GONE);
        		tv_report_page2.setVisibility(View.VISIBLE);
        	}
        }
        else {
            ltJobReport.setVisibility(View.GONE);
            top_bar_title.setText("答题卡");
            top_bar_close.setVisibility(View.VISIBLE);
            top_bar_left.setVisibility(View.INVISIBLE);
        }

        top_bar_close.setOnClickListener(dialogClick);
        top_bar_left.setOnClickListener(dialogClick);
        // The exercise title shows JobName; updateAnswerView later overwrites it with the
        // answer-sheet string.
        sheetjobTitle.setText(JobName);
        top_bar_title.setVisibility(View.VISIBLE);
    	
        initSheetLayout(vAnswer);
        
        Button btnSolution = (Button) vAnswer.findViewById(R.id.btn_answers_submit);
        Button btnNext = (Button) vAnswer.findViewById(R.id.btn_nextpage);
        Button btnPre = (Button) vAnswer.findViewById(R.id.btn_prepage);
        try {
	        if( Build.MODEL.contains("MX")||Build.MODEL.contains("M356")) {
        		int bottom = AppConfig.dipToPx(mContext, 50.0F);
	        	FrameLayout.LayoutParams  params=(FrameLayout.LayoutParams)btnSolution.getLayoutParams();
		        params.bottomMargin = bottom;
		        btnSolution.setLayoutParams(params);
	            LinearLayout.LayoutParams  params2=(LinearLayout.LayoutParams)btnPre.getLayoutParams();
	            params2.bottomMargin = bottom;
	            btnPre.setLayoutParams(params2);
	            LinearLayout.LayoutParams  params3=(LinearLayout.LayoutParams)btnNext.getLayoutParams();
	            params3.bottomMargin = bottom;
	            btnNext.setLayoutParams(params3);
	        	
	        }
        }catch(Exception e) {
            e.printStackTrace();
        }
        
        FlowLayout contents = (FlowLayout) vAnswer.findViewById(R.id.lt_answers_singlechoose_content);
        // The array is sized to the list, so btnAnswers[i] always matches listQuestion.get(i).
        btnAnswers = new Button[listQuestion.size()];
        int gap = AppConfig.dipToPx(mContext, 10.0F);
        int width = 0;
        for (int i = 0; i < listQuestion.size() ; i++) {
            Button bt = new Button(mContext);
            // The label is the per-type number assigned by groupPapers, so the first single-choice
            // and first multi-choice question both read 1.
            bt.setText(listQuestion.get(i).groupIndex + "");
            // In report mode the isAnswer tag is never set, so isAllAnswer has nothing to read for
            // these buttons.
            if( isShowAnalysis ) {
                if("y".equals(listQuestion.get(i).isAnswerRight)) {
                    bt.setBackgroundResource(R.drawable.bg_circle_green_big);
                    bt.setTextColor(mContext.getResources().getColor(R.color.white));
                }
                else {
                	bt.setBackgroundResource(R.drawable.ic_circle_hollow_blue_big);
                	bt.setTextColor(0xff2ec2cc);
                }
            }
            else if( ExerLocalManager.isAnswer(listQuestion.get(i)) ) {
                bt.setBackgroundResource(R.drawable.bg_circle_green_big);
                bt.setTextColor(mContext.getResources().getColor(R.color.white));
                bt.setTag(R.id.isAnswer,true);
            }
            else {
                bt.setBackgroundResource(R.drawable.ic_circle_hollow_blue_big);
                bt.setTextColor(mContext.getResources().getColor(R.color.text_color_green));
                bt.setTag(R.id.isAnswer,false);
            }
            
            try {
            	WindowManager wm1=(WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
            	DisplayMetrics outMetrics = new DisplayMetrics();
            	wm1.getDefaultDisplay().getMetrics(outMetrics);
            	int width1=outMetrics.widthPixels;
            	// The usable width is the screen width less 16dp. On a 1080px screen at density 3
            	// that is 1080 - 48 = 1032px, so each button is 1032/5 = 206px square; if reading
            	// the metrics throws, 720 gives 144px.
            	width = width1 -AppConfig.dipToPx(mContext, 16.0F);
            }catch(Exception e) {
                e.printStackTrace();
                width = 720;
            }
            
            bt.setLayoutParams(new LinearLayout.LayoutParams( width/5  , width/5) );
            bt.setGravity(Gravity.CENTER);
            bt.setPadding(30, 30, 30, 30);
            // The list index travels in the tag and all question buttons share one id, so
            // dialogClick can tell them apart from other buttons by id and find the question by
            // tag.
            bt.setTag(R.id.btn_answer_label,i);
            bt.setId(R.id.btn_answer_label);
            bt.setOnClickListener(dialogClick);
            btnAnswers[i] = bt;
            LogUtil.debug(TAG,i+ "addquestion="+listQuestion.get(i).questionId+"==="+listQuestion.get(i).questionType+"===");
            
            // A question whose type matches none of these codes still gets a button in btnAnswers
            // but is added to no section, so it never appears.
            if( "s".equals(listQuestion.get(i).questionType) ) {
                singleContent.addView(bt);
            }
            else if( "m".equals(listQuestion.get(i).questionType) ) {
                multiContent.addView(bt);
            }
            else if( "j".equals(listQuestion.get(i).questionType) ) {
                judgeContent.addView(bt);
            }
            else if( "c".equals(listQuestion.get(i).questionType) ) {
                calContent.addView(bt);
            }
            else if( "e".equals(listQuestion.get(i).questionType) ) {
                exampleContent.addView(bt);
            }
            else if( "f".equals(listQuestion.get(i).questionType) ) {
                fillContent.addView(bt);
            }
            else if( "r".equals(listQuestion.get(i).questionType) ) {
                rContent.addView(bt);
            }
        }
        btnSolution.setOnClickListener(dialogClick);
        if( isShowAnalysis )
        	btnSolution.setText( mContext.getResources().getString(R.string.job_solution) );
        // Paper type 5 in report mode swaps the single submit button for previous/next page
        // buttons, which dialogClick handles by reloading the host's data.
        if( jobPaperType == 5 && isShowAnalysis ) {
        	btnSolution.setVisibility(View.GONE);
            LinearLayout chapterBtns = (LinearLayout) vAnswer.findViewById(R.id.chapter_buttons);
            chapterBtns.setVisibility(View.VISIBLE);
            btnPre.setOnClickListener(dialogClick);
            btnNext.setOnClickListener(dialogClick);
        }
        // The skin registry calls setSkin on this object, which reads vAnswerSheet, so
        // registration happens only after the view is built.
        SkinRegistry.getInstance(mContext).register(this);
    }
    
    /**
     * Asks for confirmation before a hand-in with unanswered questions. Cancel just closes the
     * confirm dialog, and hand-in calls submit(true) on a BookExercisesActivity host.
     */
    final void showConfirmDialog() {
    	final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, R.layout.dialog_confirm_handin, R.style.Theme_dialog);
    	Button btnCancel = (Button)confirmDialog.findViewById(R.id.btn_cancel);
    	Button btnHandin = (Button)confirmDialog.findViewById(R.id.btn_handin);
    	
    	btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
    	btnHandin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
    			((BookExercisesActivity) mContext).submit(true);
			}
		});
    	
    	confirmDialog.show();
    }
    
    /**
     * Stops at the first button whose isAnswer tag is false; an empty array gives true. Each tag
     * is unboxed to boolean, so every button needs the tag set, as initAnswersView does in card
     * mode and clickChoice does when a question is answered.
     */
    final boolean isAllAnswer() {
        boolean flag = true;
        for(int i=0; i<btnAnswers.length; i++) {
            flag = (boolean)btnAnswers[i].getTag(R.id.isAnswer);
        	if( !flag )
        		break;
        }
        return flag;
    }
    
    /**
     * Per-type question counts from the last groupPapers call. initSheetLayout hides each section
     * whose count is 0.
     */
    private int singleCount;
    private int multiCount;
    private int calCount;
    private int judgeCount;
    private int exampleCount;
    private int fillCount;
    private int rCount;

    /**
     * Section wrappers and their FlowLayout containers, filled by initSheetLayout and read while
     * the question buttons are placed.
     */
    private LinearLayout singleLayout;
    private LinearLayout multiLayout;
    private LinearLayout calLayout;
    private LinearLayout judgeLayout;
    private LinearLayout exampleLayout;
    private FlowLayout singleContent;
    private FlowLayout multiContent;
    private FlowLayout calContent;
    private FlowLayout judgeContent;
    private FlowLayout exampleContent;
    private FlowLayout fillContent;
    private FlowLayout rContent;
    
    /**
     * Resets the counts, then numbers questions 1-based within each type in list order. For types
     * s, m, s, j it sets groupIndex to 1, 1, 2, 1 and ends with singleCount 2, multiCount 1 and
     * judgeCount 1. Questions of any other type are not counted and keep their previous
     * groupIndex. It writes into the Question objects themselves, so the host's list carries the
     * numbers used as button labels.
     */
    public void groupPapers(List<Question> listQuestion) {
        singleCount = 0;
        multiCount = 0;
        judgeCount = 0;
        fillCount = 0;
        exampleCount = 0;
        rCount = 0;
        calCount = 0;
        for (int i = 0; i < listQuestion.size(); i++) {
        	LogUtil.debug(TAG,i+ "groupPapers="+listQuestion.get(i).questionId+"==="+listQuestion.get(i).questionType+"===");
            // 按题型计数并编号
            if( "s".equals(listQuestion.get(i).questionType) ) {
                singleCount++;
                listQuestion.get(i).groupIndex = singleCount;
            }
            else if( "m".equals(listQuestion.get(i).questionType) ) {
                multiCount++;
                listQuestion.get(i).groupIndex = multiCount;
            }
            else if( "j".equals(listQuestion.get(i).questionType) ) {
                judgeCount++;
                listQuestion.get(i).groupIndex = judgeCount;
            }
            else if( "f".equals(listQuestion.get(i).questionType) ) {
                fillCount++;
                listQuestion.get(i).groupIndex = fillCount;
            }
            else if( "e".equals(listQuestion.get(i).questionType) ) {
                exampleCount++;
                listQuestion.get(i).groupIndex = exampleCount;
            }
            else if( "c".equals(listQuestion.get(i).questionType) ) {
                calCount++;
                listQuestion.get(i).groupIndex = calCount;
            }
            else if( "r".equals(listQuestion.get(i).questionType) ) {
                rCount++;
                listQuestion.get(i).groupIndex = rCount;
            }
        }
        
        LogUtil.debug(TAG, "sCount="+singleCount+"==mCount="+multiCount);
    }
    
    /**
     * Marks question `which` as answered; it must be a valid index into btnAnswers. Setting the
     * tag keeps isAllAnswer in step with the green colour.
     */
    public void clickChoice(int which) {
        btnAnswers[which].setTag(R.id.isAnswer,true);
        btnAnswers[which].setBackgroundResource(R.drawable.bg_circle_green_big);
        btnAnswers[which].setTextColor(mContext.getResources().getColor(R.color.white));
    }
    
    /**
     * Shared click handler for the sheet's buttons, told apart by view id. Each branch sets
     * isBackHome before dismissing, because the dismiss listener reads it at once.
     */
    View.OnClickListener dialogClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.menu_top_left:{
                	isBackHome = false;
                	dialog.dismiss();
                }
                break;
                
                case R.id.top_bar_close:
                	// Only this branch and the Back key set isBackHome to true, which lets the
                	// dismiss listener finish the host.
                	isBackHome = true;
                	dialog.dismiss();
                    break;
                    
                case R.id.btn_answer_label:
                    {
                    	isBackHome = false;
                        dialog.dismiss();
                        // The tag holds the list index set in initAnswersView; for the fourth
                        // button it is 3, which becomes ViewPager item 3. The pager's pages must
                        // follow listQuestion's order for this to land on the right question.
                        int n = Integer.parseInt( v.getTag(R.id.btn_answer_label).toString().trim() );
                        mPager.setCurrentItem(n);
                        break;
                    }
                case R.id.btn_nextpage:
                    {
                    	isBackHome = false;
                    	dialog.dismiss();
                    	// chapterId is the host's current page and pendingCount its question
                    	// total; the page size of 15 is fixed here.
                    	int curpage = ((BookExercisesActivity) mContext).chapterId;
	            		int total = ((BookExercisesActivity) mContext).pendingCount;
	
	            		// 每页15题
	            		int page = total/15;
	            		// Rounds the page count up: 31 questions give 31/15 = 2 with remainder 1,
	            		// so 3 pages. chapterId (the page number) is 1-based, matching the > 1 check in the
	            		// previous-page branch.
	            		if( (total%15)>0 )
	            			page++;
	            		Log.v(TAG , "nextpage="+curpage+"/"+total+"("+page+")");
	            		// With page = 3, moving from page 2 is allowed and loads page 3; on page 3
	            		// the toast shows instead.
	            		if( curpage<page ) {
		            		((BookExercisesActivity) mContext).chapterId++;
		            		((BookExercisesActivity) mContext).appendData = false;
		            		((BookExercisesActivity) mContext).reloadData = true;
	            			((BookExercisesActivity) mContext).loadNetData(jobPaperType);
	            		}else {
	            			Toast.makeText(mContext, "当前已是最后一页", Toast.LENGTH_SHORT).show();
	            		}
                    }
                    break;
                case R.id.btn_prepage:
                    {
                    	isBackHome = false;
                    	dialog.dismiss();
                    	int curpage = ((BookExercisesActivity) mContext).chapterId;
	            		// Pages are 1-based, so page 1 cannot move back.
	            		if( curpage>1 ) {
		            		((BookExercisesActivity) mContext).chapterId--;
		            		((BookExercisesActivity) mContext).appendData = false;
		            		((BookExercisesActivity) mContext).reloadData = true;
	            			((BookExercisesActivity) mContext).loadNetData(jobPaperType);
	            		}else {
	            			Toast.makeText(mContext, "本页已是第一页", Toast.LENGTH_SHORT).show();
	            		}
                    }
                    break;    
                case R.id.btn_answers_submit:
                    // In card mode a full sheet submits at once, and a partial one asks first
                    // through showConfirmDialog. In report mode the button only closes the sheet.
                    if (!isShowAnalysis) {
                    	if( isAllAnswer() ) {
                        	((BookExercisesActivity) mContext).submit(true);
                    	}
                    	else
                    		showConfirmDialog();
                    }
            	    else{
            	    	isBackHome = false;
                        dialog.dismiss();
            	    }
                    break;
                case R.id.btn_hw_back:
                	isBackHome = false;
                    dialog.dismiss();
                	break;
                    
                case R.id.btn_hw_more:
                	isBackHome = false;
                	// The sheet is dismissed before the host's popup opens, anchored on the host's
                	// moreButton.
                	dialog.dismiss();
                    ((BookExercisesActivity)mContext).showPopwin(((BookExercisesActivity)mContext).moreButton);
                    break;    
                    
            }
        }
    };

    /**
     * Finishes the host only when it was entered with submitState (PaperActivity) or sheetReady (BookExercisesActivity) at 1 and the dismissal came from Back
     * or the close button. Every other dismissal clears isBackHome, so a true value cannot carry
     * into the next one.
     */
    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
        	// The host is finished only when both conditions hold. In every other case the flag is
        	// cleared, so a later dismissal from another button starts with it false.
        	if( mContext instanceof PaperActivity) {
        		if( ((PaperActivity)mContext).submitState==1 && isBackHome) 
                	((PaperActivity)mContext).finish();
        		else
        			isBackHome = false;
        	}else {
        	    if( ((BookExercisesActivity)mContext).sheetReady == 1 && isBackHome) 
                	((BookExercisesActivity)mContext).finish();
        		else
        			isBackHome = false;
        	}
        	LogUtil.debug(TAG, "onDismiss me");
		}
    };
    
    @Override
    public void setSkin() {
    	Log.v(TAG , "answer card setSkin()...");
    	LinearLayout ll_paper_finish_time = (LinearLayout) vAnswerSheet.findViewById(R.id.ll_paper_finish_time);
    	LinearLayout ll_paper_name = (LinearLayout) vAnswerSheet.findViewById(R.id.ll_paper_name);
        
        // 1 为夜间模式
        if (SkinManager.getInstance(vAnswerSheet.getContext()).getSavedMode() == 1) {
        	
        	ltAnswerSheetContent.setBackgroundResource(R.color.bg_color_main_skin_night);
        	scrollView1.setBackgroundResource(R.color.bg_color_main_skin_night);
        	ll_paper_finish_time.setBackgroundResource(R.color.bg_color_list_item_night);
        	ll_paper_name.setBackgroundResource(R.color.bg_color_list_item_night);
        	
        	FrameLayout top_bar = (FrameLayout) vAnswerSheet.findViewById(R.id.fl_topbar);
        	View topbar_line = (View) vAnswerSheet.findViewById(R.id.topbar_line);
        	top_bar.setBackgroundResource(R.color.bg_color_list_item_night);
        	topbar_line.setBackgroundResource(R.color.line_main_night);
        	
        	LinearLayout lt_ex_top_bar = (LinearLayout) vAnswerSheet.findViewById(R.id.lt_ex_top_bar);
        	// The same topbar_line id is looked up again, so this finds the same view already
        	// coloured above.
        	View topbar_line2 = (View) vAnswerSheet.findViewById(R.id.topbar_line);
        	lt_ex_top_bar.setBackgroundResource(R.color.bg_color_list_item_night);
        	topbar_line2.setBackgroundResource(R.color.line_main_night);
        } else {
        	
	    	ltAnswerSheetContent.setBackgroundResource(R.color.bg_color_main_skin_day);
	    	scrollView1.setBackgroundResource(R.color.bg_color_main_skin_day);
	    	ll_paper_finish_time.setBackgroundResource(R.color.bg_color_list_item_day);
	    	ll_paper_name.setBackgroundResource(R.color.bg_color_list_item_day);
        	
        	FrameLayout top_bar = (FrameLayout) vAnswerSheet.findViewById(R.id.fl_topbar);
        	View topbar_line = (View) vAnswerSheet.findViewById(R.id.topbar_line);
        	top_bar.setBackgroundResource(R.color.bg_color_list_item_day);
        	topbar_line.setBackgroundResource(R.color.line_main);

        	LinearLayout lt_ex_top_bar = (LinearLayout) vAnswerSheet.findViewById(R.id.lt_ex_top_bar);
        	View topbar_line2 = (View) vAnswerSheet.findViewById(R.id.topbar_line);
        	lt_ex_top_bar.setBackgroundResource(R.color.bg_color_list_item_day);
        	topbar_line2.setBackgroundResource(R.color.line_main);
        }
    }
 
}
