package com.jgl.baselibrary.model;

import java.io.Serializable;

/**
 * Common base of the app's beans and database entities (Book, AliOssBean, MailBean ...).
 * Serializable, so every subclass can travel in an Intent or Bundle.
 */
public class BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
