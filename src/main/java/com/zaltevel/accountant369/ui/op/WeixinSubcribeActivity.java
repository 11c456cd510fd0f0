/*
 * Screen that promotes a WeChat public account. setupViews finds the account id inside a text
 * resource, using the range from findHighlightRange, and makes it underlined, green and clickable.
 * A long press on the QR code saves its image to the shared media store, unless an image titled
 * with the account id already exists. It then asks whether to open WeChat, which openWeixin
 * launches by explicit component.
 */
package com.zaltevel.accountant369.ui.op;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.common.TitleBarHelper;
import com.zaltevel.accountant369.ui.common.YsActivity;
import com.zaltevel.accountant369.ui.dialog.ButtonCallback;
import com.zaltevel.accountant369.ui.dialog.DialogHelper;

public class WeixinSubcribeActivity extends YsActivity implements View.OnLongClickListener {
    /**
     * Set to this in initData and used as the context for toasts and the dialog.
     */
    Activity activity;
    /**
     * Serves both as the text to highlight and as the media-store title used to detect an image
     * that is already saved.
     */
    String publicAccount = "sample_wechat_id";
    private String subscribeText;
    private TextView itemOneText;
    private ImageView qrCodeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin_subcribe);
        // initData and initViews must run before setupViews, which needs the loaded text and the
        // found views.
        initData();
        initViews();
        setupViews();
    }

    @Override
    protected void initData() {
        subscribeText = getResources().getString(R.string.weixin_subcribe_item_one);
        activity = this;
    }

    @Override
    protected void initViews() {
        itemOneText = (TextView) findViewById(R.id.tv_item_one);
        qrCodeImage = (ImageView) findViewById(R.id.iv_qr_code);
    }

    @Override
    protected void setupViews() {
        TitleBarHelper.applySkin(this);
        TitleBarHelper.showBackButton(this);
        TitleBarHelper.showTitle(this, "微信订阅");

        qrCodeImage.setOnLongClickListener(this);

        // 设置微信号高亮，显示为链接（可点击），加下划线，前景色为绿色
        int[] highlightRange = findHighlightRange(); // 需要做强调的文本索引区域
        SpannableString str = new SpannableString(subscribeText);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        AccountClickSpan clickableSpan = new AccountClickSpan(this); // 文本点击事件
        ForegroundColorSpan color = new ForegroundColorSpan(
                getResources().getColor(R.color.text_color_green));

        // All three spans share one half-open range, so the same characters get the underline, the
        // click handling and the colour.
        str.setSpan(underlineSpan, highlightRange[0], highlightRange[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(clickableSpan, highlightRange[0], highlightRange[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(color, highlightRange[0], highlightRange[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        itemOneText.setText(str);
        // Without LinkMovementMethod the clickable span would not receive taps.
        itemOneText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // 找到微信号字符串在文本中的索引
    private int[] findHighlightRange() {
        // Holds the start and end of the account id; for the text "ab sample_wechat_id" the result
        // is [3, 19]. The text must contain the id, otherwise start is -1.
        int[] location = new int[2];
        location[0] = subscribeText.indexOf(publicAccount);
        location[1] = location[0] + publicAccount.length(); // 索引范围为前闭后开区间，所以需要加上微信号的长度
        return location;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean isHandled = false;
        switch (v.getId()) {
        case R.id.iv_qr_code:
            // 保存二维码图片到SD卡
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.icon_qr_code);
            // Looks for an existing external image whose title equals the account id.
            Cursor cursor = MediaStore.Images.Media.query(getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media.TITLE }, "title=?",
                    new String[] { publicAccount }, null);

            // An existing image skips saving but still leads to the open-WeChat dialog.
            if (cursor.moveToNext()) {
                // 图片已存在
            } else {
                // 保存图片
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), bm,
                        publicAccount, "369");
                // insertImage returns the new image's URI string, or null when saving fails.
                if (!TextUtils.isEmpty(path)) {
                    // 发送广播
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(path)));
                    DialogUtils.showToast(activity, "图片已保存");
                } else {
                    // On failure the cursor is closed and the method returns without offering to
                    // open WeChat.
                    DialogUtils.showToast(activity, "保存失败");
                    cursor.close();
                    isHandled = true;
                    break;
                }
            }
            cursor.close();

            // 询问是否打开微信
            showOpenWeixinDialog();
            // Returning true consumes the long press; for other views the result stays false.
            isHandled = true;
            break;
        }

        return isHandled;
    }

    // 显示是否打开微信对话框
    public void showOpenWeixinDialog() {
        // The buttons are cancel and open, and their presses go to dialogCallback.
        DialogHelper.showConfirmDialog(activity, "“会计考证神器”想要打开“微信”", "取消", "打开", dialogCallback, null);
    }

    // 打开微信
    public void openWeixin() {
        Intent in = new Intent();
        // Explicit component of the WeChat launcher activity; if it cannot be started, the
        // exception is caught and a failure toast is shown.
        ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        in.setAction(Intent.ACTION_MAIN);
        in.addCategory(Intent.CATEGORY_LAUNCHER);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.setComponent(cn);
        try {
            startActivityForResult(in, 0);
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showToast(activity, "打开微信失败");
        }
        // The transition runs even when the launch failed.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Initialized with the instance, before onCreate, even though it is declared last.
     */
    ButtonCallback dialogCallback = new OpenWeixinCallback(this);
}
