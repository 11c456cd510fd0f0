/*
 * Pairs a subject id and name with the id and name of its certificate.
 */
package com.zaltevel.accountant369.model;

/**
 * 证书对应科目数据实体。
 */
public class CertSubjectInfo {
	public int subjectId;
	public String subjectName;
	public int certId;
	public String certName;
}
