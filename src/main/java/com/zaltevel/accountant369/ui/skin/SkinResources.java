/*
 * Maps a skin mode and a string key to an Android resource id. The ids come from two fixed
 * palettes, one for MODE_DAY and one for MODE_NIGHT, built once in a static block. Callers
 * normally reach it through SkinManager.getResId with one of the KEY_ constants. A lookup that
 * finds nothing returns 0 instead of throwing.
 */
package com.zaltevel.accountant369.ui.skin;

import com.zaltevel.acc369.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 日间/夜间两套皮肤资源
 */

public class SkinResources {

	/**
	 * Main background color. At night it maps to the same bg_color_main_skin_night resource that
	 * SkinBackground uses.
	 */
	public static final String KEY_BG_COLOR_MAIN = "bg_color_main";
	// 颜色，组件高亮
	public static final String KEY_BG_COLOR_COMPONENT_HIGHLIGHT = "bg_color_component_highlight";
	// 颜色，白-黑
	public static final String KEY_BG_COLOR_LIGHT = "bg_color_light";
	// 颜色，列表的item背景色
	public static final String KEY_BG_COLOR_LIST_ITEM = "bg_color_list_item";
	// 颜色，列表的选中item背景色
	public static final String KEY_BG_COLOR_CHOOSE_ITEM = "bg_color_choose_item";
	// 左按钮
	public static final String KEY_BG_XML_LEFT_BTN = "bg_xml_left_btn";
	// 绿色左按钮
	public static final String KEY_BG_XML_LEFT_BTN_GREEN = "bg_xml_left_btn_green";
	// 右按钮
	public static final String KEY_BG_XML_RIGHT_BTN = "bg_xml_right_btn";
	// 绿色右按钮
	public static final String KEY_BG_XML_RIGHT_BTN_GREEN = "bg_xml_right_btn_green";
	// 绿色边框矩形
	public static final String KEY_BG_XML_RECTANGLE_GREEN_STROKE = "bg_xml_rectangle_green_stroke";
	// 主布局背景
	public static final String KEY_BG_XML_MAIN = "bg_xml_main";
	// 按钮背景
	public static final String KEY_BG_XML_BTN = "bg_xml_btn";
	// 边框
	public static final String KEY_BG_XML_STROKE_MAIN = "bg_xml_stroke_main";
	// 分割线
	public static final String KEY_LINE_COLOR_MAIN = "line_color_main";
	// 主要文字颜色
	public static final String KEY_TEXT_COLOR_MAIN = "text_color_main";
	// 主要文字颜色-浅
	public static final String KEY_TEXT_COLOR_MAIN_LIGHT = "text_color_main_light";
	// 文字颜色-绿
	public static final String KEY_TEXT_COLOR_GREEN = "text_color_green";
	// 文字颜色-白
	public static final String KEY_TEXT_COLOR_WHITE = "text_color_white";
	// “更多”图标
	public static final String KEY_ICON_SUBPAPER = "icon_subpaper";

	/**
	 * Keyed by SkinManager.MODE_DAY and MODE_NIGHT. It is filled only in the static block below
	 * and is only read afterwards.
	 */
	private static Map<Integer, HashMap<String, Integer>> PALETTES = new HashMap<Integer, HashMap<String, Integer>>();

