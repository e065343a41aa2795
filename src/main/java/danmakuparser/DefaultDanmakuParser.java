package danmakuparser;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Reads bilibili-format danmaku XML: each {@code <d p="time,type,size,color,...">text</d>} is one
 * item (time in seconds, colour as a decimal RGB number). A source that is not an input stream, or
 * that can't be read, gives the items read so far.
 */
public class DefaultDanmakuParser extends BaseDanmakuParser {

    @Override
    protected IDanmakus parse() {
        Danmakus danmakus = new Danmakus();
        if (mDataSource == null || !(mDataSource.data() instanceof InputStream)) {
            return danmakus;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput((InputStream) mDataSource.data(), "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "d".equals(parser.getName())) {
                    String p = parser.getAttributeValue(null, "p");
                    String text = parser.nextText();
                    BaseDanmaku item = toItem(p, text);
                    if (item != null) {
                        danmakus.addItem(item);
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // Broken XML: keep what was read.
            e.printStackTrace();
        }
        return danmakus;
    }

    private static BaseDanmaku toItem(String p, String text) {
        if (p == null || text == null) {
            return null;
        }
        String[] values = p.split(",");
        if (values.length < 4) {
            return null;
        }
        try {
            BaseDanmaku item = new BaseDanmaku();
            item.time = (long) (Float.parseFloat(values[0]) * 1000);
            item.type = Integer.parseInt(values[1]);
            item.textSize = Float.parseFloat(values[2]);
            item.textColor = (int) (0xFF000000L | Long.parseLong(values[3]));
            item.text = text;
            return item;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
