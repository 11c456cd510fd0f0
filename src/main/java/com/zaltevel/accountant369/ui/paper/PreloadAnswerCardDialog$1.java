package com.zaltevel.accountant369.ui.paper;

import java.util.ArrayList;

class PreloadAnswerCardDialog$1 extends ArrayList<String>
{
  /**
   * Ten single-letter keys, kept in this insertion order.
   */
  PreloadAnswerCardDialog$1(PaperViewManager manager)
  {
    add("s");
    add("m");
    add("j");
    add("c");
    add("e");
    add("f");
    add("r");
    add("d");
    add("u");
    add("o");
  }
}
