package com.daldanor.zujiriji.cun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldanor.zujiriji.MyListActivity;
import com.daldanor.zujiriji.R;
import com.daldanor.zujiriji.list.CommentPieceActivity;
import com.example.threelibrary.StartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import server.BackendServer;
import server.Store;
import testutil.SignIn;

/** The signed-in user's lists: works (a draft deleted after a confirm). */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startFromSetting();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Map<String, Object> post(Map<String, Object> author, String summary, int status) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", server.store().nextId());
        p.put("mId", Store.newMId());
        p.put("uid", author.get("uuid"));
        p.put("summary", summary);
        p.put("status", status);
        p.put("createTime", Store.now());
        server.store().posts.add(p);
        return p;
    }

    private static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    @Test
    public void worksListDeletesDraftAfterConfirm() throws Exception {
        Map<String, Object> me = SignIn.as(server, "13800000003", "secret3");
        post(me, "去年的日记", 0);
        Map<String, Object> draft = post(me, "没写完的草稿", 2);
        MyListActivity screen = Robolectric.buildActivity(MyListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        View draftRow = Screens.row(list, 2, 0);
        assertEquals("没写完的草稿", ((TextView) draftRow.findViewById(R.id.remen_title)).getText().toString());
        assertEquals("已发布", ((TextView) Screens.row(list, 2, 1).findViewById(R.id.yifabu)).getText().toString());

        draftRow.findViewById(R.id.del).performClick();
        confirmDialog();
        assertTrue(StartTest.waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertEquals(1, draft.get("status"));
    }

}
