/*
 * Reads the config XML into AppConfig's static fields, working as a state machine over the element
 * callbacks overridden from BaseXmlParser. At the top level, startElement either enters a section
 * by setting state or stores a single value straight away. Inside a section it only recognises
 * that section's child names, and endElement returns to none_STATE when the section's own end tag
 * arrives. The fontlist, smartbookshelf and librarybackground sections start fresh lists and build
 * one item per child element, appending it on the item's end tag. Bookshelf defaults copy settings
 * from backgrounds already parsed, so librarybackground must precede bookshelfcreatedefault in the
 * file.
 */
package jp.co.sydatra.base.ebook.util;

import java.io.IOException;
import java.util.ArrayList;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigXmlParser extends BaseXmlParser {

    /**
     * Section states, each one more than the last: none -1, log 0, format 1, serverlist 2,
     * contentlist 3, fontlist 4, viewerstyle 5, license 6, smartbookshelf 7, expansion 8,
     * librarybackground 9, bookshelfcreatedefault 10. endElement compares several of these as bare
     * numbers, so reordering this chain would break their match with the end tags.
     */
    private final static int none_STATE = -1;
    private final static int log_STATE = none_STATE + 1;
    private final static int format_STATE = log_STATE + 1;
    private final static int serverlist_STATE = format_STATE + 1;
    private final static int contentlist_STATE = serverlist_STATE + 1;
    private final static int fontlist_STATE = contentlist_STATE + 1;
    private final static int viewerstyle_STATE = fontlist_STATE + 1;
    private final static int license_STATE = viewerstyle_STATE + 1;
    private final static int smartbookshelf_STATE = license_STATE + 1;
    private final static int expansion_STATE = smartbookshelf_STATE + 1;
    private final static int librarybackground_STATE = expansion_STATE + 1;
    private final static int bookshelfcreatedefault_STATE = librarybackground_STATE + 1;

    /**
     * Codes for the type element inside a bookshelftype block: default 0, normal 1, smart 2. They
     * select which pair of AppConfig shelf fields receives the parsed layout and background.
     */
    private final static int BOOKSHELF_STATE_NORMAL = 1;
    private final static int BOOKSHELF_STATE_DEFAULT = 0;
    private final static int BOOSSHELF_STATE_SMART = 2;

    /**
     * Current section. none_STATE means top level, where single-value elements and section
     * openings are recognised. Sections do not nest: while one is open, another section's name is
     * simply ignored.
     */
    public int state = none_STATE;

    /**
     * Item under construction in a list section. It is created on its item start tag, filled by
     * the following child tags, then appended to the AppConfig list and cleared on its end tag.
     */
    public PresetSmartBookShelfInformation currentSmartShelf = null;
    public ResultInfo currentLibraryBackground = null;
    /**
     * Child tags such as label or url assume a font start tag has already created this item.
     */
    public DownloadItem currentFont;

    /**
     * Type and layout collected for the open bookshelftype block. Layout and background are
     * cleared after each block but the type is not, so a block without a type element reuses the
     * previous block's type, or default for the first block.
     */
    public int currentBookshelfType = BOOKSHELF_STATE_DEFAULT;
    public int currentBookshelfLayout = 0;
    public BookShelfBackgroundData currentBackground;

    public static String resolveString(String text) {
        if (text != null && text.startsWith("@")) {
            String PKG_NAME = EbookApplication.getInstance().getPackageName();
            int id = EbookApplication.getInstance().getResources().getIdentifier(text.substring(1), "string", PKG_NAME);
            if (id > 0) {
                text = EbookApplication.getInstance().getResources().getString(id);
            }
        }
        return text;
    }

    public static int resolveDrawableId(String text) {
        if (text != null && text.startsWith("@")) {
            int id;
            String PKG_NAME = EbookApplication.getInstance().getPackageName();
            id = EbookApplication.getInstance().getResources().getIdentifier(text.substring(1), "drawable", PKG_NAME);
            return id;
        }
        return 0;
    }

    /**
     * Handles closing tags. A section's own end tag returns state to none_STATE, and an item end
     * tag inside a list section commits the item built by startElement; any other end tag is
     * ignored.
     */
    @Override
    public void endElement(XmlPullParser parser) throws XmlPullParserException,
            IOException {
        String name = parser.getName();

        // The literals 0, 1, 3, 6, 5, 4, 7 and 8 below equal log_STATE, format_STATE,
        // contentlist_STATE, license_STATE, viewerstyle_STATE, fontlist_STATE,
        // smartbookshelf_STATE and expansion_STATE. The content section closes on a content tag,
        // matching the name that opened it.
        if (state == 0 && name.equals("log")) {
            state = none_STATE;
        } else if (state == 1 && name.equals("format")) {
            state = none_STATE;
        } else if (state == serverlist_STATE && name.equals("serverlist")) {
            state = none_STATE;
        } else if (state == 3 && name.equals("content")) {
            state = none_STATE;
        } else if (state == 6 && name.equals("license")) {
            state = none_STATE;
        } else if (state == 5 && name.equals("viewerstyle")) {
            state = none_STATE;
        } else if (state == 4) {
            switch (name) {
                case "font":
                    // Type choice works as follows. With preinstall true and no filepath, the font
                    // becomes a built-in one and is marked as not an asset, for example sansserif
                    // true giving PREINSTALL_GOTHIC and false giving PREINSTALL_MINCHO. With
                    // preinstall and a filepath it becomes ASSETS; otherwise a url makes it
                    // DOWNLOAD, and with none of these the type is left unchanged.
                    if (currentFont.isAssets()) {
                        if (currentFont.getPath() == null) {
                            currentFont.setAssets(false);
                            currentFont.setType(currentFont.isSansSerif() ? DownloadItem.ContentType.PREINSTALL_GOTHIC : DownloadItem.ContentType.PREINSTALL_MINCHO);
                        } else {
                            currentFont.setType(DownloadItem.ContentType.ASSETS);
                        }
                    } else if (currentFont.getUrl() != null) {
                        currentFont.setType(DownloadItem.ContentType.DOWNLOAD);
                    }

                    // Every font is appended, whichever branch ran. fontList was created when the
                    // fontlist section opened.
                    AppConfig.fontList.add(currentFont);
                    currentFont = null;
                    break;
                case "fontlist":
                    state = none_STATE;
                    break;
            }
        } else if (state == 7 && name.equals("smartbookshelf")) {
            state = none_STATE;
        } else if (state == 7 && name.equals("default")) {
            AppConfig.smartShelves.add(currentSmartShelf);
            currentSmartShelf = null;
        } else if (state == 8 && name.equals("expansion")) {
            state = none_STATE;
        } else if (state == librarybackground_STATE && name.equals("librarybackground")) {
            state = none_STATE;
        } else if (state == librarybackground_STATE && name.equals("background")) {
            AppConfig.backgrounds.add(currentLibraryBackground);
            currentLibraryBackground = null;
        } else if (state == bookshelfcreatedefault_STATE && name.equals("bookshelfcreatedefault")) {
            state = none_STATE;
        } else if (state == bookshelfcreatedefault_STATE && name.equals("bookshelftype")) {

            // Closing a bookshelftype block copies its layout and background into the AppConfig
            // pair chosen by the last type seen. For example, type normal with layout 2 sets
            // normalShelfLayout to 2 and normalShelfBackground to the matched background.
            switch (currentBookshelfType) {
                case BOOKSHELF_STATE_DEFAULT:
                    AppConfig.defaultShelfLayout = currentBookshelfLayout;
                    AppConfig.defaultShelfBackground = currentBackground;
                    break;

                case BOOKSHELF_STATE_NORMAL:
                    AppConfig.normalShelfLayout = currentBookshelfLayout;
                    AppConfig.normalShelfBackground = currentBackground;
                    break;

                case BOOSSHELF_STATE_SMART:
                    AppConfig.smartShelfLayout = currentBookshelfLayout;
                    AppConfig.smartShelfBackground = currentBackground;
                    break;
            }
            //変数初期化
            currentBackground = null;
            // Only background and layout are reset here; currentBookshelfType carries over to the
            // next block.
            currentBookshelfLayout = 0;
        }
    }

    /**
     * Handles opening tags according to state. Value elements are read with nextText, which under
     * the XmlPullParser contract returns the element's text and leaves the parser on its end tag.
     */
    @Override
    public void startElement(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        String name = parser.getName();

        // At top level, section names switch state, while the other known names are single
        // settings read and stored immediately; unknown names are skipped.
        if (state == none_STATE) {

            switch (name) {
                case "log":
                    state = log_STATE;
                    break;
                case "format":
                    state = format_STATE;
                    break;
                case "serverlist":
                    state = serverlist_STATE;
                    break;
                case "content":
                    state = contentlist_STATE;
                    break;
                case "license":
                    state = license_STATE;
                    break;
                case "fontlist":
                    state = fontlist_STATE;
                    // Opening a list section discards any earlier list, so a second fontlist
                    // section replaces the fonts of the first.
                    AppConfig.fontList = new ArrayList<>();
                    break;
                case "viewerstyle":
                    state = viewerstyle_STATE;
                    break;
                case "expansion":
                    state = expansion_STATE;
                    break;
                case "smartbookshelf":
                    state = smartbookshelf_STATE;
                    // Same replacement rule: a repeated smartbookshelf section drops earlier
                    // preset shelves.
                    AppConfig.smartShelves = new ArrayList<>();
                    break;
                case "librarybackground":
                    state = librarybackground_STATE;
                    // Same replacement rule for library backgrounds, which also empties what
                    // bookshelf defaults can match against.
                    AppConfig.backgrounds = new ArrayList<ResultInfo>();
                    break;
                case "bookshelfcreatedefault":
                    state = bookshelfcreatedefault_STATE;
                    break;
                case "notification":
                    AppConfig.notification = parseBoolean(parser.nextText());
                    break;
                case "useSNS":
                    AppConfig.useSNS = parseBoolean(parser.nextText());
                    break;
                case "twitter":
                    AppConfig.twitter = parseBoolean(parser.nextText());
                    break;
                case "hashTag":
                    // Text settings pass through resolveString, so the file may give either
                    // literal text or an @name resource reference.
                    AppConfig.hashTag = resolveString(parser.nextText());
                    break;
                case "hashTag_extra":
                    AppConfig.hashTagExtra = resolveString(parser.nextText());
                    break;
                case "app_review":
                    AppConfig.appReview = parseBoolean(parser.nextText());
                    break;
                case "book_review":
                    AppConfig.bookReview = parseBoolean(parser.nextText());
                    break;
                case "termsofuse":
                    AppConfig.termsOfUse = resolveString(parser.nextText());
                    break;
                case "termsofuseen":
                    AppConfig.termsOfUseEn = resolveString(parser.nextText());
                    break;
                case "personalinfo":
                    AppConfig.personalInfo = resolveString(parser.nextText());
                    break;
                case "personalinfoen":
                    AppConfig.personalInfoEn = resolveString(parser.nextText());
                    break;
                case "termsofuse2":
                    AppConfig.termsOfUse2 = resolveString(parser.nextText());
                    break;
                case "termsofuse2en":
                    AppConfig.termsOfUse2En = resolveString(parser.nextText());
                    break;
                case "specifiedcommercialtransactionlaw":
                    AppConfig.commercialLaw = resolveString(parser.nextText());
                    break;
                case "specifiedcommercialtransactionlawen":
                    AppConfig.commercialLawEn = resolveString(parser.nextText());
                    break;
                case "storelink":
                    AppConfig.storeLink = parseBoolean(parser.nextText());
                    // Both fields start equal; the copy keeps the file's value even if storeLink
                    // is reassigned afterwards.
                    AppConfig.storeLinkFallback = AppConfig.storeLink;
                    break;
                case "cloudlink":
                    AppConfig.cloudLink = parseBoolean(parser.nextText());
                    break;
                case "textcopy":
                    AppConfig.textCopy = parseBoolean(parser.nextText());
                    break;
                case "dbversion":
                    // When these numeric elements are absent, dbVersion keeps its default of 1 and
                    // progressiveEpub keeps -1.
                    AppConfig.dbVersion = parseInt(parser.nextText());
                    break;
                case "progressiveepub":
                    AppConfig.progressiveEpub = parseLong(parser.nextText());
                    break;
                case "webstore":
                    AppConfig.webStore = parseBoolean(parser.nextText());
                    break;
                case "applogin":
                    AppConfig.appLogin = parseBoolean(parser.nextText());
                    break;
                case "syncType":
                    AppConfig.syncType = parseInt(parser.nextText());
                    break;
                case "contentsDir":
                    AppConfig.contentsDir = resolveString(parser.nextText());
                    break;
                case "fileProvider":
                    AppConfig.fileProvider = resolveString(parser.nextText());
                    break;
                case "simpleBookShelf":
                    AppConfig.simpleBookShelf = parseBoolean(parser.nextText());
                    break;
                case "beforeAndNext":
                    AppConfig.beforeAndNext = parseBoolean(parser.nextText());
                    break;
                case "secretBookshelf":
                    AppConfig.secretBookshelf = parseBoolean(parser.nextText());
                    break;
                case "preorderNotification":
                    AppConfig.preorderNotification = parseBoolean(parser.nextText());
                    break;
                case "graffiti":
                    AppConfig.graffiti = parseBoolean(parser.nextText());
                    break;
                case "lockStatusSync":
                    AppConfig.lockStatusSync = parseBoolean(parser.nextText());
                    break;
                case "syncOrder":
                    AppConfig.syncOrder = parseBoolean(parser.nextText());
                    break;
                case "updateInfo":
                    AppConfig.updateInfo = parseBoolean(parser.nextText());
                    break;
                case "tutorialType":
                    AppConfig.tutorialType = parseInt(parser.nextText());
                    break;
                case "firebaseAnalytics":
                    AppConfig.firebaseAnalytics = parseBoolean(parser.nextText());
                    break;
                case "richFlyerTestService":
                    AppConfig.richFlyerTestService = parseBoolean(parser.nextText());
                    break;
                case "richFlyer":
                    AppConfig.richFlyer = resolveString(parser.nextText());
                    break;
                case "richFlyerStaging":
                    AppConfig.richFlyerStaging = resolveString(parser.nextText());
                    break;
            }

        } else if (state == log_STATE) {

            // Each log flag defaults to true in AppConfig, so omitted elements leave that logging
            // on.
            switch (name) {
                case "verbose":
                    AppConfig.verboseLog = parseBoolean(parser.nextText());
                    break;
                case "debug":
                    AppConfig.debugLog = parseBoolean(parser.nextText());
                    break;
                case "info":
                    AppConfig.infoLog = parseBoolean(parser.nextText());
                    break;
            }

        } else if (state == format_STATE) {

            // One flag per content format; any format not listed here stays false.
            switch (name) {
                case "xmdf":
                    AppConfig.xmdfEnabled = parseBoolean(parser.nextText());
                    break;
                case "renriro":
                    AppConfig.renriroEnabled = parseBoolean(parser.nextText());
                    break;
                case "hyc":
                    AppConfig.hycEnabled = parseBoolean(parser.nextText());
                    break;
                case "image":
                    AppConfig.imageEnabled = parseBoolean(parser.nextText());
                    break;
                case "pdf":
                    AppConfig.pdfEnabled = parseBoolean(parser.nextText());
                    break;
                case "epubtext":
                    AppConfig.epubTextEnabled = parseBoolean(parser.nextText());
                    break;
                case "epubcomic":
                    AppConfig.epubComicEnabled = parseBoolean(parser.nextText());
                    break;
                case "omf":
                    AppConfig.omfEnabled = parseBoolean(parser.nextText());
                    break;
                case "omfextended":
                    AppConfig.omfExtendedEnabled = parseBoolean(parser.nextText());
                    break;
                case "unencrypt":
                    AppConfig.unencryptEnabled = parseBoolean(parser.nextText());
                    break;
                case "aozora":
                    AppConfig.aozoraEnabled = parseBoolean(parser.nextText());
                    break;
            }

        } else if (state == contentlist_STATE) {

            // Content section settings, entered through a content tag; extension, dbk and dbs are
            // resolved as text, and the rest are flags or a size.
            switch (name) {
                case "extension":
                    AppConfig.extension = resolveString(parser.nextText());
                    break;
                case "import":
                    AppConfig.importEnabled = parseBoolean(parser.nextText());
                    break;
                case "openin":
                    AppConfig.openInEnabled = parseBoolean(parser.nextText());
                    break;
                case "limitdate":
                    AppConfig.limitDateEnabled = parseBoolean(parser.nextText());
                    break;
                case "dropbox":
                    AppConfig.dropboxEnabled = parseBoolean(parser.nextText());
                    break;
                case "dbk":
                    AppConfig.dbk = resolveString(parser.nextText());
                    break;
                case "dbs":
                    AppConfig.dbs = resolveString(parser.nextText());
                    break;
                case "checkContentDownloadable":
                    AppConfig.checkContentDownloadable = parseBoolean(parser.nextText());
                    break;
                case "checkSampleDownloadable":
                    AppConfig.checkSampleDownloadable = parseBoolean(parser.nextText());
                    break;
                case "limitThumbnailSize":
                    AppConfig.limitThumbnailSize = parseLong(parser.nextText());
                    break;
                case "downloadAuth":
                    AppConfig.downloadAuth = parseBoolean(parser.nextText());
                    break;
            }

        } else if (state == license_STATE) {

            // License section. Missing elements keep the defaults of empty, empty and cid.
            switch (name) {
                case "initpre":
                    AppConfig.initPre = resolveString(parser.nextText());
                    break;
                case "initsuff":
                    AppConfig.initSuff = resolveString(parser.nextText());
                    break;
                case "contentId":
                    AppConfig.contentIdParam = resolveString(parser.nextText());
                    break;
            }

        } else if (state == fontlist_STATE) {

            switch (name) {
                case "font":
                    // A new font item starts here; the child cases below fill whichever item was
                    // created last.
                    currentFont = new DownloadItem();
                    break;
                case "label":
                    currentFont.setLabel(resolveString(parser.nextText()));
                    break;
                case "familyname":
                    currentFont.setFamilyName(parser.nextText());
                    break;
                case "preinstall":
                    currentFont.setAssets(parseBoolean(parser.nextText()));
                    break;
                case "filepath":
                    currentFont.setPath(parser.nextText());
                    break;
                case "sansserif":
                    currentFont.setSansSerif(parseBoolean(parser.nextText()));
                    break;
                case "url":
                    currentFont.setUrl(parser.nextText());
                    break;
                case "previewname":
                    currentFont.setPreviewResId(resolveDrawableId(parser.nextText()));
                    break;
                // defaultfont is a list-wide setting stored on AppConfig rather than on the
                // current font, so it may appear anywhere in the section.
                case "defaultfont":
                    AppConfig.defaultFont = parseInt(parser.nextText());
                    break;
                case "encrypted":
                    currentFont.setEncrypted(parseBoolean(parser.nextText()));
                    break;
            }

        } else if (state == viewerstyle_STATE) {

            switch (name) {
                case "phone":
                    AppConfig.phoneLayout = parseInt(parser.nextText());
                    break;
                case "tablet":
                    AppConfig.tabletLayout = parseInt(parser.nextText());
                    break;
            }

        } else if (state == smartbookshelf_STATE) {

            switch (name) {
                case "default":
                    // A default element starts one preset shelf; syncid, name, section and
                    // condition fill it.
                    currentSmartShelf = new PresetSmartBookShelfInformation();
                    break;
                case "syncid":
                    currentSmartShelf.setSyncId(parser.nextText());
                    break;
                case "name":
                    currentSmartShelf.setName(resolveString(parser.nextText()));
                    break;
                case "section":
                    currentSmartShelf.setSection(parseInt(parser.nextText()));
                    break;
                case "condition":
                    currentSmartShelf.setCondition(parser.nextText());
                    break;
                // editable is section-wide and sets AppConfig.sectionEditable, not a property of
                // the current shelf.
                case "editable":
                    AppConfig.sectionEditable = parseBoolean(parser.nextText());
                    break;
            }

        } else if (state == expansion_STATE) {

            switch (name) {
                case "main":
                    // Expansion versions stay -1 in AppConfig unless these elements appear.
                    AppConfig.mainVersion = parseInt(parser.nextText());
                    break;
                case "patch":
                    AppConfig.patchVersion = parseInt(parser.nextText());
                    break;
            }

        } else if (state == librarybackground_STATE) {

            switch (name) {
                case "background":
                    // label, bgcolor, bgresource, section, text and type fill the current entry.
                    // editable, url, editableRestriction and backgroundListType are section-wide
                    // settings stored on AppConfig.
                    currentLibraryBackground = new ResultInfo();
                    break;
                case "label":
                    currentLibraryBackground.setLabel(resolveString(parser.nextText()));
                    break;
                case "bgcolor":
                    currentLibraryBackground.setBackgroundColor(parser.nextText());
                    break;
                case "bgresource":
                    currentLibraryBackground.setBackgroundResource(parser.nextText());
                    break;
                case "section":
                    currentLibraryBackground.setSection(parser.nextText());
                    break;
                case "text":
                    currentLibraryBackground.setText(parser.nextText());
                    break;
                case "type":
                    currentLibraryBackground.setType(parseInt(parser.nextText()));
                    break;
                case "editable":
                    AppConfig.backgroundEditable = parseBoolean(parser.nextText());
                    break;
                case "url":
                    AppConfig.backgroundUrl = parser.nextText();
                    break;
                case "editableRestriction":
                    AppConfig.backgroundEditableRestriction = parseInt(parser.nextText());
                    break;
                case "backgroundListType":
                    AppConfig.backgroundListType = parseInt(parser.nextText());
                    break;
            }

        } else if (state == bookshelfcreatedefault_STATE) {

            switch (name) {

                case "bookshelftype":
                    // Each bookshelftype block starts with a fresh background holder, which its
                    // background child fills.
                    currentBackground = new BookShelfBackgroundData();
                    break;

                case "background":

                    // 背景リストからラベルが一致する背景を探し、その設定を写す
                    if (AppConfig.backgrounds != null && 0 != AppConfig.backgrounds.size()) {

                        // The text is read only inside this check, so when no backgrounds were
                        // parsed the element's text is not consumed and currentBackground keeps
                        // only what its constructor set.
                        String targetBackground = resolveString(parser.nextText());

                        for (int i = 0; i < AppConfig.backgrounds.size(); i++) {
                            ResultInfo info = AppConfig.backgrounds.get(i);
                            // Compares each entry's name with the resolved text and copies
                            // background type, background colour, line colour and label font
                            // colour from the first match. With no match the holder stays
                            // unfilled.
                            if (info.getName().equals(targetBackground)) {
                                currentBackground.setBackgroundName(targetBackground);
                                currentBackground.setBackgroundType(info.getBackgroundType());
                                currentBackground.setBackgroundColor(info.getBackgroundColor());
                                currentBackground.setLineColor(info.getLineColor());
                                currentBackground.setLabelFontColor(info.getLabelFontColor());
                                break;
                            }
                        }
                    }
                    break;

                case "type":

                    String bookshelftypeText = resolveString(parser.nextText());

                    // Matched exactly; any other value leaves currentBookshelfType as it was.
                    switch (bookshelftypeText) {
                        case "default":
                            currentBookshelfType = BOOKSHELF_STATE_DEFAULT;
                            break;

                        case "normal":
                            currentBookshelfType = BOOKSHELF_STATE_NORMAL;
                            break;

                        case "smart":
                            currentBookshelfType = BOOSSHELF_STATE_SMART;
                            break;
                    }
                    break;

                case "layout":
                    // Stored until the block's end tag copies it into the chosen AppConfig layout
                    // field.
                    currentBookshelfLayout = parseInt(parser.nextText());
                    break;

            }

        }

    }
}
