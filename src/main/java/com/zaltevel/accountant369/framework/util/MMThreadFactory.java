package com.zaltevel.accountant369.framework.util;

/** 同 SimpleThreadFactory (旧名)。 */
public class MMThreadFactory extends SimpleThreadFactory {

	public MMThreadFactory(String name) {
		super(name);
	}
}
