/*
 * Checks how the level XML parser turns a byte stream into a list of LevelData. Only level
 * elements directly under a music root become levels. An unknown element is skipped together with
 * everything inside it, and any other root fails with XmlPullParserException.
 */
package com.quamevo.kopmm;

import com.quamevo.kopmm.models.LevelData;
import com.quamevo.kopmm.util.LevelXmlParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LevelXmlParserTest {

    /**
     * Encodes the text as UTF-8 bytes so the parser gets an InputStream, as its signature needs.
     */
    static List<LevelData> parse(String xml) throws Exception {
        return LevelXmlParser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }

    @Test
    public void skipsUnknownElementsWholeAndReadsEmptyElementsAsEmpty() throws Exception {
        // The level nested in credits/by would make a third level if nested elements were scanned,
        // so the count of 2 shows the whole credits subtree is skipped. A self-closing ribbon and
        // an empty ribbon pair both read as empty text. The second level has no levelNumber at
        // all.
        List<LevelData> levels = parse("<music><credits><by><level><answer>NO</answer></level></by></credits>"
                + "<level><levelNumber>7</levelNumber><ribbon/><answer>DOG</answer></level>"
                + "<level><ribbon></ribbon><answer>CAT</answer></level></music>");
        assertEquals(2, levels.size());
        assertEquals(7, levels.get(0).getId());
        assertEquals("", levels.get(0).getRibbon());
        assertEquals("DOG", levels.get(0).getAnswer());
        assertEquals("", levels.get(1).getRibbon());
        assertEquals("CAT", levels.get(1).getAnswer());
    }

    @Test(expected = XmlPullParserException.class)
    public void aRootOtherThanMusicIsRejected() throws Exception {
        parse("<levels><level><answer>DOG</answer></level></levels>");
    }
}
