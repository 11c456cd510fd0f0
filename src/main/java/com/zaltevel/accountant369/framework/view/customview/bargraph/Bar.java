/*
 * Plain holder read by BarGraph: color fills the bar, value sets its height and label, and name is
 * drawn below it. No setter checks its input.
 */
package com.zaltevel.accountant369.framework.view.customview.bargraph;

/** 柱状图的一根柱子: 颜色、名称、数值。 */
public class Bar {

	private int color;
	private String name;
	private int value;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
