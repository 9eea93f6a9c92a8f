/*
 * Builds text in a wrapped StringBuffer by replacing numbered "{n}" placeholders with converted
 * values. StringUtil uses it to assemble SQL fragments.
 */
package com.fenlenix.pms.util;

/**
 * <p>
 * Description: Sql 语句循环拼接辅助类，替换占位符。
 */

public class StringBufferProxy {
    private StringBuffer sb;

    public StringBufferProxy() {
        sb = new StringBuffer();
    }

    public StringBufferProxy(StringBuffer sb) {
        this.sb = sb;
    }

    /**
     * appendSingle("中国{0}-{1}-{2}-{3}", "a", new StringBuilder("b"),
     * "".getBytes(), true);
     * <p>
     * 按照数组顺序替换字符串中对应顺序的值
     *
     * @param str    被替换的字符串
     * @param values 对应顺序的替换值
     * @return 返回替换后的StringBuffer
     */
    public StringBuffer appendSingle(String str, Object... values) {
        int index = 0;
        for (Object v : values) {
            // Each pass replaces every occurrence of "{index}". For example, "{0}-{1}-{0}" with
            // "a" and "b" gives "a-b-a". Replacement runs in order, so a value that itself
            // contains "{1}" is replaced again on the next pass.
            str = str.replace("{" + String.valueOf(index) + "}",
                    ConvertUtil.convertToString(v));
            index++;
        }
        sb.append(str);
        return sb;
    }

    /**
     * appendSingle("中国{0}-{1}-{2}-{3}", "a", new StringBuilder("b"),
     * "".getBytes(), true);
     * <p>
     * 按照数组顺序替换字符串中对应顺序的值
     *
     * @param str    被替换的字符串
     * @param values 对应顺序的替换值
     * @return 返回替换后的StringBuffer
     */
    public StringBuffer appendLineSingle(String str, Object... values) {
        int index = 0;
        for (Object v : values) {
            str = str.replace("{" + String.valueOf(index) + "}",
                    ConvertUtil.convertToString(v));
            index++;
        }
        sb.append(str);
        // Ends the line with CR LF, not just LF.
        sb.append("\r\n");
        return sb;
    }

    public int length() {
        return sb.length();
    }

    public StringBufferProxy substring(int start, int end) {
        // The result wraps a copy of the substring, so this proxy keeps its own content. A bad
        // range throws, as StringBuffer.substring does.
        StringBuffer stringBuffer = new StringBuffer(sb.substring(start, end));
        return new StringBufferProxy(stringBuffer);

    }

    public void clear() {
        // Swaps in a new buffer instead of emptying the old one, so a buffer obtained earlier from
        // getSb keeps its old text.
        sb = new StringBuffer();
    }

    @Override
    public String toString() {

        return sb.toString();
    }

    public StringBuffer getSb() {
        return sb;
    }

    public void setSb(StringBuffer sb) {
        this.sb = sb;
    }
}
