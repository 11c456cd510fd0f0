/*
 * Parses a semicolon-separated payment result string, keeping only the resultStatus and memo
 * values and skipping any other part; a null or empty input leaves both null.
 */
package pay;

import android.text.TextUtils;

/**
 * 解析支付宝返回的结果串：resultStatus={..};memo={..};result={..}
 */
public class PayResult {
    private String resultStatus;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String param : rawResult.split(";")) {
            if (param.startsWith("resultStatus={")) {
                resultStatus = getValue(param, "resultStatus");
            } else if (param.startsWith("memo={")) {
                memo = getValue(param, "memo");
            }
        }
    }

    private String getValue(String content, String key) {
        int end = content.lastIndexOf("}");
        // The value starts just past the key and its "={", and ends at the last closing brace:
        // "memo={abc}" gives start 6 and end 9, so "abc"; with no brace at or past start the value
        // is null.
        int start = key.length() + 2;
        return end >= start ? content.substring(start, end) : null;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    /** 结果说明（memo），支付未成功时给用户看 */
    public String getResultInfo() {
        return memo;
    }
}
