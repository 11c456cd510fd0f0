/*
 * Maps each skin type, keyed by SkinManager.MODE_DAY or MODE_NIGHT, together with a string
 * resource key, to an Android color or drawable resource ID. Both tables are filled once in the
 * static initializer, and getSkinResource reads them, turning any failed lookup into 0. Besides
 * the RES_KEY_ constants, each table also holds the short keys bg, line and font.
 */
package com.zaltevel.accountant369.ui.skin;

import com.zaltevel.acc369.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 主题图片资源管理类. <br> 封装了主题资源包括颜色，背景等 <br> 消除了皮肤文件资源和业务代码的耦合.
 * @see SkinManager
 */
public class SkinResourceManager {
	
	/**
	 * These strings are the lookup keys passed to getSkinResource, and each one is put into both
	 * the day and the night table.
	 */
	public static final String RES_KEY_BG_COLOR_MAIN = "bg_color_main";
	public static final String RES_KEY_BG_COLOR_COMPONENT_HIGHLIGHT = "bg_color_component_highlight";
	public static final String RES_KEY_BG_COLOR_LIGHT = "bg_color_light";
	public static final String RES_KEY_BG_COLOR_LIST_ITEM = "bg_color_list_item";
	public static final String RES_KEY_BG_XML_LEFT_BTN = "bg_xml_left_btn";
	public static final String RES_KEY_BG_XML_LEFT_BTN_GREEN = "bg_xml_left_btn_green";
	public static final String RES_KEY_BG_XML_RIGHT_BTN = "bg_xml_right_btn";
	public static final String RES_KEY_BG_XML_RIGHT_BTN_GREEN = "bg_xml_right_btn_green";
	public static final String RES_KEY_BG_XML_RECTANGLE_GREEN_STROKE = "bg_xml_rectangle_green_stroke";
	public static final String RES_KEY_BG_XML_MAIN = "bg_xml_main";
	public static final String RES_KEY_BG_XML_STROKE_MAIN = "bg_xml_stroke_main";
	public static final String RES_KEY_LINE_COLOR_MAIN = "line_color_main";
	public static final String RES_KEY_TEXT_COLOR_MAIN = "text_color_main";
	public static final String RES_KEY_TEXT_COLOR_MAIN_LIGHT = "text_color_main_light";
	public static final String RES_KEY_TEXT_COLOR_GREEN = "text_color_green";
	public static final String RES_KEY_TEXT_COLOR_WHITE = "text_color_white";
	
	/**
	 * The outer key is the skin type (MODE_DAY 0, MODE_NIGHT 1), and the inner map goes from
	 * resource key to resource ID. Both inner maps must hold the same key set; a key missing from
	 * one skin makes lookups in that skin return 0. Filled only in the static block below.
	 */
	private static Map<Integer, HashMap<String, Integer>> skinMap = new HashMap<Integer, HashMap<String,Integer>>();
	
