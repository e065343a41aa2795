package com.example.threelibrary.util;

/**
 * What a dialog or popup hands back to its OnCommonListener: a code (1 = confirmed, -1 =
 * refused, or the action that happened, e.g. 10001 a reply was posted) and, where the dialog
 * carries one, a value such as the link that was clicked.
 */
public class DialogResult {

    // Listeners read getCode().intValue(), so a result carries 0 until a code is set.
    private Integer code = 0;
    private Object value;

    public Integer getCode() {
        return code;
    }

    public DialogResult setCode(int code) {
        this.code = code;
        return this;
    }

    public Object getValue() {
        return value;
    }

    public DialogResult setValue(Object value) {
        this.value = value;
        return this;
    }
}
