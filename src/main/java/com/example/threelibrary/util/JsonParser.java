package com.example.threelibrary.util;

import com.example.threelibrary.model.ResultBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a server answer {"typeCode":1,"msg":"...","data":{...},"dataList":[...]} into a
 * ResultBean whose data and dataList entries are of the given class.
 */
public class JsonParser {

    private static final Gson GSON = new Gson();

    /**
     * An answer that carries one object in "data". A "dataList" in the same answer is read too,
     * so callers may take either.
     */
    public static <T> ResultBean<T> parse(String json, Class<T> clazz) {
        ResultBean<T> bean = new ResultBean<>();
        bean.setDataList(new ArrayList<T>());
        JsonObject root = readRoot(json, bean);
        if (root == null) {
            return bean;
        }
        JsonElement data = root.get("data");
        if (data != null && !data.isJsonNull()) {
            if (data.isJsonArray()) {
                // Some answers put their list under "data".
                bean.setDataList(readList(data.getAsJsonArray(), clazz));
            } else {
                bean.setData(readItem(data, clazz));
            }
        }
        JsonElement dataList = root.get("dataList");
        if (dataList != null && dataList.isJsonArray()) {
            bean.setDataList(readList(dataList.getAsJsonArray(), clazz));
        }
        return bean;
    }

    /**
     * An answer that carries a list: "dataList", or "data" when that is an array. An object in
     * "data" is kept as the ResultBean's data.
     */
    public static <T> ResultBean<T> parseList(String json, Class<T> clazz) {
        ResultBean<T> bean = new ResultBean<>();
        bean.setDataList(new ArrayList<T>());
        JsonObject root = readRoot(json, bean);
        if (root == null) {
            return bean;
        }
        JsonElement dataList = root.get("dataList");
        JsonElement data = root.get("data");
        if (dataList != null && dataList.isJsonArray()) {
            bean.setDataList(readList(dataList.getAsJsonArray(), clazz));
        } else if (data != null && data.isJsonArray()) {
            bean.setDataList(readList(data.getAsJsonArray(), clazz));
        }
        if (data != null && data.isJsonObject()) {
            bean.setData(readItem(data, clazz));
        }
        return bean;
    }

    /** Reads typeCode, createTime and msg; returns null (typeCode 0, msg = reason) when json is no object. */
    private static JsonObject readRoot(String json, ResultBean<?> bean) {
        if (json == null || json.trim().isEmpty()) {
            bean.setMsg("empty response");
            return null;
        }
        JsonElement element;
        try {
            element = com.google.gson.JsonParser.parseString(json);
        } catch (JsonParseException e) {
            bean.setMsg(e.getMessage());
            return null;
        }
        if (!element.isJsonObject()) {
            bean.setMsg("response is no JSON object");
            return null;
        }
        JsonObject root = element.getAsJsonObject();
        JsonElement typeCode = root.get("typeCode");
        if (typeCode != null && typeCode.isJsonPrimitive()) {
            try {
                bean.setTypeCode(typeCode.getAsInt());
            } catch (NumberFormatException e) {
                bean.setTypeCode(0);
            }
        }
        JsonElement createTime = root.get("createTime");
        if (createTime != null && createTime.isJsonPrimitive()) {
            try {
                bean.setCreateTime(createTime.getAsLong());
            } catch (NumberFormatException e) {
                bean.setCreateTime(0);
            }
        }
        JsonElement msg = root.get("msg");
        if (msg != null && !msg.isJsonNull()) {
            bean.setMsg(msg.isJsonPrimitive() ? msg.getAsString() : msg.toString());
        }
        return root;
    }

    private static <T> T readItem(JsonElement element, Class<T> clazz) {
        try {
            if (clazz == String.class && !element.isJsonPrimitive()) {
                return clazz.cast(element.toString());
            }
            return GSON.fromJson(element, clazz);
        } catch (RuntimeException e) {
            // An entry of another shape than clazz is left out rather than failing the answer.
            return null;
        }
    }

    private static <T> List<T> readList(JsonArray array, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        for (JsonElement element : array) {
            if (element == null || element.isJsonNull()) {
                continue;
            }
            T item = readItem(element, clazz);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }
}
