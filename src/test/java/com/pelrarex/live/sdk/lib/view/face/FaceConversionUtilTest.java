package com.pelrarex.live.sdk.lib.view.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Emoji codes from the emoji table become image spans over exactly their characters; plain text
 * and unknown codes stay as they are.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceConversionUtilTest {

	@Test
	public void emojiCodesBecomeImageSpansAndPlainTextStays() {
		Application app = RuntimeEnvironment.getApplication();
		FaceConversionUtil util = FaceConversionUtil.getInstace();
		util.getFileText(app);
		assertTrue(util.getEmojis().size() > 1);
		String a = util.getEmojis().get(0).getCharacter();
		String b = util.getEmojis().get(1).getCharacter();

		String line = "hi " + a + " there" + b + "[nope]";
		SpannableString s = util.getExpressionString(app, line);
		assertEquals(line, s.toString());
		ImageSpan[] spans = s.getSpans(0, s.length(), ImageSpan.class);
		assertEquals(2, spans.length);
		assertEquals(3, s.getSpanStart(spans[0]));
		assertEquals(3 + a.length(), s.getSpanEnd(spans[0]));
		assertEquals(line.indexOf(b), s.getSpanStart(spans[1]));
		assertEquals(line.indexOf("[nope]"), s.getSpanEnd(spans[1]));

		SpannableString plain = util.getExpressionString(app, "just [text] here");
		assertEquals("just [text] here", plain.toString());
		assertEquals(0, plain.getSpans(0, plain.length(), ImageSpan.class).length);
	}
}
