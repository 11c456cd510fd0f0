/*
 * Carries statistics for one class job: identifiers, start and end times, subject, and a
 * JobStatInfo with pass figures and score counts.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;

public class ResultJobStatInfo extends ModelInfo implements Serializable {

	public Result result;
	
	public static class Result {
		  public String jobId;
		  public String jobName;
		  public String classId;
		  public String className;
		  public String organId; // 机构ID
		  public long startTime;
		  public long endTime;
		  public JobStatInfo statistics;
		  public int subjectId;
	}
	
	public static class JobStatInfo {
		  public int studentSum; //班级学生总人数
		  public int finishSum; //完成人数
		  public int passSum; //及格人数
		  public double passRate; //及格率
		  public double scoreAve; //平均分数
		  /**
		   * Ten counts, one per score range named in each field; range90To100Sum is the only one
		   * whose name spans eleven values, 90 through 100.
		   */
		  public int range0To9Sum;
		  public int range10To19Sum;
		  public int range20To29Sum;
		  public int range30To39Sum;
		  public int range40To49Sum;
		  public int range50To59Sum;
		  public int range60To69Sum;
		  public int range70To79Sum;
		  public int range80To89Sum;
		  public int range90To100Sum;
	}
}
