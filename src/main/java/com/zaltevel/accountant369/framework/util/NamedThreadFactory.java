/*
 * Names each new thread with the given prefix and an atomic counter starting at 1, as in pool-1,
 * pool-2. Threads created concurrently still get distinct numbers.
 */
package com.zaltevel.accountant369.framework.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** 线程名为 "名字-序号" 的 ThreadFactory。 */
public class NamedThreadFactory implements ThreadFactory {

	private final String mName;
	private final AtomicInteger mCount = new AtomicInteger(1);

	public NamedThreadFactory(String name) {
		mName = name;
	}

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, mName + "-" + mCount.getAndIncrement());
	}
}
