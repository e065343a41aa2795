/*
 * Click listener set on each row's edit button; it holds the adapter, and its onClick has an empty
 * body, so taps have no effect.
 */
package com.daldanor.zujiriji;

import android.view.View;

class MyListEditClickListener implements View.OnClickListener {

    final MyListPieceAdapter adapter;

    MyListEditClickListener(MyListPieceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