	/** 定义皮肤资源队列 */
	static {
		// Day table; the night table below pairs the same keys with its own resource IDs.
		HashMap<String, Integer>  hmSkinDay = new HashMap<String, Integer>();

		hmSkinDay.put("bg", R.color.bg_color_list_item_day);// 主背景
		hmSkinDay.put("line", R.color.line_main);// 分割线颜色
		hmSkinDay.put("font", R.color.text_color_main);// 字体颜色
		
		/* xml全部用这些key */
		hmSkinDay.put(RES_KEY_BG_COLOR_MAIN, R.color.bg_color_main);
    	hmSkinDay.put(RES_KEY_BG_COLOR_COMPONENT_HIGHLIGHT, R.color.bg_color_component_highlight);
		// RES_KEY_BG_COLOR_LIGHT is white by day and black at night, so the key names a role
		// rather than a fixed color.
		hmSkinDay.put(RES_KEY_BG_COLOR_LIGHT, R.color.white);
		hmSkinDay.put(RES_KEY_BG_COLOR_LIST_ITEM, R.color.bg_color_list_item_day);
		// Color and drawable IDs share one map, so a caller must know from the key whether the
		// returned ID is a color or a drawable.
		hmSkinDay.put(RES_KEY_BG_XML_LEFT_BTN, R.drawable.layer_bg_left_button_day);
		hmSkinDay.put(RES_KEY_BG_XML_LEFT_BTN_GREEN, R.drawable.layer_bg_left_button_green_day);
		hmSkinDay.put(RES_KEY_BG_XML_RIGHT_BTN, R.drawable.layer_bg_right_button_day);
		hmSkinDay.put(RES_KEY_BG_XML_RIGHT_BTN_GREEN, R.drawable.layer_bg_right_button_green_day);
		hmSkinDay.put(RES_KEY_BG_XML_RECTANGLE_GREEN_STROKE, R.drawable.shape_rectangle_green_stroke);
		hmSkinDay.put(RES_KEY_BG_XML_MAIN, R.drawable.shape_bg_round_corner_day);
		hmSkinDay.put(RES_KEY_BG_XML_STROKE_MAIN, R.drawable.shape_bg_round_corner_stroke_day);
		hmSkinDay.put(RES_KEY_LINE_COLOR_MAIN, R.color.line_main);
		hmSkinDay.put(RES_KEY_TEXT_COLOR_MAIN, R.color.text_color_main);
		hmSkinDay.put(RES_KEY_TEXT_COLOR_MAIN_LIGHT, R.color.text_color_main_light);
		hmSkinDay.put(RES_KEY_TEXT_COLOR_GREEN, R.color.text_color_green);
		hmSkinDay.put(RES_KEY_TEXT_COLOR_WHITE, R.color.white);
		
		
		
		HashMap<String, Integer>  hmSkinNight = new HashMap<String, Integer>();
		hmSkinNight.put("bg", R.color.bg_color_list_item_night);// 主背景
		hmSkinNight.put("line", R.color.line_main_night);// 分割线颜色
		hmSkinNight.put("font", R.color.text_color_main_night);// 字体颜色
		
		/* xml全部用这些key */
		hmSkinNight.put(RES_KEY_BG_COLOR_MAIN, R.color.bg_color_main_skin_night);
    	hmSkinNight.put(RES_KEY_BG_COLOR_COMPONENT_HIGHLIGHT, R.color.bg_color_component_highlight_night);
		hmSkinNight.put(RES_KEY_BG_COLOR_LIGHT, R.color.black);
		hmSkinNight.put(RES_KEY_BG_COLOR_LIST_ITEM, R.color.bg_color_list_item_night);
		hmSkinNight.put(RES_KEY_BG_XML_LEFT_BTN, R.drawable.layer_bg_left_button_night);
		hmSkinNight.put(RES_KEY_BG_XML_LEFT_BTN_GREEN, R.drawable.layer_bg_left_button_green_night);
		hmSkinNight.put(RES_KEY_BG_XML_RIGHT_BTN, R.drawable.layer_bg_right_button_night);
		hmSkinNight.put(RES_KEY_BG_XML_RIGHT_BTN_GREEN, R.drawable.layer_bg_right_button_green_night);
		hmSkinNight.put(RES_KEY_BG_XML_RECTANGLE_GREEN_STROKE, R.drawable.shape_rectangle_green_stroke_night);
		hmSkinNight.put(RES_KEY_BG_XML_MAIN, R.drawable.shape_bg_round_corner_night);
		hmSkinNight.put(RES_KEY_BG_XML_STROKE_MAIN, R.drawable.shape_bg_round_corner_stroke_night);
		hmSkinNight.put(RES_KEY_LINE_COLOR_MAIN, R.color.line_main_night);
		hmSkinNight.put(RES_KEY_TEXT_COLOR_MAIN, R.color.text_color_main_night);
		hmSkinNight.put(RES_KEY_TEXT_COLOR_MAIN_LIGHT, R.color.text_color_main_light_night);
		hmSkinNight.put(RES_KEY_TEXT_COLOR_GREEN, R.color.text_color_green_night);
		// At night RES_KEY_TEXT_COLOR_WHITE resolves to text_color_grey, not white.
		hmSkinNight.put(RES_KEY_TEXT_COLOR_WHITE, R.color.text_color_grey);
		
		// Only these two skin types are registered, so any other skinType makes skinMap.get return
		// null in getSkinResource.
		skinMap.put(SkinManager.MODE_DAY, hmSkinDay);
		skinMap.put(SkinManager.MODE_NIGHT, hmSkinNight);
		
	}
	
	/** 根据皮肤类型和资源名获取资源ID, 找不到时返回0 */
    public static int getSkinResource(int skinType, String resKey) {
    	// 0 is the result whenever the lookup below throws.
    	int skinRes = 0;
    	try {
			// Example: getSkinResource(SkinManager.MODE_NIGHT, RES_KEY_BG_COLOR_LIGHT) returns
			// R.color.black. For an unknown key the inner get returns null and intValue() throws a
			// NullPointerException, which is caught, so skinRes keeps its 0.
			skinRes = skinMap.get(skinType).get(resKey).intValue();
		} catch (Exception e) {
			// Each miss prints a stack trace but is otherwise silent, so callers must treat 0 as
			// no resource.
			e.printStackTrace();
		}
		
		
    	return skinRes;
    }
}
