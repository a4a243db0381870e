/*
 * Wraps a script in a script tag and splices it into an HTML string at the first anchor that
 * matches. The anchors are tried in this order: head close, head open, body close, body open, html
 * close, html open, and finally doctype. Comment ranges are computed once and passed to every
 * ScriptTagPatterns helper, so matches inside comments can be skipped. Each helper receives the
 * same StringBuilder, and the method returns its content as soon as a helper reports success. If
 * no anchor matches, the tag is simply prepended.
 */
package com.nornelix.ad.core;

import android.text.TextUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * HTML {@code <script>} 标签注入器。
 * <p>
 * 按 {@link ScriptTagPatterns} 中的各个位置依次尝试插入脚本，跳过 HTML 注释区间；
 * 全部未命中时把脚本拼接到 HTML 前面。
 */
public abstract class HtmlScriptInjector {

    /**
     * 把脚本包装成 {@code <script type="text/javascript">} 标签并注入到 HTML 中。
     *
     * @param script 脚本内容
     * @param html   原始 HTML
     * @return 注入后的 HTML
     */
    public static String injectScript(String script, String html) {
        Pattern headOpenPattern = ScriptTagPatterns.headOpenPattern;

        // 生成我们的注入脚本标签
        String scriptTag = "<script type=\"text/javascript\">" + script + "</script>";

        // Null or "" throws IllegalArgumentException instead of returning just the tag.
        if (TextUtils.isEmpty(html)) {
            throw new IllegalArgumentException("HTML is null or empty");
        }

        // 收集所有注释区间 {"<!--" 的位置, "-->" 的位置（未闭合时为 HTML 长度）}，用于跳过注入
        ArrayList<int[]> rangeList = new ArrayList<>();
        int length = html.length();
        int pos = 0;
        // Example: "a<!--x-->b<!--y" has length 15. The loop records {1,6} for the closed comment
        // and moves pos to 9. It then records {10,15} for the unclosed one and stops. end is the
        // index where "-->" begins, not the index after it.
        while (pos < length) {
            int start = html.indexOf("<!--", pos);
            if (start >= 0) {
                int end = html.indexOf("-->", start);
                if (end >= 0) {
                    rangeList.add(new int[]{start, end});
                    pos = end + 3;
                    continue;
                }
                rangeList.add(new int[]{start, length});
            }
            // Reached when no further comment starts, or when the current comment never closes.
            // Either way, scanning stops.
            pos = length;
        }
        // Array.newInstance(int.class, 0, 2) makes an empty int[][] only to give toArray its
        // element type. toArray then allocates an array of the right length.
        int[][] commentRanges = rangeList.toArray((int[][]) Array.newInstance(int.class, 0, 2));

        // 预分配结果容量（原始长度 + 注入大小 + 少量余量）
        int capacity = html.length() + scriptTag.length() + 16;
        StringBuilder sb = new StringBuilder(capacity);

        // 按优先级依次尝试注入
        if (ScriptTagPatterns.insertScriptBefore(html, sb, ScriptTagPatterns.headClosePattern, scriptTag, commentRanges)) {
            return sb.toString();
        }

        if (ScriptTagPatterns.insertScriptAfter(html, sb, ScriptTagPatterns.headOpenPattern, scriptTag, commentRanges)) {
            return sb.toString();
        }

        if (ScriptTagPatterns.insertScriptBefore(html, sb, ScriptTagPatterns.bodyClosePattern, scriptTag, commentRanges)) {
            return sb.toString();
        }

        if (ScriptTagPatterns.insertScriptAfter(html, sb, ScriptTagPatterns.bodyOpenPattern, scriptTag, commentRanges)) {
            return sb.toString();
        }

        if (ScriptTagPatterns.insertScriptBefore(html, sb, ScriptTagPatterns.htmlClosePattern, scriptTag, commentRanges)) {
            return sb.toString();
        }

        if (ScriptTagPatterns.insertScriptAfter(html, sb, ScriptTagPatterns.htmlOpenPattern, scriptTag, commentRanges)) {
            return sb.toString();
        }

        if (ScriptTagPatterns.insertScriptAfter(html, sb, ScriptTagPatterns.doctypePattern, scriptTag, commentRanges)) {
            return sb.toString();
        }

        // 兜底：前置拼接
        return scriptTag.concat(html);
    }
}
