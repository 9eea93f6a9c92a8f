/*
 * Static helpers for screens that read untyped Maps. Most of them turn one value into a display
 * string: a trimmed text, a truncated integer, a money string with a 元 suffix, or a slice of a
 * date string in yyyy-MM-ddTHH:mm:ss form. Nearly every Map reader treats a missing key, a null
 * value and an empty string the same way. Some also hide the parent layout of a TextView when the
 * result is empty. Other helpers show dialogs, mask 18-character ID numbers, attach local file
 * paths to attachment maps, and map a document type number to its code.
 */
package com.fenlenix.pms.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlenix.pms.R;

import java.io.File;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一些常用的功能工具类，全部是公用静态函数，供大家使用。
 */
public enum CommonUtil {
    /**
     * The single enum constant; every method is static, so callers never need it.
     */
    COMMON_UTIL;

    public static void alert(Context ctx, String title, String context) {
        // The dialog can only be closed by its OK button, and the null listener makes that button
        // just dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(ctx, R.style.BDAlertDialog).setTitle(title).setCancelable(false)
                .setMessage(context).setPositiveButton(R.string.ok, null).show();
    }

    public static void alert(Context ctx, String title, String context, DialogInterface.OnClickListener onClickListener) {
        AlertDialog dialog = new AlertDialog.Builder(ctx, R.style.BDAlertDialog).setTitle(title).setCancelable(false)
                .setMessage(context).setPositiveButton(R.string.ok, onClickListener).show();
    }

    public static String isDataNull(Map params, String key) {
        if (params != null) {
            // Returns "" for a null map, a missing key, a null value or an empty text; a
            // whitespace-only value also ends as "" after trim.
            return (params.get(key) == null || params.get(key).toString().equals("")) ? "" : params.get(key).toString().trim();
        } else {
            return "";
        }
    }

    public static boolean isDataBooleanNull(Map params, String key) {
        // A key present with a null value throws NullPointerException on unboxing, and a
        // non-Boolean value throws ClassCastException.
        if (!params.containsKey(key))
            return  false;
        else
            	return ((Boolean) params.get(key));
    }

    public static boolean isDouble2BooleanNull(Map params, String key) {
        // True only when the value parses to exactly 1, so "1" and "1.0" qualify; a missing value
        // becomes -10000 and gives false.
        return (str2Doubule(params, key) == 1) ? true : false;
    }


    public static String isDateHmNull(Map params, String key) {
        // An empty or missing value is passed to DateUtil.stringToDate as ""; how that is handled
        // is up to DateUtil.
        return DateUtil.dateToString(DateUtil.stringToDate((params.get(key) == null || params.get(key).toString().equals("")) ?
                "" : params.get(key).toString().trim()), "yyyy-MM-dd HH:mm");
    }

    public static List<Map> isDataListMapNull(Map params, String key) {
        // Never returns null: a missing key or null value gives a new empty list; the cast is
        // unchecked.
        return (params.containsKey(key) && params.get(key) != null) ?
                (List<Map>) params.get(key) : new ArrayList<Map>();
    }

    public static List isDataListNull(Map params, String key) {
        return (params.containsKey(key) && params.get(key) != null) ?
                (List) params.get(key) : null;
    }


    /**
     * 若为空则将 控件隐藏
     */
    public static String getDateAndview(Map params, String key, TextView v) {
        // A value is kept only when longer than 10 characters, and then only its first 10 after T
        // becomes a space. "yyyy-MM-ddTHH:mm" gives "yyyy-MM-dd". The parent is hidden when the
        // result is empty but is never made visible again here.
        String strValue = (params.get(key) == null || params.get(key).toString().equals("")) ? "" : params.get(key).toString();
        if (strValue.length() > 10) {
            strValue = strValue.replace("T", " ").substring(0, 10);
        } else {
            strValue = "";
        }
        if (strValue.equals("")) {
            ViewGroup vg = (ViewGroup) v.getParent();
            vg.setVisibility(View.GONE);
        }
        return strValue;
    }

