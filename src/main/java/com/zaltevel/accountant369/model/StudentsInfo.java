package com.zaltevel.accountant369.model;

import java.io.Serializable;

public class StudentsInfo extends ErrorInfo implements Serializable{
	
	public String studentNo; //学生学号(id号)
	public String studentName; //学生姓名
	public String studentId; //学生与班级中间表id
	public String studentUserId; //学生用户id
	public String submitState; //作业是否提交
	public String submitTime; //作业提交时间
	public float  total; //作业总分数
	public double  score;//用户作答所得分数
	public String finishState; //作业是否完成
	public boolean isFinish;  //是否全部作答完成
	public long answerDuration;  //作答时长
 
}
