package com.example.threelibrary.model;

import java.io.Serializable;
import java.util.Map;

/**
 * A screen to open: the class name of the activity and its extras (bundle).
 */
public class UmengMsg implements Serializable {
    private String activity;
    private Map<String, String> bundle;

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public Map<String, String> getBundle() {
        return bundle;
    }

    public void setBundle(Map<String, String> bundle) {
        this.bundle = bundle;
    }
}
