/*
 * Tests KeywordUtil.matcherSearchTitle. A keyword with regex symbols is matched literally, so
 * "a+b" is highlighted twice in the sample, first at 0–3, while "ab" is left plain. An empty
 * keyword adds no color spans.
 */
package com.valvatro.dexin.secondui.util;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeywordUtilTest {

    @Test
    public void highlightsEveryLiteralMatchOfTheKeyword() {
        SpannableString s = KeywordUtil.matcherSearchTitle(0xFFFF0000, "a+b and a+b, not ab", "a+b");
        ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
        // "ab" has no plus sign, so only the two literal "a+b" occurrences get a span.
        assertEquals(2, spans.length);
        assertEquals(0, s.getSpanStart(spans[0]));
        assertEquals(3, s.getSpanEnd(spans[0]));
    }

    @Test
    public void emptyKeywordLeavesTextPlain() {
        SpannableString s = KeywordUtil.matcherSearchTitle(0xFFFF0000, "text", "");
        assertEquals(0, s.getSpans(0, s.length(), ForegroundColorSpan.class).length);
    }
}