    /**
     * 若为空则将 控件隐藏，否则显示
     */
    public static String isDataNullView(Map params, String key, TextView v) {
        // A parent that is not a LinearLayout is cast to RelativeLayout, so any other parent type
        // throws ClassCastException; a view with no parent is left alone.
        String str = "";
        if (params.get(key) == null || params.get(key).toString().equals("")) {
            if (v.getParent() != null) {
                if (v.getParent() instanceof LinearLayout) {
                    LinearLayout vg = (LinearLayout) v.getParent();
                    vg.setVisibility(View.GONE);
                } else {
                    RelativeLayout vg = (RelativeLayout) v.getParent();
                    vg.setVisibility(View.GONE);
                }
            }
        } else {
            str = params.get(key).toString().trim();
            if (v.getParent() != null) {
                if (v.getParent() instanceof LinearLayout) {
                    LinearLayout vg = (LinearLayout) v.getParent();
                    vg.setVisibility(View.VISIBLE);
                } else {
                    RelativeLayout vg = (RelativeLayout) v.getParent();
                    vg.setVisibility(View.VISIBLE);
                }
            }
        }
        return str;
    }

    /**
     * 若为空则将 控件隐藏，否则显示
     */
    public static String isDataNullAndView(Map params, String key, TextView v) {
        // Unlike isDataNullView, the parent is cast to a plain ViewGroup and is not null-checked;
        // a whitespace-only value trims to "" and hides it.
        String str = "";
        if (params.get(key) == null || params.get(key).toString().equals("")) {
            str = "";
        } else {
            str = (params.get(key) == null || params.get(key).toString().equals("")) ? "" : params
                    .get(key).toString().trim();
        }
        if (str.equals("")) {
            ViewGroup vg = (ViewGroup) v.getParent();
            vg.setVisibility(View.GONE);
        } else {
            ViewGroup vg = (ViewGroup) v.getParent();
            vg.setVisibility(View.VISIBLE);
        }
        return str;
    }

    /**
     * 若为空则将 控件隐藏
     */
    public static String isDateNullView(Map params, String key, TextView v) {
        // Only hides, never shows; a non-empty value of 10 characters or fewer returns "" without
        // hiding the parent.
        String str = "";
        if (params.get(key) == null || params.get(key).toString().equals("")) {
            if (v.getParent() != null) {
                if (v.getParent() instanceof LinearLayout) {
                    LinearLayout vg = (LinearLayout) v.getParent();
                    vg.setVisibility(View.GONE);
                } else {
                    RelativeLayout vg = (RelativeLayout) v.getParent();
                    vg.setVisibility(View.GONE);
                }
            }
        } else {
            if (params.get(key).toString().length() > 10) {
                str = params.get(key).toString().substring(0, 10);
            }
        }
        return str;
    }

    /**
     * 值为空时返回 -10000
     */
    public static Double str2Doubule(Map params, String key) {
        // A text that is not a number throws NumberFormatException, because the parse is not
        // guarded.
        return Double.valueOf((params.get(key) == null || params.get(key).toString().equals("")) ?
                "-10000" : params.get(key).toString().trim());
    }

    /**
     * 值为空时返回"" ，而不是null
     */
    public static String getTrimString(Map params, String key) {
        // The trimmed text, or "" when the value is missing, null or empty.
        return (params.get(key) == null || params.get(key).toString().equals("")) ?
                "" : params.get(key).toString().trim();
    }

    /**
     * No rounding takes place, and a value starting with a dot such as ".5" gives "" because
     * substring(0, 0) is empty.
     */
    public static String isNumberNull(Map params, String key) {
        String temp = "";
        if (params.get(key) == null || params.get(key).toString().equals("")) {
            temp = "0";
        } else {
            //截取小数点前的整数部分
            temp = params.get(key).toString();
            // "12.5" gives "12"; a value with no decimal point is kept whole.
            if (temp.contains(".")) {
                temp = temp.substring(0, temp.indexOf("."));
            }
        }
        return temp;
    }

