/*
 * Handles the raw Alipay result on the manager's thread. For what=1 it parses the result into
 * PayResult, shows a toast according to the status, and forwards a success flag to notifyResult.
 */
package pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

class PayHandler extends Handler {
    final AlipayManager outer;

    PayHandler(AlipayManager manager) {
        outer = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Matches the what=1 set by PayRunnable; other codes are ignored.
            case 1: {
                boolean success = false;
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                String resultInfo = payResult.getResultInfo();
                // Only 9000 counts as success; 8000 shows a pending toast and still reports false,
                // and any other status, say 4000, shows resultInfo and reports false.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(outer.context, "支付成功", Toast.LENGTH_SHORT).show();
                    success = true;
                } else {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(outer.context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(outer.context, resultInfo, Toast.LENGTH_SHORT).show();
                    }
                }
                outer.notifyResult(success);
                break;

            }
            default:
                break;
        }
    }
}
