/*
 * Acts on paper menu messages whose arg1 carries the id of the tapped menu item, always working on
 * the question at activity.currentIndex. The font items set a level of 0 to 2 and rebind the
 * current page. The collect item toggles the collected state based on collectFlag. The delete item
 * acts according to the static StudentPaperActivity.paperType. An exception from any branch is
 * caught and dropped, so that message ends with no further effect.
 */
package com.zaltevel.accountant369.ui.paper;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zaltevel.acc369.R;
import app.api.ErrorApi;

import java.util.ArrayList;
import java.util.List;

class PaperMenuHandler extends Handler
{
    final StudentPaperActivity activity;
    
    PaperMenuHandler(StudentPaperActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        Log.v("MenuPopuPaer", " handleMessage... msg.arg1:" + msg.arg1);
        try
        {
            // arg1 holds a view id rather than a message code, so senders must put the tapped
            // item's id there; ids not listed fall to default and do nothing.
            switch (msg.arg1)
            {
            case R.id.ll_font_s:
                Log.v("MenuPopuPaper", " handleMessage... font s");
                // The page at currentIndex is rebound after each level change; 0, 1 and 2 are the
                // levels for the s, m and l items.
                activity.setFontLevel(0);
                activity.bindPage(activity.currentIndex);
                break;
            case R.id.ll_font_m:
                Log.v("MenuPopuPaper", " handleMessage... font m");
                activity.setFontLevel(1);
                activity.bindPage(activity.currentIndex);
                break;
            case R.id.ll_font_l:
                Log.v("MenuPopuPaper", " handleMessage... font l");
                activity.setFontLevel(2);
                activity.bindPage(activity.currentIndex);
                break;
            case R.id.ll_collect_item: // 收藏/取消收藏
                Log.v("MenuPopuPaper", " handleMessage... collect");
                int collectFlag = activity.questions.get(activity.currentIndex).collectFlag;
                // A collectFlag of 1 counts as collected, so the tap uncollects; any other value,
                // including 0, collects. The toast is shown right after the call returns.
                if (collectFlag == 1)
                {
                    activity.uncollectQuestion();
                    Toast.makeText(activity, "已取消收藏", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    activity.collectQuestion();
                    Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
                    
                }
                
                break;
            case R.id.ll_delete_item: // 删除
                Log.v("MenuPopuPaper", " handleMessage... del");
                // Type 2 sends a one-id list to ErrorApi with request code 2011, and the reply
                // goes to the activity's responseHandler. Type 3 uncollects the question. Any
                // other paper type ignores delete.
                switch (StudentPaperActivity.paperType)
                {
                case 2:// del mistake question
                    List<String> questionId = new ArrayList<String>();
                    questionId.add(activity.questions.get(activity.currentIndex).questionId);
                    
                    ErrorApi.getInstance().deleteErrorQuestions(activity.context, activity.responseHandler, activity.userId, questionId,
                        2011);
                    
                    Toast.makeText(activity, "删除错题成功", Toast.LENGTH_SHORT).show();
                    break;
                case 3:// remove from collected questions
                    activity.uncollectQuestion();
                    Toast.makeText(activity, "删除收藏成功", Toast.LENGTH_SHORT).show();
                    
                    break;
                default:
                    break;
                }
                break;
            default:
                break;
            
            }
            
        }
        catch (Exception e)
        {
        }
        
    }
}
