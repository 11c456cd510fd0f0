package com.zaltevel.accountant369.model;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Question implements Serializable {
	
	public String questionId; 			// 试题ID
	public String parentId; 			// 组合题父题ID
	public String parentType; 			// 任务类型（y：组合题 n：非组合题）
	public String questionType; 		// 任务类型（s：单选 m：多选 c：组合 p：判断 f：填空 d：计算 y：应用） 
	public String contentType; 			// 任务内容类型
										// (t：text文本格式(可人为编辑) h：html格式(用于web端显示) m：md格式（用于移动端显示）)
	public String content; 				// 题目内容
	public String analysis; 			// 题目分析
	public String answerSet; 			// 可选答案集
	public String startTime; 			// 开始时间
	public String endTime; 				// 结束时间
	public String state;				// 任务状态
										// (n:未完成（管理人员刚输入数据，数据并不完整） y:已发布（数据完整，已通过管理员审核）c:已删除（回收站，不能再做）)
	public int subjectId; 				// 科目ID
	public int chapterId; 				// 章ID
	public int sectionId; 				// 节ID
	public int knowId; 					// 知识点ID
	public String useFor; 				// 用途（g：综合 a:练习 m:考核）
	public int collectFlag; 			// 收藏标记
	public long time = 0;				// 答题时间
	public String answetState;			// 答题状态（y：做过 n：未做过）
	public String isAnswerRight = "n";	// 做对：y；做错：n；未做过：null
	/**
	 * Starts at -1, which is never a valid index.
	 */
	public int selectedOptionSet = -1;	// 选择的选项下标；
	
	public String difficultyType; 		// 难度类型
	public double difficultyFactor;		// 题目难度
	public String rightAnswer = "rightAnswer";	// 正确答案
	public double rightRate; 			// 题目正确率
	public String rightPercent = null;		// 题目正确率
	
	public String noteContent;			// 题目笔记
	public String vedioAnalysis;		// 视频解析（json）
	public List<Question> childQuestions;	// 子问题
	public String source;				// 试题来源：m：考试卷(J) k: 知识点试题 o: 章节试题 (个人练习才需要显示)
	
	public int questionIndex;// 试体目录ID
	public int groupIndex = 0; // 组合题分组标记
	public List<OptionSet> optionSet;
	public int questionSno;//组合题子题题序
	public String[] optionSet2;
	/**
	 * Fixed at four entries; an option index of 4 or more throws.
	 */
	public boolean[] chooseState = new boolean[4]; // 单选选项是否被选中。
	/** 视频解析url */
	public String getVideoAnalysisUrl(){
		
		String url;
		// Returns "" when there is no analysis, the map is empty or it has no "320.480.mp4" entry.
		if (TextUtils.isEmpty(vedioAnalysis)) {
			url = "";
		}else {
			// Gson parses into a raw Map; the value under that key must be a JSON string, or the
			// assignment fails the cast.
			Map<String, String> map = new Gson().fromJson(vedioAnalysis, Map.class);
			if (map.isEmpty()) {
				url = "";
			}else{
				if (!map.containsKey("320.480.mp4")) {
					url = "";
				}else{
					url = map.get("320.480.mp4");
				}
			}
		}
		return url;
	}

}
