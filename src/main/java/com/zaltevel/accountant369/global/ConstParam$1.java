/*
 * Map from ten one-letter question type codes to their Chinese type labels, all added in the
 * constructor.
 */
package com.zaltevel.accountant369.global;

import java.util.HashMap;

final class ConstParam$1 extends HashMap<String, String>
{
  ConstParam$1()
  {
    put("s", "单选题");
    put("m", "多选题");
    put("j", "判断题");
    put("c", "计算分析");
    put("e", "案例分析");
    put("f", "填空题");
    put("r", "会计分录");
    put("d", "不定项资料");
    put("u", "不定项选择");
    put("o", "实操题");
  }
}