	static {
		// PALETTES init
		HashMap<String, Integer> paletteDay = new HashMap<String, Integer>();
		// The raw keys "bg", "line" and "font" have no constants. In both palettes they map to the
		// same resources as KEY_BG_COLOR_LIST_ITEM, KEY_LINE_COLOR_MAIN and KEY_TEXT_COLOR_MAIN.
		paletteDay.put("bg", R.color.bg_color_list_item_day);
		paletteDay.put("line", R.color.line_main);
		paletteDay.put("font", R.color.text_color_main);
		paletteDay.put(KEY_BG_COLOR_MAIN, R.color.bg_color_main);
		paletteDay.put(KEY_BG_COLOR_COMPONENT_HIGHLIGHT,
				R.color.bg_color_component_highlight);
		paletteDay.put(KEY_BG_COLOR_LIGHT, R.color.white);
		paletteDay.put(KEY_BG_COLOR_LIST_ITEM, R.color.bg_color_list_item_day);
		paletteDay.put(KEY_BG_COLOR_CHOOSE_ITEM, R.color.blue_border);
		paletteDay.put(KEY_BG_XML_LEFT_BTN, R.drawable.layer_bg_left_button_day);
		paletteDay.put(KEY_BG_XML_LEFT_BTN_GREEN,R.drawable.layer_bg_left_button_green_day);
		paletteDay.put(KEY_BG_XML_RIGHT_BTN,R.drawable.layer_bg_right_button_day);
		paletteDay.put(KEY_BG_XML_RIGHT_BTN_GREEN,R.drawable.layer_bg_right_button_green_day);
		paletteDay.put(KEY_BG_XML_RECTANGLE_GREEN_STROKE,R.drawable.shape_rectangle_green_stroke);
		paletteDay.put(KEY_BG_XML_MAIN, R.drawable.shape_bg_round_corner_day);
		paletteDay.put(KEY_BG_XML_STROKE_MAIN, R.drawable.shape_bg_round_corner_stroke_day);
		paletteDay.put(KEY_BG_XML_BTN, R.drawable.shape_button_background_day);
		paletteDay.put(KEY_LINE_COLOR_MAIN, R.color.line_main);
		paletteDay.put(KEY_TEXT_COLOR_MAIN, R.color.text_color_main);
		paletteDay.put(KEY_TEXT_COLOR_MAIN_LIGHT, R.color.text_color_main_light);
		paletteDay.put(KEY_TEXT_COLOR_GREEN, R.color.text_color_green);
		paletteDay.put(KEY_TEXT_COLOR_WHITE, R.color.white);
		paletteDay.put(KEY_ICON_SUBPAPER, R.drawable.ic_show_more);

		// The night palette has the same 22 keys as the day palette. A new key must be added to
		// both, or getResId returns 0 for the mode that lacks it.
		HashMap<String, Integer> paletteNight = new HashMap<String, Integer>();
		paletteNight.put("bg", R.color.bg_color_list_item_night);
		paletteNight.put("line", R.color.line_main_night);
		paletteNight.put("font", R.color.text_color_main_night);
		paletteNight.put(KEY_BG_COLOR_MAIN, R.color.bg_color_main_skin_night);
		paletteNight.put(KEY_BG_COLOR_COMPONENT_HIGHLIGHT,
				R.color.bg_color_component_highlight_night);
		// This reverses the day entry: white by day, black by night.
		paletteNight.put(KEY_BG_COLOR_LIGHT, R.color.black);
		paletteNight.put(KEY_BG_COLOR_LIST_ITEM, R.color.bg_color_list_item_night);
		paletteNight.put(KEY_BG_COLOR_CHOOSE_ITEM, R.color.color_Night_View_selected);
		paletteNight.put(KEY_BG_XML_LEFT_BTN, R.drawable.layer_bg_left_button_night);
		paletteNight.put(KEY_BG_XML_LEFT_BTN_GREEN,R.drawable.layer_bg_left_button_green_night);
		paletteNight.put(KEY_BG_XML_RIGHT_BTN,R.drawable.layer_bg_right_button_night);
		paletteNight.put(KEY_BG_XML_RIGHT_BTN_GREEN,R.drawable.layer_bg_right_button_green_night);
		paletteNight.put(KEY_BG_XML_RECTANGLE_GREEN_STROKE,R.drawable.shape_rectangle_green_stroke_night);
		paletteNight.put(KEY_BG_XML_MAIN, R.drawable.shape_bg_round_corner_night);
		paletteNight.put(KEY_BG_XML_STROKE_MAIN, R.drawable.shape_bg_round_corner_stroke_night);
		paletteNight.put(KEY_BG_XML_BTN, R.drawable.shape_button_background_night);
		paletteNight.put(KEY_LINE_COLOR_MAIN, R.color.line_main_night);
		paletteNight.put(KEY_TEXT_COLOR_MAIN, R.color.text_color_main_night);
		paletteNight.put(KEY_TEXT_COLOR_MAIN_LIGHT,
				R.color.text_color_main_light_night);
		paletteNight.put(KEY_TEXT_COLOR_GREEN, R.color.text_color_green_night);
		// Text that is white by day uses text_color_grey at night.
		paletteNight.put(KEY_TEXT_COLOR_WHITE, R.color.text_color_grey);
		paletteNight.put(KEY_ICON_SUBPAPER, R.drawable.ic_show_more2);

		// Any other mode value has no palette.
		PALETTES.put(SkinManager.MODE_DAY, paletteDay);
		PALETTES.put(SkinManager.MODE_NIGHT, paletteNight);
	}

	/**
	 * A missing mode makes PALETTES.get return null, and a missing key makes the Integer unboxing
	 * fail. Both exceptions are caught and printed, and 0 is returned. Example:
	 * getResId(MODE_NIGHT, KEY_ICON_SUBPAPER) gives R.drawable.ic_show_more2, while getResId(2,
	 * KEY_ICON_SUBPAPER) or an unknown key gives 0.
	 */
	public static int getResId(int mode, String key) {
		int res = 0;
		try {
			res = PALETTES.get(mode).get(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

}
