/*
 * Response model holding a tree of Clazz nodes. After the tree is filled, rebuildParent walks
 * accSubject.clazz depth first and sets each node's parent link, with null for top-level nodes.
 * clazz_mainback is not walked, so its parent links stay unset.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;
import java.util.List;

public class AccSubjectInfo extends ErrorInfo implements Serializable {

	public static class Clazz {
		public String code;
		public String name;
		public String value;
		public Clazz parent;
		public List<Clazz> children;
	}

	public static class Subjects {
		public List<Clazz> subject;
	}
	public static class AccSubject {
		public List<Clazz> clazz;
		public List<Clazz> clazz_mainback;
	}
	public static class SubjectItem {
		public String name;
		public String code;
	}

	public AccSubject accSubject;
	
	public void rebuildParent(){
		if(accSubject != null){
			setParent(accSubject.clazz, null);
		}
	}
	
	/**
	 * Each call handles one level; clazzList must be non-null, and a node with null or empty
	 * children ends its branch.
	 */
	private void setParent(List<Clazz> clazzList, Clazz parent){
		Clazz c;
		for (int i = 0; i < clazzList.size(); i++) {
			c= clazzList.get(i);
			c.parent = parent;
			if(c.children != null && c.children.size() > 0){
				setParent(c.children, c);
			}
		}
	}

}
