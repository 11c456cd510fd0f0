package com.zaltevel.accountant369.framework.view;

/**
 * @说明: 回收结果处理接口
 */
public interface IRecycledImageView {

}
