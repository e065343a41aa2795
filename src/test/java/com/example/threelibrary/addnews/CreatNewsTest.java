/*
 * Tests the news-link import screen. Sending without a title shows a toast and opens nothing. The
 * title is entered on a separate title screen and comes back through an activity result. An ftp
 * link is refused, and a web link opens the publish screen with the title and link as extras. The
 * opened helper drains the application's started-activity queue to find the intent for one class.
 */
package com.example.threelibrary.addnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.threelibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Importing a news link: no title or no web link goes nowhere; the title screen's title and the link go on to the publish screen. */
@RunWith(RobolectricTestRunner.class)
public class CreatNewsTest {

    /** The screen the app opened of that class (others, like the home screen these reopen, are passed over). */
    private static Intent opened(Class<?> screen) {
        Intent i;
        // Each read removes an intent, so intents for other screens that come before the match are
        // dropped. Intents with no component are skipped, and null means none matched.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    @Test
    public void importLinkWithTitleOpensPublishScreen() {
        CreatNewsImportActivity a = Robolectric.buildActivity(CreatNewsImportActivity.class, new Intent()).setup().get();
        a.findViewById(R.id.send_btn).performClick();
        assertNull(opened(PushLinkActivity.class));
        assertEquals("请输入标题", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.add_title).performClick();
        // Request code 1 is the one the import screen uses to ask for the title.
        ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, ask.requestCode);
        ImportNewsAddTitleActivity t = Robolectric.buildActivity(ImportNewsAddTitleActivity.class, ask.intent).setup().get();
        ((EditText) t.findViewById(R.id.title_edit)).setText("春耕开始了");
        // The title screen is finished so its shadow reports the result it set. Robolectric does
        // not carry results between activities, so the test then passes that result to the import
        // screen itself.
        t.finish();
        shadowOf(a).receiveResult(ask.intent, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        assertEquals("春耕开始了", ((TextView) a.findViewById(R.id.add_title)).getText().toString());

        EditText link = a.findViewById(R.id.link_url);
        link.setText("ftp://news/1");
        a.findViewById(R.id.send_btn).performClick();
        // With a title present, the ftp link is still not sent on.
        assertNull(opened(PushLinkActivity.class));

        link.setText("http://news.example/1");
        a.findViewById(R.id.send_btn).performClick();
        Intent push = opened(PushLinkActivity.class);
        assertEquals("春耕开始了", push.getStringExtra("title"));
        assertEquals("http://news.example/1", push.getStringExtra("link_url"));
        PushLinkActivity p = Robolectric.buildActivity(PushLinkActivity.class, push).setup().get();
        // The publish screen opens with its first radio option checked.
        assertTrue(((RadioButton) p.findViewById(R.id.push_rb_1)).isChecked());
    }
}
