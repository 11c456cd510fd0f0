/*
 * Maps ten one-letter question type codes to the indexes 0 through 9, in the order s, m, j, c, e,
 * f, r, d, u, o, so each code has a fixed position.
 */
package com.zaltevel.accountant369.global;

import java.util.HashMap;

final class ConstParam$2 extends HashMap<String, Integer>
{
  ConstParam$2()
  {
    put("s", Integer.valueOf(0));
    put("m", Integer.valueOf(1));
    put("j", Integer.valueOf(2));
    put("c", Integer.valueOf(3));
    put("e", Integer.valueOf(4));
    put("f", Integer.valueOf(5));
    put("r", Integer.valueOf(6));
    put("d", Integer.valueOf(7));
    put("u", Integer.valueOf(8));
    put("o", Integer.valueOf(9));
  }
}
