/*
 * Highlights each occurrence of a query in the attributes' text, comparing one character at a time
 * and lowercasing both sides when ignoreCase is set. The rectangles of a partial match gather in a
 * local path and list, and they reach the inherited ones only once the whole query has matched.
 * Every character of one attribute shares that attribute's clip rect.
 */
package app.render.cache;

import android.graphics.Path;
import android.graphics.RectF;

import app.gl.math.RgbaColor;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.ebook.core.renderer.text.TextAttribute;

public class SearchHighlight extends Highlight {

    public static final RgbaColor matchColor = RgbaColor.fromArgb(0x80FFFF00);

    public SearchHighlight(List<TextAttribute> attributes, String query, boolean ignoreCase) {
        super(matchColor);
        // index counts the query characters matched so far; query.charAt(index) is read for every
        // text character, so query needs at least one character.
        int index = 0;
        Path p = new Path();
        ArrayList<RectF> rects = new ArrayList<>();
        RectF last = new RectF();
        for (int x = 0; x < attributes.size(); x++) {
            TextAttribute attr = attributes.get(x);
            char[] tchar = attr.getTextChars();
            for (char ch : tchar) {
                if (ignoreCase) {
                    ch = Character.toLowerCase(ch);
                }
                char qch = 0;
                if (ignoreCase) {
                    qch = Character.toLowerCase(query.charAt(index));
                } else {
                    qch = query.charAt(index);
                }
                RectF r = new RectF(attr.getClipRect());

                if (ch != qch && index > 0) {
                    // A mismatch drops the partial match, and the breaking character is compared
                    // again with the query's first character, as it may itself start a new match.
                    p.reset();
                    rects.clear();
                    index = 0;
                    qch = ignoreCase ? Character.toLowerCase(query.charAt(0)) : query.charAt(0);
                }
                // For query "ab" over "aab", the first a sets index 1. The second a fails against
                // b, resets and matches a again, and then b reaches length 2 and commits the
                // match.
                if (ch == qch) {
                    // A rect that lines up with the previous character's rect, matched or not, is
                    // stretched to that rect's bottom-right corner.
                    if ((r.left == last.left && r.right == last.right) ||
                            (r.top == last.top && r.bottom == last.bottom)) {
                        r.union(last.right, last.bottom);
                    }
                    p.addRect(r, Path.Direction.CW);

                    rects.add(r);

                    index++;
                    if (index >= query.length()) {
                        this.path.addPath(p);
                        p.reset();
                        this.rects.addAll(rects);
                        rects.clear();
                        index = 0;
                    }
                }
                last = r;
            }
        }
    }
}
