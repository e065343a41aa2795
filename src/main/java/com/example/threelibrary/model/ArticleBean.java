package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * The data of the collect-state answer of an article; only the ResultBean's typeCode is read.
 */
public class ArticleBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
