/*
 * Handles taps inside the paper settings popup. It toggles the collected flag, records font size
 * 0, 1 or 2 and paints the chosen label green, or closes the popup for delete. Whatever view was
 * tapped, it then forwards that view's id to the owner's handler.
 */
package com.zaltevel.accountant369.ui.menu;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.zaltevel.acc369.R;

class PaperClickListener implements View.OnClickListener
{
	final PaperPopup owner;

	PaperClickListener(PaperPopup owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		Log.v(PaperPopup.TAG, "in popclick... v.id:" + v.getId());

		switch (v.getId())
		{
		case R.id.ll_collect_item: // 收藏
			// collected is treated as a 0/1 flag, so any value other than 1 counts as not
			// collected and becomes 1.
			if (owner.collected == 1)
			{
				owner.collected = 0;
				owner.collectIcon.setImageResource(R.drawable.icon_collect1);
				owner.collectText.setTextColor(owner.activity.getResources().getColor(R.color.text_color_main));
			}
			else
			{
				owner.collected = 1;
				owner.collectIcon.setImageResource(R.drawable.icon_collect2);
				owner.collectText.setTextColor(owner.activity.getResources().getColor(R.color.yellow));
			}
			break;
		case R.id.ll_font_s:	// 字体：小号
			System.out.println("s");
			owner.fontSize = 0;
			owner.fontSmallText.setTextColor(owner.activity.getResources().getColor(R.color.text_color_green));
			owner.fontMediumText.setTextColor(owner.activity.getResources().getColor(R.color.text_color_main));
			owner.fontLargeText.setTextColor(owner.activity.getResources().getColor(R.color.text_color_main));
			break;
		case R.id.ll_font_m:	// 字体：中号
			System.out.println("m");
			owner.fontSize = 1;
			owner.fontSmallText.setTextColor(owner.activity.getResources().getColor(R.color.text_color_main));
			owner.fontMediumText.setTextColor(owner.activity.getResources().getColor(R.color.text_color_green));
			owner.fontLargeText.setTextColor(owner.activity.getResources().getColor(R.color.text_color_main));
			break;
		case R.id.ll_font_l:	// 字体：大号
			System.out.println("l");
			owner.fontSize = 2;
			owner.fontSmallText.setTextColor(owner.activity.getResources().getColor(R.color.text_color_main));
			owner.fontMediumText.setTextColor(owner.activity.getResources().getColor(R.color.text_color_main));
			owner.fontLargeText.setTextColor(owner.activity.getResources().getColor(R.color.text_color_green));
			break;
		case R.id.ll_delete_item: // 删除
			// Closes the popup and restores the more button image together, the same pair the
			// touch and key listeners use.
			owner.popupWindow.dismiss();
			owner.resetMoreIcon();
			break;
		default:
			break;
		}

		// Sent for every click, unknown ids included, with arg1 holding the id; e.g. choosing
		// medium sends R.id.ll_font_m, so the receiver must tell the action apart by id alone.
		Message message = new Message();
		message.arg1 = v.getId();
		owner.handler.sendMessage(message);
		Log.v(PaperPopup.TAG, "in popclick... send message:" + v.getId());
	}
}
