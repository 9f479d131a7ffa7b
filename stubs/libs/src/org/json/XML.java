/*
 * Stand-in for org.json's XML converter, written for this project from the way its code calls it
 * (XML.toJSONObject on an RD service's PID block); not the library's own source. Android's
 * org.json has no XML class, and the served org.json jar's one needs JSONObject methods that
 * Android's JSONObject lacks, so this one is written on Android's org.json and XmlPullParser.
 * As org.json does it: an element becomes a key of its parent (repeated ones an array), its
 * attributes and child elements the keys of its object, text inside an element with attributes or
 * children the key "content"; numbers and true/false become JSON numbers and booleans.
 */
package org.json;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

public class XML {

    public static JSONObject toJSONObject(String string) throws JSONException {
        JSONObject root = new JSONObject();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(string));
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
                if (event == XmlPullParser.START_TAG)
                    element(parser, root);
        } catch (JSONException e) {
            throw e;
        } catch (Exception e) {
            throw new JSONException("Invalid XML: " + e.getMessage());
        }
        return root;
    }

    /** Reads the element the parser is at, up to its end tag, into its parent. */
    private static void element(XmlPullParser parser, JSONObject parent) throws Exception {
        String name = parser.getName();
        JSONObject object = new JSONObject();
        for (int i = 0; i < parser.getAttributeCount(); i++)
            object.accumulate(parser.getAttributeName(i), value(parser.getAttributeValue(i)));
        StringBuilder text = new StringBuilder();
        for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
            if (event == XmlPullParser.START_TAG)
                element(parser, object);
            else if (event == XmlPullParser.TEXT)
                text.append(parser.getText());
        }
        String content = text.toString().trim();
        if (object.length() == 0) {
            parent.accumulate(name, content.isEmpty() ? "" : value(content));
        } else {
            if (!content.isEmpty())
                object.accumulate("content", value(content));
            parent.accumulate(name, object);
        }
    }

    private static Object value(String s) {
        if (s.equalsIgnoreCase("true"))
            return Boolean.TRUE;
        if (s.equalsIgnoreCase("false"))
            return Boolean.FALSE;
        try {
            if (s.matches("-?(0|[1-9]\\d{0,17})"))
                return Long.parseLong(s);
            if (s.matches("-?(0|[1-9]\\d*)\\.\\d+"))
                return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            // kept as text
        }
        return s;
    }
}
