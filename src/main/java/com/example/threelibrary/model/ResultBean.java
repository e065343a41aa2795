package com.example.threelibrary.model;

import java.util.List;

/**
 * One server answer: {"typeCode":1,"msg":"...","data":{...},"dataList":[...]}.
 * typeCode 1 means success; data holds a single object and dataList a list, both of type T.
 */
public class ResultBean<T> {

    private int typeCode;
    private String msg;
    private T data;
    private List<T> dataList;
    // The list answer's paging cursor: the createTime of its last row.
    private long createTime;

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