    /**
     * 获取浮点型的值
     */
    public static String isMoneyNull(Map params, String key) {
        // The value goes through a double and is formatted with the default locale's grouping and
        // 2 to 9 fraction digits. In a comma-grouping locale "1234.5" becomes "1,234.50元". Digits
        // beyond double precision are lost, and an unparsable value is returned raw and untrimmed.
        String str = "";
        if (params.get(key) == null || params.get(key).toString().equals("")) {
            str = "";
        } else {
            try {
                BigDecimal bigDecimal = new BigDecimal(params.get(key).toString().trim());

                NumberFormat formater = NumberFormat.getNumberInstance();
                formater.setMaximumFractionDigits(9);
                formater.setMinimumFractionDigits(2);
                //BigDecimal.doubleValue().如果此 BigDecimal 的大小太大而在 double 中无法表示，则此方法可能返回 Double.POSITIVE_INFINITY 或 Double.NEGATIVE_INFINITY。
                String money = formater.format(bigDecimal.doubleValue());
                str = money + "元";
            } catch (Exception e) {
                str = params.get(key).toString();
            }

        }

        return str;
    }

    /**
     * @param type 是否在结果后加“元”
     */
    public static String isMoneyNull(Map params, String key, Boolean type) {
        // Same as the two-argument form, but with type false "1234.5" gives "1,234.50" with no
        // suffix; a null type throws NullPointerException when unboxed inside the try and falls
        // back to the raw value.
        String str = "";
        if (params.get(key) == null || params.get(key).toString().equals("")) {
            str = "";
        } else {
            try {
                BigDecimal bigDecimal = new BigDecimal(params.get(key).toString().trim());

                NumberFormat formater = NumberFormat.getNumberInstance();
                formater.setMaximumFractionDigits(9);
                formater.setMinimumFractionDigits(2);
                //BigDecimal.doubleValue().如果此 BigDecimal 的大小太大而在 double 中无法表示，则此方法可能返回 Double.POSITIVE_INFINITY 或 Double.NEGATIVE_INFINITY。
                String money = formater.format(bigDecimal.doubleValue());
                str = type ? money + "元" : money;

            } catch (Exception e) {
                str = params.get(key).toString();
            }
        }

        return str;
    }

    /**
     * 获取浮点型的值
     */
    public static String isBigDecimalNull(Map params, String key) {
        // toPlainString expands exponent notation without rounding, so "5.75E-8" becomes
        // "0.0000000575"; no grouping or suffix is added.
        String str = "";
        if (params.get(key) == null || params.get(key).toString().equals("")) {
            str = "";
        } else {
            try {
                BigDecimal bigDecimal = new BigDecimal(params.get(key).toString().trim());

                str = bigDecimal.toPlainString();
            } catch (Exception e) {
                str = params.get(key).toString();
            }

        }

        return str;
    }

    public static String getBigDecimalNull(Map params, String key) {
        // A missing value becomes the -10000 sentinel and returns "-10000". ROUND_DOWN truncates
        // toward zero, so 3.99 gives "3" and -2.7 gives "-2".
        double getll = str2Doubule(params, key);
        BigDecimal big = BigDecimal.valueOf(getll);
        big = big.setScale(0, BigDecimal.ROUND_DOWN);
        return big.toPlainString();
    }

    public static String getIntStringValue(Map params, String key) {
        String str = "";
        if (params.get(key) == null || params.get(key).toString().equals("")) {
            str = "";
        } else {
            try {
                // intValue truncates toward zero, so "7.9" gives "7"; an unparsable value falls
                // back to the trimmed text.
                str = "" + Double.valueOf(getTrimString(params, key)).intValue();
            } catch (Exception e) {
                str = getTrimString(params, key);
            }
        }
        return str;
    }

    /**
     * 科学计数器转换 double类型 到 String
     */
    public static String getNumberValue(Map params, String key) {
        // The text is reparsed and printed with Double.toString, so "5" becomes "5.0". Values of
        // 10^7 and above come back in exponent form, for example "12345678" gives "1.2345678E7".
        String str = "";
        if (params.get(key) == null || params.get(key).toString().equals("")) {
            str = "";
        } else {
            try {
                str = "" + Double.valueOf(getTrimString(params, key));
            } catch (Exception e) {
                str = getTrimString(params, key);
            }
        }
        return str;
    }

