package popup;

import android.app.Activity;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zaltevel.accountant369.ui.menu.PaperPopup;

/**
 * 做卷页面的设置弹窗 (收藏/删除、字号、日夜间), 即 ui.menu.PaperPopup: 点击的条目 id 以 arg1
 * 发给 handler, 当前字号与收藏状态在 fontSize / collected 中。
 */
public class PaperSettingPopup extends PaperPopup {

	private PopupWindow window;

	public PaperSettingPopup(Activity activity, int paperType, Handler handler) {
		super(activity, null, paperType, handler);
	}

	/** 创建弹窗内容 */
	public void show() {
		window = createPopup();
	}

	/** 在 anchor 下方显示, collectFlag 为 1 表示当前题已收藏 */
	public void show(LinearLayout anchor, int collectFlag) {
		if (window == null) {
			show();
		}
		showPopup(anchor, collectFlag);
	}

	@Override
	public void dismiss() {
		if (window != null) {
			window.dismiss();
		}
	}
}
