/*
 * Opens frame 2010 for a type-4 (album) feed item. It copies the album mId, the album fun and the
 * album cunId from the bound bean into a Bundle.
 */
package app.square2;

import android.os.Bundle;
import android.view.View;

import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.ActivityNavigator;

class AlbumClickListener implements View.OnClickListener {
    final SquareFeedAdapter adapter;
    final SquareBean bean;

    AlbumClickListener(SquareFeedAdapter adapter, SquareBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // 创建 Bundle 对象并添加参数
        Bundle bundle = new Bundle();
        bundle.putString("albumMId", bean.getAlbumMId());
        // fun is stored with putInt while the other two values are strings, so the receiver has to
        // read it as an int.
        bundle.putInt("fun", bean.getAlbumFun());
        bundle.putString("cunId", bean.getAlbumCunId());
        ActivityNavigator.openFrameWithBundle(2010, bundle);
    }
}
