package com.example.threelibrary.util;

/**
 * The event posted on EventBus between screens, fragments and services: a numeric code (see the
 * codes each onEvent tests), an optional payload, and an optional string key such as
 * "myinfoChange" or "publishDiarySuccess".
 */
public class EventMessage {

    // Receivers compare getCode() and read getCode().intValue(), so an event posted with a key
    // only carries code 0 rather than null.
    private Integer code = 0;
    private Object data;
    // Receivers test key.indexOf(..) and "x".equals(key), so an event without key carries "".
    private String key = "";

    public EventMessage() {
    }

    public EventMessage(String key) {
        this.key = key == null ? "" : key;
    }

    public Integer getCode() {
        return code;
    }

    public EventMessage setCode(int code) {
        this.code = code;
        return this;
    }

    public Object getData() {
        return data;
    }

    public EventMessage setData(Object data) {
        this.data = data;
        return this;
    }

    public String getKey() {
        return key;
    }

    public EventMessage setKey(String key) {
        this.key = key == null ? "" : key;
        return this;
    }
}
