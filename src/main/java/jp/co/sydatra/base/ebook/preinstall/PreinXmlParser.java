/*
 * Builds the list of preinstalled Content entries from a prein XML document by overriding the
 * startElement and endElement hooks of BaseXmlParser. One int state records which element is open.
 * startElement moves the state inward and creates the object for the new element, and endElement
 * moves it back out while attaching the finished object to its parent. Text-only children are read
 * at their start tag with nextText and stored on whichever object the state selects. When the
 * closing prein tag arrives, the collected list is assigned to the static PreinCatalog.contents.
 */
package jp.co.sydatra.base.ebook.preinstall;

import java.io.IOException;
import java.util.ArrayList;

import jp.co.sydatra.base.ebook.util.BaseXmlParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PreinXmlParser extends BaseXmlParser {

    // Parser states: which element of the prein document is currently open
    private static final int ROOT              = -1;
    private static final int CONTENT           = 0;
    /**
     * Despite its name, this state means a content element is open and its child fields are being
     * read, not only contentId.
     */
    private static final int CONTENT_ID        = 1;
    private static final int AUTHORS           = 2;
    private static final int AUTHOR            = 3;
    private static final int PUBLISHER_DETAIL  = 4;
    private static final int GENRE_DETAIL      = 5;

    /**
     * Starts at ROOT, so the first element that changes anything must be prein.
     */
    public int state = ROOT;

    /**
     * Objects under construction; each is non-null only between its start and end tags, which the
     * matching state guarantees.
     */
    public Content currentContent;
    public PreinPublisher currentPublisher;
    public PreinGenre currentGenre;
    public PreinAuthor currentAuthor;

    /**
     * Created fresh at each prein start tag and handed to PreinCatalog at the prein end tag.
     */
    public ArrayList<Content> contents;
    /**
     * The authors list of the content being read, replaced at each authors start tag.
     */
    public ArrayList<PreinAuthor> authors;

    @Override
    public void endElement(XmlPullParser parser) throws XmlPullParserException, IOException {

        String name = parser.getName();

        // An end tag acts only when it matches the current state, so a stray closing content tag
        // inside authors is ignored. Example trace: prein, content, authors, author move the state
        // from ROOT through CONTENT and CONTENT_ID to AUTHORS and then AUTHOR. Closing author,
        // authors and content steps it back to AUTHORS, CONTENT_ID and CONTENT, attaching each
        // object on the way.
        if (state == CONTENT_ID && name.equals("content")) {
            // 0 is CONTENT, which lets the next content sibling start a new entry.
            state = 0;
            contents.add(currentContent);
            currentContent = null;
        }

        else if (state == AUTHORS && name.equals("authors")) {
            // Back to reading the content's own fields, so later siblings such as title or
            // publisher are still recognised.
            state = CONTENT_ID;
            currentContent.setAuthors(authors);
            authors = null;
        }

        else if (state == AUTHOR && name.equals("author")) {
            // Returning to AUTHORS lets the next author start tag create another PreinAuthor in
            // the same list.
            state = AUTHORS;
            authors.add(currentAuthor);
            currentAuthor = null;
        }

        else if (state == PUBLISHER_DETAIL && name.equals("publisher")) {
            // Publisher and genre close the same way as authors: the finished object is attached
            // and the state returns to CONTENT_ID.
            state = CONTENT_ID;
            currentContent.setPublisher(currentPublisher);
            currentPublisher = null;
        }

        else if (state == GENRE_DETAIL && name.equals("genre")) {
            state = CONTENT_ID;
            currentContent.setGenre(currentGenre);
            currentGenre = null;
        }

        else {
            // Any other end tag changes nothing unless it is prein. If prein closes without its
            // start tag having been seen, contents is still null and null is published.
            if (name.equals("prein"))       PreinCatalog.contents = contents;
        }
    }

    @Override
    public void startElement(XmlPullParser parser) throws XmlPullParserException, IOException {

        String name = parser.getName();

        // A name that does not fit the current state falls to break and is ignored without
        // changing the state.
        switch (state) {
            case ROOT:
                // A second prein start tag would replace contents with a new empty list.
                if (name.equals("prein")) {
                    state = CONTENT;
                    contents = new ArrayList<Content>();
                    return;
                }
                break;
            case CONTENT:
                if (name.equals("content")) {
                    state = CONTENT_ID;
                    currentContent = new Content();
                    return;
                }
                break;
            case CONTENT_ID:
                // nextText returns the element's text and leaves the parser on that element's end
                // tag, so these leaf elements need no state of their own.
                if (name.equals("contentId")) {
                    currentContent.setContentId(parser.nextText());
                    return;
                } else if (name.equals("contentName")) {
                    currentContent.setContentName(parser.nextText());
                    return;
                } else if (name.equals("extension")) {
                    currentContent.setExtension(parser.nextText());
                    return;
                } else if (name.equals("thumbExtension")) {
                    currentContent.setThumbExtension(parser.nextText());
                    return;
                } else if (name.equals("title")) {
                    currentContent.setTitle(parser.nextText());
                    return;
                } else if (name.equals("titleKana")) {
                    currentContent.setTitleKana(parser.nextText());
                    return;
                } else if (name.equals("titleIndex")) {
                    currentContent.setTitleIndex(parser.nextText());
                    return;
                } else if (name.equals("pubdate")) {
                    currentContent.setPubdate(parser.nextText());
                    return;
                } else if (name.equals("description")) {
                    currentContent.setDescription(parser.nextText());
                    return;
                } else if (name.equals("thumbwidth")) {
                    currentContent.setThumbWidth(parser.nextText());
                    return;
                } else if (name.equals("thumbheight")) {
                    currentContent.setThumbHeight(parser.nextText());
                    return;
                } else if (name.equals("authors")) {
                    state = AUTHORS;
                    authors = new ArrayList<PreinAuthor>();
                    return;
                } else if (name.equals("publisher")) {
                    state = PUBLISHER_DETAIL;
                    currentPublisher = new PreinPublisher();
                    return;
                } else if (name.equals("genre")) {
                    state = GENRE_DETAIL;
                    currentGenre = new PreinGenre();
                    return;
                }
                break;
            case AUTHORS:
                if (name.equals("author")) {
                    state = AUTHOR;
                    currentAuthor = new PreinAuthor();
                    return;
                }
                break;
            case AUTHOR:
                // The name and kana tags are shared by author, publisher and genre, and the state
                // alone decides which object receives them.
                if (name.equals("name")) {
                    currentAuthor.setName(parser.nextText());
                    return;
                } else if (name.equals("kana")) {
                    currentAuthor.setKana(parser.nextText());
                    return;
                }
                break;
            case PUBLISHER_DETAIL:
                if (name.equals("name")) {
                    // Same name and kana handling, but applied to the publisher under
                    // construction.
                    currentPublisher.setName(parser.nextText());
                    return;
                } else if (name.equals("kana")) {
                    currentPublisher.setKana(parser.nextText());
                    return;
                }
                break;
            case GENRE_DETAIL:
                if (name.equals("name")) {
                    // Genre name and kana are read the same way, and endElement attaches the genre
                    // to the content when genre closes.
                    currentGenre.setName(parser.nextText());
                    return;
                } else if (name.equals("kana")) {
                    currentGenre.setKana(parser.nextText());
                    return;
                }
                break;
        }
    }
}
