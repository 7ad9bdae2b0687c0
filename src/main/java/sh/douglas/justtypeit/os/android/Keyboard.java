package sh.douglas.justtypeit.os.android;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.List;

/**
 * Keyboard read from an XML layout. The framework keyboard parses the layout once in its
 * constructor, before a subclass's fields are set; loadKeyboard parses it again, and from then on
 * the keys of that parse are the ones this keyboard shows and finds under a touch.
 */
public class Keyboard extends android.inputmethodservice.Keyboard {
    private int totalHeight;
    private int totalWidth;

    /**
     * A row of the layout. A row whose element has extra="true" is an extra row (for instance the
     * bottom row), which a subclass may size apart from the others.
     */
    public static class Row extends android.inputmethodservice.Keyboard.Row {
        public boolean extra;

        public Row(Resources res, Keyboard parent, XmlResourceParser parser) {
            super(res, parent, parser);
            extra = parser.getAttributeBooleanValue(null, "extra", false);
        }
    }

    public Keyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
        totalHeight = super.getHeight();
        totalWidth = super.getMinWidth();
    }

    /**
     * Parses the layout again through createRowFromXml and createKeyFromXml, and replaces the keys
     * (in the list that the framework keyboard also finds touched keys in) and the size of the
     * keyboard with the result.
     */
    protected void loadKeyboard(Context context, XmlResourceParser parser) {
        Resources res = context.getResources();
        List<Key> keys = getKeys();
        keys.clear();
        Row row = null;
        int x = 0;
        int y = 0;
        int width = 0;
        try {
            int event;
            while ((event = parser.next()) != XmlResourceParser.END_DOCUMENT) {
                if (event == XmlResourceParser.START_TAG && "Row".equals(parser.getName())) {
                    row = createRowFromXml(res, parser);
                    x = 0;
                } else if (event == XmlResourceParser.START_TAG && "Key".equals(parser.getName())) {
                    Key key = createKeyFromXml(res, row, x, y, parser);
                    keys.add(key);
                    x += key.gap + key.width;
                    width = Math.max(width, x);
                } else if (event == XmlResourceParser.END_TAG && "Row".equals(parser.getName())) {
                    y += row.verticalGap + row.defaultHeight;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Cannot read the keyboard layout", e);
        } finally {
            parser.close();
        }
        totalHeight = y - getVerticalGap();
        totalWidth = width;
    }

    @Override
    protected Row createRowFromXml(Resources res, XmlResourceParser parser) {
        return new Row(res, this, parser);
    }

    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        return super.createKeyFromXml(res, parent, x, y, parser);
    }

    @Override
    public int getHeight() {
        return totalHeight;
    }

    @Override
    public int getMinWidth() {
        return totalWidth;
    }
}
