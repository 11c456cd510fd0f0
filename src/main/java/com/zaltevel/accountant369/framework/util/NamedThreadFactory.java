package com.zaltevel.accountant369.framework.util;

/** 同 SimpleThreadFactory (旧名)。 */
public class NamedThreadFactory extends SimpleThreadFactory {

	public NamedThreadFactory(String name) {
		super(name);
	}
}
