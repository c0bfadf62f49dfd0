/*
 * Reads level definitions from an XML stream into a list of LevelData. parse sets up a pull parser
 * and hands it to parseLevels, which walks the children of the root music element. Each level
 * element becomes a LevelData through parseLevel, and any other element is skipped whole.
 * parseLevel fills the number, ribbon and answer from child elements read by readElement, which
 * checks the tags on each side of readText. The stream is closed whether parsing returns or
 * throws.
 */
package com.quamevo.kopmm.util;

import android.util.Xml;

import com.quamevo.kopmm.models.LevelData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LevelXmlParser {
    public static List<LevelData> parse(InputStream in)
            throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // With namespaces off, getName returns each tag name as written, including any prefix.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser work it out from the document itself.
            parser.setInput(in, null);
            // Moves to the root start tag, skipping whitespace, and throws if other content comes
            // first.
            parser.nextTag();
            return parseLevels(parser);
        } finally {
            in.close();
        }
    }

    private static List<LevelData> parseLevels(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        List<LevelData> levels = new ArrayList<>();
        // The root must be music, or require throws XmlPullParserException.
        parser.require(XmlPullParser.START_TAG, null, "music");
        // Each nested element is fully consumed by parseLevel or skipElement, so the next END_TAG
        // reached here is the root's own and ends the loop.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Starts by looking for the entry tag
            if (name.equals("level")) {
                levels.add(parseLevel(parser));
            } else {
                skipElement(parser);
            }
        }

        return levels;
    }

    private static LevelData parseLevel(XmlPullParser parser) throws
            XmlPullParserException, IOException {
        LevelData levelData = new LevelData();

        parser.require(XmlPullParser.START_TAG, null, "level");
        // Entered while positioned on the level start tag; the first pass matches no case, and
        // nextTag then steps to the first child.
        while (parser.getEventType() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            switch (name) {
                case "levelNumber":
                    // Integer.parseInt throws NumberFormatException when the text is not a whole
                    // number, including the "" returned for an empty element.
                    levelData.setLevelNumber(Integer.parseInt(readElement(parser, "levelNumber")));
                    break;
                case "ribbon":
                    levelData.setRibbon(readElement(parser, "ribbon"));
                    break;
                case "answer":
                    levelData.setAnswer(readElement(parser, "answer"));
                    break;
                default:
                    break;
            }

            // After readElement the parser sits on the child's end tag, so nextTag moves to the
            // next child or to the level end tag. Reaching the end tag stops the loop and leaves
            // it there for parseLevels.
            parser.nextTag();
        }
        return levelData;
    }

    // Skips the current element together with all of its children.
    private static void skipElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Example: starting at <a> in <a><b/></a>, depth goes to 2 at <b>, back to 1 at </b> and
        // to 0 at </a>, stopping on a's end tag.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                default:
                    break;
            }
        }
    }

    private static String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
        String result = "";
        // For an empty element the next event is its end tag, so "" is returned with the parser
        // already on that tag.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            // Steps past the text to the end tag that readElement then checks.
            parser.nextTag();
        }
        return result;
    }

    private static String readElement(XmlPullParser parser, String elementName) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, elementName);
        String result = readText(parser);
        parser.require(XmlPullParser.END_TAG, null, elementName);
        return result;
    }
}
