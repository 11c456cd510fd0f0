package com.zaltevel.accountant369.ui.skin;

/** 皮肤接口定义. */
public interface ISkin {
	
	/** 设置. */
	void setSkin();
}
