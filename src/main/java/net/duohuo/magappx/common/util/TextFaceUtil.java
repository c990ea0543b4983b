/*
 * Colours #topic# markers in text.
 */
package net.duohuo.magappx.common.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFaceUtil {
    /**
     * A #, then one or more characters that are neither # nor whitespace, then a closing #: in "a
     * #cat# #b c#" only "#cat#" matches.
     */
    static final Pattern TOPIC = Pattern.compile("#[^#\\s]+#");
    static final int LINK = 0xff3b8de6;

    /** The text with its #topics# in the link colour. */
    public static CharSequence parseTopicLink(String text) {
        // Null text gives an empty result.
        SpannableString s = new SpannableString(text == null ? "" : text);
        Matcher m = TOPIC.matcher(s);
        while (m.find()) s.setSpan(new ForegroundColorSpan(LINK), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }
}
