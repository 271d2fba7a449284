// Stand-in for the script compiler (com.zalrezo.mqm.MQCompiler), which turns a .mq script (and
// its .uis UI script) into a .lc file for the engine. The stand-in checks the source for basic
// sanity — not empty, and the Q-language blocks (If/End If, For/Next, While/Wend, Do/Loop,
// Sub/End Sub, Function/End Function, Select/End Select) balanced — and writes an .lc file that
// holds the sources behind a header. A failed compile leaves no .lc file.
package com.zalrezo.mqm;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;

public final class MQCompiler {

    /** First line of every .lc file the stand-in writes. */
    public static final String LC_HEADER = "MQLC 1";

    private static final Charset SOURCE_CHARSET = Charset.forName("GBK");
    private static final Charset LC_CHARSET = Charset.forName("UTF-8");

    private MQCompiler() {
    }

    /**
     * Compiles the .mq file (and the .uis file when it exists) into lcPath, then reports on the
     * main looper.
     */
    public static void compile(String tmpDir, String mqPath, String uisPath, String lcPath,
                               final OnCompiledCallback callback) {
        String error;
        try {
            String mq = readSource(mqPath);
            if (mq == null) {
                error = "找不到脚本文件: " + mqPath;
            } else {
                String uis = readSource(uisPath);
                error = compileText(tmpDir, mq, uis == null ? "" : uis, lcPath);
            }
        } catch (IOException e) {
            error = "读取脚本失败: " + e.getMessage();
        }
        final String result = error;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onCompileFinished(result);
                }
            });
        }
    }

    /**
     * Compiles script text (mq source and uis source) into lcPath at once. Returns null when it
     * compiled, otherwise the error message.
     */
    public static String compile(String tmpDir, String mqText, String uisText, String lcPath) {
        try {
            return compileText(tmpDir, mqText == null ? "" : mqText, uisText == null ? "" : uisText, lcPath);
        } catch (IOException e) {
            return "编译输出失败: " + e.getMessage();
        }
    }

    /** Whether path is an .lc file written by this compiler. */
    public static boolean isCompiledFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        byte[] header = LC_HEADER.getBytes(LC_CHARSET);
        byte[] head = new byte[header.length];
        try (InputStream in = new FileInputStream(file)) {
            int n = 0;
            while (n < head.length) {
                int r = in.read(head, n, head.length - n);
                if (r < 0) {
                    return false;
                }
                n += r;
            }
        } catch (IOException e) {
            return false;
        }
        return java.util.Arrays.equals(head, header);
    }

    private static String compileText(String tmpDir, String mq, String uis, String lcPath) throws IOException {
        File lc = new File(lcPath);
        String error;
        if (mq.trim().isEmpty() && uis.trim().isEmpty()) {
            error = "脚本内容为空";
        } else {
            error = checkBlocks(mq);
        }
        if (error != null) {
            lc.delete();
            return error;
        }
        if (tmpDir != null) {
            new File(tmpDir).mkdirs();
        }
        File parent = lc.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        String content = LC_HEADER + "\n[mq]\n" + mq + "\n[uis]\n" + uis + "\n";
        try (OutputStream out = new FileOutputStream(lc)) {
            out.write(content.getBytes(LC_CHARSET));
        }
        return null;
    }

    /** Null when path is empty; null also when the file is missing. */
    private static String readSource(String path) throws IOException {
        if (path == null || path.isEmpty()) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
        }
        return new String(data, SOURCE_CHARSET);
    }

    /** Null when every block opened is closed in order, otherwise the first mismatch. */
    private static String checkBlocks(String source) {
        Deque<String[]> open = new ArrayDeque<>(); // {block, line number}
        String[] lines = source.split("\r\n|\r|\n", -1);
        for (int i = 0; i < lines.length; i++) {
            String line = code(lines[i]);
            if (line.isEmpty()) {
                continue;
            }
            String lower = line.toLowerCase(Locale.ROOT);
            String lineNo = String.valueOf(i + 1);
            String closes = null;
            String opens = null;
            if (lower.matches("end\\s+if\\b.*")) {
                closes = "If";
            } else if (lower.matches("end\\s+sub\\b.*")) {
                closes = "Sub";
            } else if (lower.matches("end\\s+function\\b.*")) {
                closes = "Function";
            } else if (lower.matches("end\\s+select\\b.*")) {
                closes = "Select";
            } else if (lower.matches("(wend|end\\s+while)\\b.*")) {
                closes = "While";
            } else if (lower.matches("next\\b.*")) {
                closes = "For";
            } else if (lower.matches("loop\\b.*")) {
                closes = "Do";
            } else if (lower.matches("(elseif\\b.*|else\\s+if\\b.*|else)")) {
                if (open.isEmpty() || !"If".equals(open.peek()[0])) {
                    return "第" + lineNo + "行: Else 没有对应的 If";
                }
            } else if (lower.matches("if\\b.*\\bthen")) {
                opens = "If"; // a block If: nothing follows Then on the same line
            } else if (lower.matches("for\\b.*")) {
                opens = "For";
            } else if (lower.matches("while\\b.*")) {
                opens = "While";
            } else if (lower.matches("do\\b.*")) {
                opens = "Do";
            } else if (lower.matches("select\\s+case\\b.*")) {
                opens = "Select";
            } else if (lower.matches("((public|private)\\s+)?sub\\b.*")) {
                opens = "Sub";
            } else if (lower.matches("((public|private)\\s+)?function\\b.*")) {
                opens = "Function";
            }
            if (opens != null) {
                open.push(new String[]{opens, lineNo});
            } else if (closes != null) {
                if (open.isEmpty()) {
                    return "第" + lineNo + "行: " + line + " 没有对应的 " + closes;
                }
                String[] top = open.pop();
                if (!top[0].equals(closes)) {
                    return "第" + top[1] + "行: " + top[0] + " 没有结束 (第" + lineNo + "行遇到 " + line + ")";
                }
            }
        }
        if (!open.isEmpty()) {
            String[] top = open.peek();
            return "第" + top[1] + "行: " + top[0] + " 没有结束";
        }
        return null;
    }

    /** The line without string literals, comments (// ' Rem) and surrounding blanks. */
    private static String code(String line) {
        StringBuilder sb = new StringBuilder();
        boolean inString = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                inString = !inString;
                sb.append(c);
            } else if (inString) {
                sb.append('_');
            } else if (c == '\'' || (c == '/' && i + 1 < line.length() && line.charAt(i + 1) == '/')) {
                break;
            } else {
                sb.append(c);
            }
        }
        String code = sb.toString().trim();
        if (code.toLowerCase(Locale.ROOT).matches("rem(\\s.*)?")) {
            return "";
        }
        return code;
    }
}
