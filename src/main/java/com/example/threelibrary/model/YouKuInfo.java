package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * The video information a Youku page hands to the player's JavaScript bridge; it is parsed but
 * none of it is read.
 */
public class YouKuInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
