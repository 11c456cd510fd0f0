/*
 * Models statistics for one job. Result names the job, its class, its subject and its time span,
 * and nests a JobStatInfo with totals, rates and a score histogram.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;

/**
 * 获取我的任务统计返回对象
 * 
 */
public class ResultJobStatInfo extends ModelInfo implements Serializable {

	/** 根节点 */
	public Result result;

	/**
	 * Result 详细看javabean的注解
	 * */
	public static class Result {

		public String jobId;
		public String jobName;
		public String classId;
		public String className;
		public String organId;
		public int subjectId;
		/**
		 * Times are long values here, whereas other job models hold them as strings.
		 */
		public long startTime;
		public long endTime;
		public JobStatInfo statistics;

	}

	/**
	 * Statistics 详细看javabean的注解
	 * */
	public static class JobStatInfo {

		public int studentSum; 		// 总数
		public int finishSum; 		// 完成数
		/**
		 * passRate and scoreAve come from the reply; nothing here derives them from the counts.
		 */
		public double passRate; 	// 通过率
		public int passSum; 		// 通过数
		public double scoreAve; 	// 平均分数
		/**
		 * Ten buckets of ten points each. The last bucket covers 90 to 100, so a full score of 100
		 * falls into it.
		 */
		public int range0To9Sum;	// 0-9发布完成人数
		public int range10To19Sum; 	// 10-19发布完成人数
		public int range20To29Sum; 	// 20-29发布完成人数
		public int range30To39Sum; 	// 30-39发布完成人数
		public int range40To49Sum; 	// 40-49发布完成人数
		public int range50To59Sum; 	// 50-59发布完成人数
		public int range60To69Sum; 	// 60-69发布完成人数
		public int range70To79Sum; 	// 70-79发布完成人数
		public int range80To89Sum; 	// 80-89发布完成人数
		public int range90To100Sum; // 90-100发布完成人数

	}

}
