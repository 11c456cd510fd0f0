/*
 * A grab bag of static helpers for input checks, password scoring, date and time string
 * conversion, text normalization, toasts, one shared progress dialog and one shared loading
 * dialog. Date helpers use the patterns yyyy-MM-dd HH:mm:ss or yyyy-MM-dd in the default time zone
 * and return null or 0 when parsing fails, except longToStrng, which lets bad input throw. Both
 * dialog fields are static, so each create call first closes the dialog left by the previous one
 * and at most one of each kind is tracked; the matching close method must run when the work ends.
 * Password scoring is built on matches and matchesLength, which test each character on its own.
 */
package com.zaltevel.accountant369.framework.accutils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltevel.acc369.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validate {

    /**
     * Current loading dialog, replaced by each creatLoadingDialog call and cleared by
     * closeLoadingDialog.
     */
    private static Dialog mdialog;
    /**
     * Current progress dialog, handled the same way by createProgressDialog and
     * closeProgressDialog.
     */
    private static ProgressDialog mPdialog;

    /**
     * True only for the empty string; null and whitespace-only text give false.
     */
    public static boolean IsEmpty(String str) {
        return "".equals(str);
    }

    /**
     * Accepts any 11-character string whose first character is 1; a null argument throws.
     */
    public static boolean isMobileNO(String mobiles) {
        return mobiles.startsWith("1") && mobiles.length() == 11;
    }

    /**
     * The whole string must match: a local part of letters, digits, underscore, hyphen or dot,
     * then either a bracketed dotted numeric prefix or one or more dotted labels, ending in 2 to 4
     * letters or 1 to 3 digits with an optional closing bracket.
     */
    public static boolean IsEmail(String str) {
        Pattern pattern = Pattern
                .compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}"
                        + "\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+"
                        + "))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * Returns 0 for any password under 8 characters; otherwise 2 when the score exceeds 65 and 1
     * when it does not. The score adds length (25 or 10), lowercase (10, or 20 with uppercase
     * too), digits (10, or 20 for three or more), word characters (25 when more than one) and a
     * mix bonus. For "abcdefg1": 25 + 10 + 10 + 25 + 3 = 73, giving 2; "abcdefgh" scores 25 + 10 +
     * 0 + 25 + 0 = 60, giving 1.
     */
    public static int getPwdStrength(String password) {

        int strength = 0;

        int all = 0;

        char[] c = password.toCharArray();

        Validate.matches(c, "^[A-Z]+$");
        Validate.matchesLength(c, "^\\w+$");

        all += password.length() >= 8 ? 25 : 10;

        int a = !Validate.matches(c, "^[a-z]+$") ? 0 :
                Validate.matches(c, "^[a-z]+$") && Validate.matches(c, "^[A-Z]+$") ? 20 : 10;

        all += a;

        // Because matches tests one character at a time, ^[0-9] here just means some character is
        // a digit.
        int b = !Validate.matches(c, "^[0-9]") ? 0 :
                Validate.matchesLength(c, "^[0-9]+$") < 3 ? 10 : 20;

        all += b;

        int d = !Validate.matches(c, "^\\w+$") ? 0 :
                Validate.matchesLength(c, "^\\w+$") > 1 ? 25 : 10;
        all += d;

        // The bonus applies only when a digit and a lowercase letter both appear; it is then 5 if
        // an uppercase letter appears too and 3 otherwise.
        int e = Validate.matches(c, "^[0-9]+$") && Validate.matches(c, "^[a-z]+$") ?
                !Validate.matches(c, "^\\w+$") ? 2 :
                        Validate.matches(c, "^[a-z]+$") && Validate.matches(c, "^[A-Z]+$") ? 5 : 3
                : 0;

        all += e;


        if (password.length() < 8) {
            strength = 0;
        } else if (all > 65) {
            strength = 2;
        } else {
            strength = 1;
        }

        return strength;

    }

    /**
     * Tests each character alone as a one-character string, so a regex like ^[a-z]+$ means the
     * text contains at least one lowercase letter; an empty array gives false.
     */
    public static boolean matches(char[] c, String regex) {
        for (int i = 0; i < c.length; i++) {
            if (String.valueOf(c[i]).matches(regex)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts the characters that match the regex on their own; e.g. "a1b22" with ^[0-9]+$ gives 3.
     */
    public static int matchesLength(char[] c, String reglen) {
        int temp = 0;
        for (int i = 0; i < c.length; i++) {
            if (String.valueOf(c[i]).matches(reglen)) {
                temp++;
            }
        }
        return temp;
    }


    public static String getStringToday() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(currentTime);
    }

    public static String getCurrentTime() {
        Date currentTime = new Date();
        SimpleDateFormat sd = new SimpleDateFormat("HH:mm");
        String dateString = sd.format(currentTime);

        return dateString;
    }

    /**
     * Reformats a yyyy-MM-dd HH:mm:ss string into the given pattern, e.g. pattern HH:mm keeps only
     * the time; returns null when the input does not parse.
     */
    public static String getTimeFormat(String strDate, String format) {
        String dateFormatString;
        Date Time = Validate.strToDateLong(strDate);
        if (Time == null) {
            return null;
        }
        SimpleDateFormat sd = new SimpleDateFormat(format);
        dateFormatString = sd.format(Time);

        return dateFormatString;
    }

    /**
     * Parsing with a ParsePosition returns null instead of throwing on failure, and text after a
     * valid prefix is ignored.
     */
    public static Date strToDateLong(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ParsePosition pos = new ParsePosition(0);
        return formatter.parse(strDate, pos);
    }

    /**
     * Instance method, unlike the rest: it creates a WebView with JavaScript enabled and loads a
     * javascript: URL that calls a page function with one string argument.
     */
    public void test(Context context, String name) {
        WebView wv = new android.webkit.WebView(context);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.loadUrl("javascript:javacalljswithargs('hello world')");
    }

    public static void Toast(Context context, int id) {
        // Resolves the string resource id first; an unknown id throws Resources.NotFoundException.
        Toast.makeText(context, context.getResources().getString(id),
                Toast.LENGTH_SHORT).show();
    }

    public static void Toast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Parses yyyy-MM-dd, shifts the date by amount days (negative goes back) and formats it with
     * the same pattern; Calendar.add carries over month and year ends. Returns null if the base
     * date does not parse.
     */
    public static String dateModify(String baseDate, int amount) {
        StringBuffer sb = new StringBuffer();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dt = sdf.parse(baseDate, new ParsePosition(0));
        if (dt == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        c.add(Calendar.DATE, amount);
        Date dt1 = c.getTime();
        return sdf.format(dt1, sb, new FieldPosition(0)).toString();
    }

    /**
     * Maps 1 to 42 onto labels with six per row: the letter comes from (i-1)/6 and the digit from
     * (i-1)%6 + 1. For i = 8: 7/6 = 1 gives B and 7%6 = 1 gives 2, so "B2"; i = 42 gives "G6", and
     * values above 42 give null.
     */
    public static String convertToString(int i) {
        String ulti = null;
        String result = null;
        int temp = (i - 1) / 6;
        switch ((i - 1) % 6) {
            case 0:
                ulti = "1";
                break;
            case 1:
                ulti = "2";
                break;
            case 2:
                ulti = "3";
                break;
            case 3:
                ulti = "4";
                break;
            case 4:
                ulti = "5";
                break;
            case 5:
                ulti = "6";
                break;
            default:
                break;
        }
        switch (temp) {
            case 0:
                result = "A" + ulti;
                break;
            case 1:
                result = "B" + ulti;
                break;
            case 2:
                result = "C" + ulti;
                break;
            case 3:
                result = "D" + ulti;
                break;
            case 4:
                result = "E" + ulti;
                break;
            case 5:
                result = "F" + ulti;
                break;
            case 6:
                result = "G" + ulti;
                break;
            default:
                break;
        }
        return result;
    }

    // 通过反射调用 get 方法取得字符串值
    public static String reflectString(Object model, String member)
            throws NoSuchMethodException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        model.getClass().getDeclaredFields();
        // member must be the suffix after get with its capitalization, e.g. Name calls getName();
        // a missing public method throws NoSuchMethodException, and a non-String result fails the
        // cast.
        Method m = model.getClass().getMethod("get" + member);
        return (String) m.invoke(model);
    }

    /**
     * Closing first keeps only one tracked progress dialog; the user can cancel it with back,
     * after which mPdialog still refers to it until closeProgressDialog runs.
     */
    public static void createProgressDialog(Context context) {
        closeProgressDialog();
        mPdialog = new ProgressDialog(context);
        mPdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mPdialog.setMessage(context.getResources().getString(R.string.pleaseWait));
        mPdialog.setCancelable(true);
        mPdialog.show();
    }

    public static void createProgressDialog(Context context, String str) {
        closeProgressDialog();
        mPdialog = new ProgressDialog(context);
        mPdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mPdialog.setMessage(str);
        mPdialog.setCancelable(true);
        mPdialog.show();
    }

    public static void createProgressDialog(Context context, int id) {
        closeProgressDialog();
        mPdialog = new ProgressDialog(context);
        mPdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mPdialog.setMessage(context.getResources().getString(id));
        mPdialog.setCancelable(true);
        mPdialog.show();
    }

    /**
     * Does nothing when no dialog is open, so it can be called any number of times.
     */
    public static void closeProgressDialog() {
        if (mPdialog != null) {
            mPdialog.dismiss();
            mPdialog = null;
        }
    }

    /**
     * Shorthand for the three-argument version with no key listener.
     */
    public static void creatLoadingDialog(Context mContext, int id) {
        creatLoadingDialog(mContext, id, null);
    }

    /**
     * mContext must be an Activity, because its window manager and decor view are used. The key
     * listener is attached only when it is non-null.
     */
    public static void creatLoadingDialog(Context mContext, int id, DialogInterface.OnKeyListener okl) {
        closeLoadingDialog();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.loading_dialog, null);
        mdialog = new Dialog(mContext, R.style.Theme_dialog);

        mdialog.setContentView(view, new ViewGroup.LayoutParams(
                ((Activity) mContext).getWindowManager().getDefaultDisplay()
                        .getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));

        mdialog.getWindow();

        TextView tv = (TextView) view.findViewById(R.id.tv_loading_text);
        tv.setText(mContext.getResources().getString(id));
        if (okl != null) {
            mdialog.setOnKeyListener(okl);
        }
        mdialog.show();
        // 获取状态栏高度
        Rect frame = new Rect();
        ((Activity) mContext).getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);
        // The status bar height is taken as the top of the activity's visible display frame.
        int statusBarHeight = frame.top;
        WindowManager windowManager = ((Activity) mContext).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = mdialog.getWindow()
                .getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        // Height is a fifth of the space below the status bar, minus the status bar once more;
        // with a 1920 display and a 60 status bar: (1920 - 60) / 5 - 60 = 312.
        lp.height = (display.getHeight() - statusBarHeight) / 5
                - statusBarHeight; // 设置高度
        mdialog.getWindow().setAttributes(lp);
        mdialog.getWindow().setGravity(Gravity.CENTER);
        // Touching outside cancels the dialog, but mdialog keeps its reference until
        // closeLoadingDialog.
        mdialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Same steps as the id version, but takes the text directly and sets no key listener.
     */
    public static void creatLoadingDialog(Context mContext, String str) {
        closeLoadingDialog();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.loading_dialog, null);
        mdialog = new Dialog(mContext, R.style.Theme_dialog);

        mdialog.setContentView(view, new ViewGroup.LayoutParams(
                ((Activity) mContext).getWindowManager().getDefaultDisplay()
                        .getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));

        mdialog.getWindow();

        TextView tv = (TextView) view.findViewById(R.id.tv_loading_text);
        tv.setText(str);
        mdialog.show();
        // 获取状态栏高度
        Rect frame = new Rect();
        ((Activity) mContext).getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        WindowManager windowManager = ((Activity) mContext).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = mdialog.getWindow()
                .getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        lp.height = (display.getHeight() - statusBarHeight) / 5
                - statusBarHeight; // 设置高度
        mdialog.getWindow().setAttributes(lp);
        mdialog.getWindow().setGravity(Gravity.CENTER);
        mdialog.setCanceledOnTouchOutside(true);
    }

    public static void closeLoadingDialog() {
        if (mdialog != null) {
            mdialog.dismiss();
            mdialog = null;
        }
    }

    /**
     * 验证是否为数字
     */
    public static boolean isNumber(String str) {
        // [0-9]* also matches the empty string, so "" counts as a number, while signs and decimal
        // points do not.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher match = pattern.matcher(str);
        return match.matches();
    }

    /**
     * Expects epoch milliseconds as text, with surrounding spaces allowed; non-numeric input
     * throws NumberFormatException. Formats in the default time zone and also prints the result to
     * standard output.
     */
    public static String longToStrng(String longtime) {
        String time = longtime;
        Date date = new Date(Long.parseLong(time.trim()));
        // 创建一个SimpleDateFormat实例，指定格式为yyyy-MM-dd HH:mm:ss
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // 调用SimpleDateFormat的format方法，把时间格式化
        String dateString = formatter.format(date);
        System.out.println("TIME:::" + dateString);
        return dateString;
    }


    /**
     * Returns the absolute number of whole days between two yyyy-MM-dd HH:mm:ss strings; inputs 36
     * hours apart give 1 because of integer division. A parse failure or null input returns 0.
     */
    public static long getTwoDay(String sj1, String sj2) {
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long day = 0;
        try {
            Date date = myFormatter.parse(sj1);
            Date mydate = myFormatter.parse(sj2);
            day = (date.getTime() - mydate.getTime()) / (24 * 60 * 60 * 1000);
        } catch (Exception e) {
            return day;
        }
        return Math.abs(day);
    }

    /**
     * Compares the package of the top activity in the most recent task with this app's own
     * package.
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
            return true;
        }

        return false;

    }

    /**
     * Value 12288 becomes 32, and values from 65281 to 65374 move down by 65248 into 33 to 126, so
     * 65313 becomes 65. All other characters are kept as they are.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * Replaces several full-width punctuation marks with ASCII ones, then deletes 『 and 』 and
     * trims. For example, "（a）" becomes "(a )", because the closing mark is replaced with a space
     * followed by a parenthesis.
     */
    public static String stringFilter(String str) {
        str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":");
        str = str.replaceAll("（", "(").replaceAll("）", " )");//替换中文括号
        String regEx = "[『』]"; // 清除掉特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

}
