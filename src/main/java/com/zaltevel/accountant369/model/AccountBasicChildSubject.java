/*
 * Tree node for a subject name with a nocheck flag, linked upward through parent and downward
 * through children.
 */
package com.zaltevel.accountant369.model;

import java.util.List;

public class AccountBasicChildSubject {
	public boolean nocheck;
	public String name;
	public AccountBasicChildSubject parent;
	public List<AccountBasicChildSubject> children;
}
