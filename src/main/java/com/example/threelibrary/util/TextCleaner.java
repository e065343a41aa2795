package com.example.threelibrary.util;

/**
 * Turns an article summary (which may hold HTML) into plain text for reading aloud: tags,
 * scripts and styles go, entities become characters, and runs of blank space shrink to one.
 */
public class TextCleaner {

    public static String clean(String content) {
        if (content == null) {
            return "";
        }
        String text = content;
        text = text.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "");
        text = text.replaceAll("(?i)<br\\s*/?>|</p>|</div>", "\n");
        text = text.replaceAll("<[^>]+>", "");
        text = text.replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&amp;", "&");
        text = text.replaceAll("[ \\t\\x0B\\f\\r]+", " ");
        text = text.replaceAll("\\s*\\n\\s*", "\n");
        return text.trim();
    }
}