    /**
     * 作用：将字符串转为int
     */
    public static int getIntValue(String strValue) {
        // Null, empty or unparsable input gives 0. A decimal like "3.7" truncates to 3, and values
        // beyond the int range clamp to Integer.MAX_VALUE or MIN_VALUE through the double-to-int
        // conversion.
        int v = 0;
        if (strValue == null || strValue.equals("")) {
        } else {
            try {
                v = Double.valueOf(strValue).intValue();
            } catch (Exception e) {
            }
        }

        return v;
    }

    public static int getIntValue(Map params, String key) {
        int v = 0;
        if (params.get(key) == null || params.get(key).toString().equals("")) {
        } else {
            try {
                // Uses the same parse and truncation as the String overload; a failed parse leaves
                // v at 0.
                v = Double.valueOf(getTrimString(params, key)).intValue();
            } catch (Exception e) {
            }
        }

        return v;
    }

    public static String getMoney(Map params, String key) {
        // Produces the same result as the two-argument isMoneyNull.
        String str = "";
        if (params.get(key) == null || params.get(key).toString().equals("")) {
            str = "";
        } else {
            try {
                BigDecimal bigDecimal = new BigDecimal(params.get(key).toString().trim());

                NumberFormat formater = NumberFormat.getNumberInstance();
                formater.setMaximumFractionDigits(9);
                formater.setMinimumFractionDigits(2);
                //BigDecimal.doubleValue().如果此 BigDecimal 的大小太大而在 double 中无法表示，则此方法可能返回 Double.POSITIVE_INFINITY 或 Double.NEGATIVE_INFINITY。
                String money = formater.format(bigDecimal.doubleValue());
                str = money + "元";
            } catch (Exception e) {
                str = params.get(key).toString();
            }

        }

        return str;
    }

    public static String getMoneyAndview(Map params, String key, TextView v) {
        String str = "";
        if (params.get(key) == null || params.get(key).toString().equals("")) {
            str = "";
        } else {
            try {

                BigDecimal bigDecimal = new BigDecimal(params.get(key).toString().trim());

                NumberFormat formater = NumberFormat.getNumberInstance();
                formater.setMaximumFractionDigits(9);
                formater.setMinimumFractionDigits(2);
                //BigDecimal.doubleValue().如果此 BigDecimal 的大小太大而在 double 中无法表示，则此方法可能返回 Double.POSITIVE_INFINITY 或 Double.NEGATIVE_INFINITY。
                String money = formater.format(bigDecimal.doubleValue());
                str = money + "元";
            } catch (Exception e) {
                str = params.get(key).toString();
            }

        }
        // The parent is hidden when the result is empty but is not made visible again when a value
        // is present.
        if (str.equals("")) {
            ViewGroup vg = (ViewGroup) v.getParent();
            vg.setVisibility(View.GONE);
        }
        return str;
    }

    /**
     * 获取浮点型的值
     */
    public static String getMoney(String params, int scanner) {
        // An empty input is formatted as zero, giving "0.00元".
        if (TextUtils.isEmpty(params)) params = "0";
        String str = "";
        try {
            BigDecimal bigDecimal = new BigDecimal(params);
            //至少保留两位小数
            NumberFormat formater = NumberFormat.getNumberInstance();
            //设置小数保留位数
            formater.setMaximumFractionDigits(scanner);
            // When scanner is below 2, setting the minimum to 2 raises the maximum to 2 as well,
            // so at least two decimals always show. For example "3.14159" with scanner 3 gives
            // "3.142元".
            formater.setMinimumFractionDigits(2);
            String money = formater.format(bigDecimal.doubleValue());
            str = money + "元";
        } catch (Exception e) {
            str = params;
        }
        return str;
    }

    public static String getMoney(Map params, String key, int scanner) {
        // Like getMoney(String, int), but a missing or empty value returns "" instead of "0.00元".
        String str = "";
        if (params.get(key) == null || params.get(key).toString().equals("")) {
            str = "";
        } else {
            try {

                BigDecimal bigDecimal = new BigDecimal(params.get(key).toString().trim());

                NumberFormat formater = NumberFormat.getNumberInstance();
                //设置小数保留位数
                formater.setMaximumFractionDigits(scanner);
                formater.setMinimumFractionDigits(2);
                //BigDecimal.doubleValue().如果此 BigDecimal 的大小太大而在 double 中无法表示，则此方法可能返回 Double.POSITIVE_INFINITY 或 Double.NEGATIVE_INFINITY。
                String money = formater.format(bigDecimal.doubleValue());
                str = money + "元";
            } catch (Exception e) {
                str = params.get(key).toString();
            }

        }

        return str;
    }

