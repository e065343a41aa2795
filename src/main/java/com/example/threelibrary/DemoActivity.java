/*
 * Demo screen that shows its layout and runs Minit with a true flag.
 */
package com.example.threelibrary;

import android.os.Bundle;

public class DemoActivity extends DActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo2);
        Minit(this,true);
    }
}
