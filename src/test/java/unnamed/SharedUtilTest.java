/*
 * Checks the small shared helpers: the string joiners, an error formatter, a log helper and a map
 * factory. It also covers HTML parsing into styled text, a Gson round trip of a nested catalogue
 * map with integer keys, and a Parcel round trip of a sticker model.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Type;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SharedUtilTest {

    @Test
    public void joinersKeepOrderAndAppendToTheCallersBuilder() {
        StringBuilder ids = new StringBuilder().append("1,");
        assertEquals("1,2,", StringJoiner.join(ids, "2", ","));
        // join appends to the builder it is given rather than to a copy, so the caller's builder
        // holds the result afterwards.
        assertEquals("1,2,", ids.toString());
        assertEquals("(A4)", TextJoiner.join("(", "A4", ")"));
        assertEquals("#fff", StringUtils.concat("#", "fff"));
        StringBuilder html = new StringBuilder("<p>");
        HtmlAppender.append(html, "Ann", " and ", "7", "</p>");
        assertEquals("<p>Ann and 7</p>", html.toString());
    }

    @Test
    public void errorFormatterAndLogHelperWriteLabelThenValue() {
        // The labels bring their own spaces. The exception is written through its toString, which
        // gives the class name and then the message.
        assertEquals(" statusCode 404 error java.io.IOException: down responseBody ",
                ErrorFormatter.format(" statusCode ", 404, " error ", new java.io.IOException("down"), " responseBody "));
        LogHelper.log(" poster_id ", "ab12", "T");
        // The message starts with the label as passed, leading space included, then the value. The
        // third argument is the log tag.
        assertEquals(" poster_id ab12", ShadowLog.getLogsForTag("T").get(0).msg);
        assertEquals("1", HashMapFactory.create("user_id", "1").get("user_id"));
    }

    @Test
    public void htmlSpannerStylesTheText() {
        Spanned s = HtmlSpanner.fromHtml("a <b>bold</b> word", 0);
        assertEquals("a bold word", s.toString());
        // One StyleSpan covers the bold word, and the tags themselves are dropped from the text.
        assertEquals(1, s.getSpans(0, s.length(), StyleSpan.class).length);
    }

    @Test
    public void catalogueRoundTripsThroughGsonWithIntegerKeys() {
        PersonalizedButtonModel model = new PersonalizedButtonModel("12", "link", "12-Shirts", "img.png", "Shirts");
        model.optionMap = new HashMap<>();
        model.optionMap.put("front", 220);
        HashMap<String, PersonalizedButtonModel> inner = new HashMap<>();
        inner.put("12", model);
        HashMap<Integer, HashMap<String, PersonalizedButtonModel>> outer = new HashMap<>();
        outer.put(4, inner);
        Type type = new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {}.getType();
        // The TypeToken carries the full generic type, so Gson rebuilds Integer keys and
        // PersonalizedButtonModel values rather than strings and plain maps.
        Gson gson = new GsonBuilder().serializeNulls().enableComplexMapKeySerialization().create();
        HashMap<Integer, HashMap<String, PersonalizedButtonModel>> back = gson.fromJson(gson.toJson(outer, type), type);
        PersonalizedButtonModel read = back.get(4).get("12");
        assertEquals("Shirts", read.title);
        assertEquals(Integer.valueOf(220), read.optionMap.get("front"));
    }

    @Test
    public void stickerModelSurvivesAParcel() {
        StickerPropertyModel model = new StickerPropertyModel();
        // The id is set as a string and read back from an int field, so "7" is expected to come
        // back as 7.
        model.setStickerId("7");
        model.setMatrix("[1.0, 0.0]");
        model.textSize = 18.5f;
        model.p = 1.2f;
        model.setObjectType(3);
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at the end of the data, so it must be rewound to 0
        // before reading.
        parcel.setDataPosition(0);
        StickerPropertyModel read = StickerPropertyModel.CREATOR.createFromParcel(parcel);
        assertEquals(7, read.stickerId);
        assertEquals("[1.0, 0.0]", read.matrix);
        assertEquals(18.5f, read.textSize, 0f);
        assertEquals(Float.valueOf(1.2f), read.p);
        assertEquals(3, read.objectType);
        // text was never set and is expected to stay null after the round trip.
        assertTrue(read.text == null);
    }
}