    /**
     * 获取浮点型的值
     */
    public static String getMoney(String params) {
        // Unlike getMoney(String, int), null or empty input returns "" rather than "0.00元".
        String str = "";
        if (params == null || params.equals("")) {
            str = "";
        } else {
            try {
                BigDecimal bigDecimal = new BigDecimal(params);

                NumberFormat formater = NumberFormat.getNumberInstance();
                formater.setMaximumFractionDigits(9);
                formater.setMinimumFractionDigits(2);
                //BigDecimal.doubleValue().如果此 BigDecimal 的大小太大而在 double 中无法表示，则此方法将返回 Double.POSITIVE_INFINITY 或 Double.NEGATIVE_INFINITY。
                String money = formater.format(bigDecimal.doubleValue());
                str = money + "元";
            } catch (Exception e) {
                str = params;
            }

        }

        return str;
    }

    /**
     * Only values longer than 10 characters are cut to their first 10; a value of exactly 10
     * characters returns "".
     */
    public static String isDateNull(Map params, String key) {
        String temp = "";
        if (params.get(key) == null || params.get(key).toString().equals("")) {
            temp = "";
        } else {
            if (params.get(key).toString().length() > 10) {
                temp = params.get(key).toString().substring(0, 10);
            }
        }
        return temp;
    }

    /**
     * @param params 发件时间要带时分的，params上的T替换为空格
     */
    public static String isDateAndTimeNull(Map params, String key) {
        // Every T in the text is replaced, not only the date-time separator, and values of 10
        // characters or fewer return "".
        String temp = "";
        if (params.get(key) == null || params.get(key).toString().equals("")) {
            temp = "";
        } else {
            if (params.get(key).toString().length() > 10) {
                temp = params.get(key).toString().replace("T", " ");
            }
        }
        return temp;
    }

    /**
     * Works like isDateNull but replaces T before cutting; the replacement does not change the
     * first 10 characters of a yyyy-MM-ddTHH:mm value.
     */
    public static String getDate(Map params, String key) {
        String temp = "";
        if (params.get(key) == null || params.get(key).toString().equals("")) {
            temp = "";
        } else {
            if (params.get(key).toString().length() > 10) {
                temp = params.get(key).toString().replace("T", " ").substring(0, 10);
            }
        }
        return temp;
    }

    /**
     * Keeps the first 7 characters, the yyyy-MM part, of values longer than 10 characters.
     */
    public static String getMounthDate(Map params, String key) {
        String temp = "";
        if (params.get(key) == null || params.get(key).toString().equals("")) {
            temp = "";
        } else {
            if (params.get(key).toString().length() > 10) {
                temp = params.get(key).toString().replace("T", " ").substring(0, 7);
            }
        }
        return temp;
    }

    /**
     * Gives the same result as isDateAndTimeNull.
     */
    public static String getDateAndTime(Map params, String key) {
        String temp = "";
        if (params.get(key) == null || params.get(key).toString().equals("")) {
            temp = "";
        } else {
            if (params.get(key).toString().length() > 10) {
                temp = params.get(key).toString().replace("T", " ");
            }
        }
        return temp;
    }

    /**
     * substring(0, 16) needs at least 16 characters, so a value of 11 to 15 characters throws
     * StringIndexOutOfBoundsException.
     */
    public static String getDateAndHHmm(Map params, String key) {
        String temp = "";
        if (params.get(key) == null || params.get(key).toString().equals("")) {
            temp = "";
        } else {
            if (params.get(key).toString().length() > 10) {
                temp = params.get(key).toString().replace("T", " ").substring(0, 16);
            }
        }
        return temp;
    }

