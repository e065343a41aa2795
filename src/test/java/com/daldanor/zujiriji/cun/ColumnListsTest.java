/*
 * Opens each reading list of the village side with the extras it reads, mostly mId, against a
 * fresh BackendServer per test. It checks the row texts the lists show and where a tapped row
 * leads. Rows are reached through Screens.row and the started screen through Screens.next. The art
 * lists also cover the failure toast for an unknown api path and that a tapped art opens its works
 * list.
 */
package com.daldanor.zujiriji.cun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldanor.zujiriji.CategoryListActivity;
import com.daldanor.zujiriji.KanxiNewsListActivity;
import com.daldanor.zujiriji.MySecontCategoryListActivity;
import com.daldanor.zujiriji.SecontCategoryListActivity;
import com.daldanor.zujiriji.TopCategoryListActivity;
import com.daldanor.zujiriji.MingjueListActivity;
import com.daldanor.zujiriji.R;
import com.daldanor.zujiriji.XitaiBanziListActivity;
import com.daldanor.zujiriji.art.ArtgcwListActivity;
import com.daldanor.zujiriji.art.ArtlistActivity;
import com.daldanor.zujiriji.bean.ArtBean;
import com.daldanor.zujiriji.sannong.SannongDetailListActivity;
import com.daldanor.zujiriji.sannong.SannongItemListActivity;
import com.daldanor.zujiriji.xitai.XitaiBanziDetailActivity;
import com.example.threelibrary.StartTest;
import com.example.threelibrary.detail.SuperDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import server.BackendServer;
import server.Store;
import testutil.SignIn;

