package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * The data of an answer that only reports success or failure (typeCode of the ResultBean);
 * nothing of it is read.
 */
public class CommonResult implements Serializable {
    private static final long serialVersionUID = 1L;
}
