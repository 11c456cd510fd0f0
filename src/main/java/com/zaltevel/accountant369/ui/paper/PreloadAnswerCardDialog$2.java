package com.zaltevel.accountant369.ui.paper;

import java.util.HashMap;

class PreloadAnswerCardDialog$2 extends HashMap<String ,PaperViewManager.Slot>
{
  /**
   * One new Slot per entry of manager.items. A repeated item keeps only its last Slot.
   */
  PreloadAnswerCardDialog$2(PaperViewManager manager)
  {
    for (int i = 0; i < manager.items.size(); ++i)
      put(manager.items.get(i), manager.new Slot());
  }
}