    /**
     * Unlike the other date readers, this needs only more than 7 characters and does not replace
     * T.
     */
    public static String getYearMonth(Map params, String key) {
        String temp = "";
        if (params.get(key) == null || params.get(key).toString().equals("")) {
            temp = "";
        } else {
            if (params.get(key).toString().length() > 7) {
                temp = params.get(key).toString().substring(0, 7);
            }
        }
        return temp;
    }

    public static String isSearchInfoNull(String params) {
        String ininString = "";
        // A non-empty text gets a full-width semicolon appended, while null or empty gives "".
        if (params != null && !params.equals("")) {
            ininString = params + "；";
        }
        return ininString;
    }

    public static String whether(String systemuse) {
        String string = null;
        // Only the exact lowercase "true" yields "是"; any other text yields "否", and null throws
        // NullPointerException.
        if (systemuse.equals("true")) {
            string = "是";
        } else {
            string = "否";
        }
        return string;
    }

    /**
     * 移除View，不再显示在界面上
     * <p>
     * 参数说明
     *
     * @param view 要移除的显示在界面上的视图
     */
    public static void deleteView(View view) {
        if (view != null) {
            // The cast assumes the parent is a ViewGroup; a view with no parent is left as it is.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
    }

    /**
     * @Description:判断带T的是否是当前时间，若是则时间形式改为hh:mm
     */
    public static String isTody(Map params, String key) {
        // Compares today's date text with the value's date text; zero-padded yyyy-MM-dd strings
        // sort the same way as the dates they hold.
        String str = "";
        if (params.get(key) == null || params.get(key).toString().equals("")) {
            str = "";
        } else {
            if (params.get(key).toString().length() > 10) {
                str = params.get(key).toString().replace("T", " ").substring(0, 10);
            }
        }
        if (!TextUtils.isEmpty(str)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String format = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            int i = format.compareTo(str);
            // When today is later, the value lies on a past day and its date is shown. Otherwise
            // it is today or later, and characters 11 to 16 (HH:mm) are shown, which needs at
            // least 16 characters.
            if (i > 0) {
                return params.get(key).toString().replace("T", " ").substring(0, 10);
            } else {
                return params.get(key).toString().replace("T", " ").substring(11, 16);
            }
        } else {
            return str;
        }
    }

    /**
     * 所有证件号码脱敏
     */
    public static String hideAllIdCardNum(String ridentity) {
        // The pattern matches 18-character numbers: 6 digits, a 19 or 20 prefix, 2 year digits, a
        // valid month and day, 3 digits, and a digit or X. Text that does not match is copied
        // through unchanged.
        final String regex =
                "(\\d{6})(19|20)(\\d{2})(1[0-2]|0[1-9])(0[1-9]|[1-2][0-9]|3[0-1])(\\d{3})(\\d|X|x)";
        Pattern ptn = Pattern.compile(regex);
        Matcher matcher = ptn.matcher(ridentity);
        StringBuffer sb = new StringBuffer();
        try {
            while (matcher.find()) {
                String old_ridentity = matcher.group();
                int charNum = old_ridentity.length();
                if (charNum >= 9) {
                    // Each match is 18 characters long, so charNum becomes 6. The regex keeps the
                    // first 6 and last 4 characters and puts **** in place of the 8 between,
                    // leaving 14 characters.
                    charNum = charNum < 12 ? 3 : 6;
                    String charPer = "****";
                    old_ridentity = old_ridentity.replaceAll(
                            "(.{" + charNum + "})(.*)(.{" + 4 + "})", "$1" + charPer + "$3");
                }
                // The masked text holds only digits, X and asterisks, so appendReplacement finds
                // no group references or escapes in it.
                matcher.appendReplacement(sb, old_ridentity);
            }
            matcher.appendTail(sb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 获取当前日期
     */
    public static String getCurrentDate() {
        // Formats today in the device's default time zone.
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateNowStr = sdf.format(d);
        return dateNowStr;

    }

    /**
     * 科学计数法（如 5.75E-8）
     * 转换成 String 类型
     */
    public static String numberConvert(String input) {
        // Returns null for text that is not a number; otherwise gives the plain form without
        // exponent.
        try {
            BigDecimal bd = new BigDecimal(input);
            return bd.toPlainString();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 给附件添加 本地路径
     */
    public static List<Map> addFileListMap(List<Map> paramslist, SharedPreferences shared) {
        // Changes each map in place and returns the same list. The stored path is looked up under
        // the id's toString with "error" as default, so a missing id throws NullPointerException.
        for (int i = 0; i < paramslist.size(); i++) {
            Map paramMap = paramslist.get(i);
            String filepath = shared.getString(paramMap.get("id").toString(), "error");

            if (isFileExist(filepath)) {
                paramMap.put("FileLocalPath", filepath);
                paramMap.put("downLoadStatus", "点击打开");
            } else {
                paramMap.put("FileLocalPath", "");
                paramMap.put("downLoadStatus", "点击下载");
            }
        }
        return paramslist;
    }

    /**
     * @param paramslist 给附件添加 本地路径,应对相同GUID
     * @param FileSenderHead 给附件添加 本地路径,应对相同GUID
     */
    public static List<Map> addFileListMapstr(List<Map> paramslist, String FileSenderHead) {
        // The lookup key is the prefix followed by the id as normalized by isBigDecimalNull, so an
        // id of "1.0E3" is looked up as prefix plus "1000".
        for (int i = 0; i < paramslist.size(); i++) {
            Map paramMap = paramslist.get(i);
            String filepath = SpUtils.get(FileSenderHead + isBigDecimalNull(paramMap, "id"), "");

            if (isFileExist(filepath)) {
                paramMap.put("FileLocalPath", filepath);
                paramMap.put("downLoadStatus", "点击打开");
            } else {
                paramMap.put("FileLocalPath", "");
                paramMap.put("downLoadStatus", "点击下载");
            }
        }
        return paramslist;
    }

    /**
     * 判断文件是否存在
     */
    public static boolean isFileExist(String path) {

        // A null path makes the File constructor throw inside the try, which returns false; an
        // existing directory also counts as existing.
        try {
            File file = new File(path);
            if (!file.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;


    }

    /**
     * 在用户点击附件的删除的时候 删除本地附件信息
     *
     * @param path 路径
     * @return 返回 true 表示成功删除  false 表示未成功删除
     */
    public static boolean deleteFile(String path) {
        // Returns false for a missing path or a directory; otherwise returns what File.delete
        // reports.
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            return file.delete();
        }
        return false;
    }

    public static String toaDocTypeToCode(int type) {
        // Types 1 to 25 map to fixed codes; 0 and any number outside that range return "".
        if (type == 0) {
            return "";
        } else if (type == 1) {
            return "ToaOfficeGeneral";
        } else if (type == 2) {
            return "ToaOfficeFixedAssets";
        } else if (type == 3) {
            return "ToaOfficeConsume";
        } else if (type == 4) {
            return "ToaOfficeNormal";
        } else if (type == 5) {
            return "ToaToolsApply";
        } else if (type == 6) {
            return "ToaStampApply";
        } else if (type == 7) {
            return "ToaStampLendApply";
        } else if (type == 8) {
            return "ToaCertificateUseApply";
        } else if (type == 9) {
            return "ToaCertificateCopyApply";
        } else if (type == 10) {
            return "ToaPresentBuy";
        } else if (type == 11) {
            return "ToaPresentTransfer";
        } else if (type == 12) {
            return "ToaPresentUse";
        } else if (type == 13) {
            return "ToaHotelApply";
        } else if (type == 14) {
            return "ToaCarApply";
        } else if (type == 15) {
            return "ToaBoardroomApply";
        } else if (type == 16) {
            return "ToaRentingApply";
        } else if (type == 17) {
            return "ToaRentingGoodsApply";
        } else if (type == 18) {
            return "ToaParkCarProductionReception";
        } else if (type == 19) {
            return "ToaParkCarLivingReception";
        } else if (type == 20) {
            return "ToaHrOvertime";
        } else if (type == 21) {
            return "ToaHrLeave";
        } else if (type == 22) {
            return "ToaPassengerTicket";
        } else if (type == 23) {
            return "ToaHrDeptChange";
        } else if (type == 24) {
            return "ToaHrAbsenteeism";
        } else if (type == 25) {
            return "ToaDormitoryApply";
        }
        return "";
    }
}