/** The reading lists of the village side, each started with the extras it reads. */
@RunWith(RobolectricTestRunner.class)
public class ColumnListsTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startFromSetting();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Adds mId as the only extra; a null mId still sets the extra, holding null. The activity is
     * set up before it is returned, so its views exist.
     */
    static <T extends Activity> T open(Class<T> screen, String mId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("mId", mId);
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /**
     * Reads the text of a view inside a row by id. The cast fails if that id is not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void sannongColumnsAndTheirArticles() throws Exception {
        // The column list is opened with mId sannong and the article list with sn_zhongzhi.
        // Tapping an article row must start SuperDetailActivity whose webUrl ends in /article/sn1.
        SannongItemListActivity columns = open(SannongItemListActivity.class, "sannong");
        RecyclerView list = columns.findViewById(R.id.recyclerView);
        assertEquals("养殖技术", text(Screens.row(list, 2, 1), R.id.remen_title));

        SannongDetailListActivity articles = open(SannongDetailListActivity.class, "sn_zhongzhi");
        View row = Screens.row(articles.findViewById(R.id.recyclerView), 1, 0);
        assertEquals("水稻育秧要点", text(row, R.id.my_topic_title_text));
        row.findViewById(R.id.parent).performClick();
        SuperDetailActivity detail = Screens.next(articles);
        assertTrue(detail.getIntent().getStringExtra("webUrl").endsWith("/article/sn1"));
    }

    @Test
    public void newsAndPerformersOpenTheirArticles() throws Exception {
        // News and performer lists are checked alike: a row's title is read, then the row is
        // tapped, and the started detail's webUrl must end in that item's article path.
        KanxiNewsListActivity news = open(KanxiNewsListActivity.class, "kanxi");
        View row = Screens.row(news.findViewById(R.id.recyclerView), 1, 0);
        assertEquals("春节戏曲晚会", text(row, R.id.my_topic_title_text));
        row.findViewById(R.id.parent).performClick();
        assertTrue(Screens.<SuperDetailActivity>next(news).getIntent().getStringExtra("webUrl").endsWith("/article/kx1"));

        MingjueListActivity performers = open(MingjueListActivity.class, "mingjue");
        row = Screens.row(performers.findViewById(R.id.recyclerView), 1, 0);
        assertEquals("越剧名角", text(row, R.id.remen_title));
        row.findViewById(R.id.parent).performClick();
        assertTrue(Screens.<SuperDetailActivity>next(performers).getIntent().getStringExtra("webUrl").endsWith("/article/mingjue/mj1"));
    }

    @Test
    public void operaStagesOpenTheirShows() throws Exception {
        // A stage row shows the stage name in remen_title and its city in remen_summary. Tapping
        // it must build XitaiBanziDetailActivity listing the stage's shows.
        XitaiBanziListActivity stages = open(XitaiBanziListActivity.class, "xitai");
        View row = Screens.row(stages.findViewById(R.id.recyclerView), 2, 0);
        assertEquals("东山戏台", text(row, R.id.remen_title));
        assertEquals("杭州市", text(row, R.id.remen_summary));
        row.findViewById(R.id.parent).performClick();
        XitaiBanziDetailActivity shows = Screens.next(stages);
        assertEquals("梁祝", text(Screens.row(shows.findViewById(R.id.recyclerView), 1, 0), R.id.remen_title));
    }

    @Test
    public void columnListsAndTheJoinedVillage() throws Exception {
        // These screens use the list id from com.example.threelibrary's R, unlike the other tests
        // here, which use the app's R.
        int list = com.example.threelibrary.R.id.musiclist_recyclerview;
        // The column list reads a title extra instead of mId.
        Intent top = new Intent(RuntimeEnvironment.getApplication(), CategoryListActivity.class).putExtra("title", "栏目");
        CategoryListActivity columns = Robolectric.buildActivity(CategoryListActivity.class, top).setup().get();
        assertEquals("看戏", text(Screens.row(columns.findViewById(list), 3, 1), R.id.item_title));

        SecontCategoryListActivity sub = open(SecontCategoryListActivity.class, "sannong");
        assertEquals("种植技术", text(Screens.row(sub.findViewById(list), 2, 0), R.id.item_title));

        // A post is put straight into the store with only mId, summary and createTime. The hot
        // list, opened with a null mId, must show its summary as a row title.
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("mId", Store.newMId());
        post.put("summary", "村口的老樟树");
        post.put("createTime", Store.now());
        server.store().posts.add(post);
        TopCategoryListActivity hot = open(TopCategoryListActivity.class, null);
        assertEquals("村口的老樟树", text(Screens.row(hot.findViewById(list), 1, 0), R.id.item_title));

        // cunMId is set on the signed-in user's map after sign-in, and the joined-village list
        // must then show 岩头村.
        SignIn.as(server, "13800000005", "secret5").put("cunMId", "v1102010101");
        MySecontCategoryListActivity joined = open(MySecontCategoryListActivity.class, null);
        assertEquals("岩头村", text(Screens.row(joined.findViewById(list), 1, 0), R.id.item_title));
    }

    @Test
    public void artsAndTheirWorks() throws Exception {
        Intent arts = new Intent(RuntimeEnvironment.getApplication(), ArtlistActivity.class)
                .putExtra("title", "戏曲").putExtra("api", "/arts");
        // The shadow is taken before the list is built, so every intent started while it loads
        // stays readable below.
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
        ArtlistActivity artList = Robolectric.buildActivity(ArtlistActivity.class, arts).setup().get();
        RecyclerView list = artList.findViewById(R.id.recyclerView);
        assertEquals("黄梅戏", text(Screens.row(list, 2, 1), R.id.remen_title));
        assertEquals(2, list.getAdapter().getItemCount());
        // no video opens over the list, and a tapped art opens its works
        for (Intent shown = app.getNextStartedActivity(); shown != null; shown = app.getNextStartedActivity()) {
            assertTrue(shown.getComponent() == null || !shown.getComponent().getClassName().endsWith("BigVideoActivity"));
        }
        // Tapping the art row must start ArtgcwListActivity with the api extra /artList.
        Screens.row(list, 2, 1).performClick();
        Intent tapped = app.getNextStartedActivity();
        assertEquals(ArtgcwListActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals("/artList", tapped.getStringExtra("api"));

        // A copy of the arts intent with api set to /noSuchArts. This screen must end up showing
        // its load-failure toast.
        Intent missing = new Intent(arts).putExtra("api", "/noSuchArts");
        Robolectric.buildActivity(ArtlistActivity.class, missing).setup();
        assertTrue(StartTest.waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("加载失败，请稍后重试")));

        // The works list reads the art from an ArtBean extra with id 1 and name 越剧, and here shows
        // exactly one work.
        ArtBean yueju = new ArtBean();
        yueju.setArtId(1);
        yueju.setName("越剧");
        Intent works = new Intent(RuntimeEnvironment.getApplication(), ArtgcwListActivity.class)
                .putExtra("art", yueju).putExtra("api", "/artList");
        ArtgcwListActivity workList = Robolectric.buildActivity(ArtgcwListActivity.class, works).setup().get();
        list = workList.findViewById(R.id.recyclerView);
        assertEquals("梁祝·十八相送", text(Screens.row(list, 1, 0), R.id.remen_title));
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
