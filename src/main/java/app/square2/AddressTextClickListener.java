/*
 * Gives the inner address text view the same routing as AddressClickListener gives its wrapper
 * row. App 15 opens a frame by second-category mId; any other app opens frame 2012 with the
 * address CunMId and the address as title.
 */
package app.square2;

import android.os.Bundle;
import android.view.View;

import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.ActivityNavigator;
import com.example.threelibrary.util.TrStatic;

class AddressTextClickListener implements View.OnClickListener {
    final SquareFeedAdapter adapter;
    final SquareBean bean;

    AddressTextClickListener(SquareFeedAdapter adapter, SquareBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The branch is decided per bean by its app field, so changing the value 15 here also
        // needs the same change in AddressClickListener.
        if (bean.getApp() == 15) {
            SuperBean superBean = new SuperBean();
            superBean.setmId(bean.getSecondCategoryMId());
            TrStatic.openFrameActivity(superBean);
        } else {
            // 创建 Bundle 对象并添加参数
            Bundle bundle = new Bundle();
            bundle.putString("queryCunMId", bean.getAddressCunMId());
            bundle.putString("title", bean.getAddress());
            // The number 2012 and the two keys match the wrapper's listener, so a tap on the text
            // or the row lands on the same screen.
            ActivityNavigator.openFrameWithBundle(2012, bundle);
        }
    }
}
