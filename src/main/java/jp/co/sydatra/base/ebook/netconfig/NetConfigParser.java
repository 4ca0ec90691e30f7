/*
 * Reads a network-configuration XML and copies its values into the static fields of NetConfig as
 * each start tag arrives. startElement and endElement share the state field. A top-level
 * serverlist, apiVersion, net or parameter element decides which child names are recognised, and
 * only that element's own end tag returns state to -1. Inside serverlist, the direction value
 * picks one server, and a server's children are applied only when its id attribute equals that
 * value, so direction must come before the wanted server. Unknown names are ignored, and most
 * recognised values simply overwrite the previous one.
 */
package jp.co.sydatra.base.ebook.netconfig;

import java.io.IOException;

import jp.co.sydatra.base.ebook.util.BaseXmlParser;
import jp.co.sydatra.base.ebook.net.NetConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 通信設定のXMLパーサです.<br/>
 *
 */
public class NetConfigParser extends BaseXmlParser {
    /**
     * 現在のパーサの状態です(-1:トップレベル, 0:serverlist, 1:apiVersion, 2:net, 3:parameter).
     */
    public int state = -1;

    /**
     * 使用するサーバを示すdirectionの値です.
     */
    public String direction = "";

    /**
     * 現在処理中のserver要素のidです.
     */
    public String serverId = "";

    /**
     * {@inheritDoc}
     */
    @Override
    public void endElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        String name = parser.getName();

        // Only the end tag of the section that is currently open resets state. End tags of
        // children leave it unchanged, and so does a section name nested inside another section;
        // for example, a serverlist closing inside parameter does not end parameter.
        if (state == 0 && name.equals("serverlist")) {
            state = -1;
        } else if (state == 1 && name.equals("apiVersion")) {
            state = -1;
        } else if (state == 2 && name.equals("net")) {
            state = -1;
        } else if (state == 3 && name.equals("parameter")) {
            state = -1;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        String name = parser.getName();

        // Sections can only be entered from the top level. A section name met while another
        // section is open is treated as an ordinary child, and top-level names other than the
        // four, such as a root wrapper element, leave state at -1.
        if (state == -1) {
            if (name.equals("serverlist")) {
                state = 0;
            } else if (name.equals("apiVersion")) {
                state = 1;
            } else if (name.equals("net")) {
                state = 2;
            } else if (name.equals("parameter")) {
                state = 3;
            }
        } else if (state == 0) {
            if (name.equals("direction")) {
                // nextText reads the element's text and moves the parser to its end tag. The text
                // is kept as a string for comparing with server ids and is also parsed as an int
                // for NetConfig, so non-numeric text makes Integer.valueOf throw
                // NumberFormatException.
                direction = parser.nextText();
                NetConfig.direction = Integer.valueOf(direction);
                return;
            } else if (name.equals("server")) {
                // getAttributeValue returns null when the server has no id attribute;
                // direction.equals then fails and none of that server's children are applied.
                // serverId is not cleared when the server closes, so it stays in force until the
                // next server start tag.
                serverId = parser.getAttributeValue(null, "id");
                return;
            }
            // directionで選択されたサーバの設定のみ反映する
            if (direction.equals(serverId)) {
                // The match is textual. With direction "2", a server with id="2" is applied, while
                // id="1" and id="02" are skipped, even though "02" would parse to the same
                // integer.
                if (name.equals("host")) {
                    NetConfig.host = parser.nextText();
                } else if (name.equals("downloadHost")) {
                    NetConfig.downloadHost = parser.nextText();
                } else if (name.equals("scheme")) {
                    NetConfig.scheme = parser.nextText();
                } else if (name.equals("storeCommonPath")) {
                    NetConfig.storeCommonPath = parser.nextText();
                } else if (name.equals("libraryCommonPath")) {
                    NetConfig.libraryCommonPath = parser.nextText();
                } else if (name.equals("libraryBackgroundPath")) {
                    NetConfig.libraryBackgroundPath = parser.nextText();
                } else if (name.equals("loginUrl")) {
                    NetConfig.loginUrl = parser.nextText();
                } else if (name.equals("loginUrl2")) {
                    NetConfig.loginUrl2 = parser.nextText();
                } else if (name.equals("externalStoreUrl")) {
                    NetConfig.externalStoreUrl = parser.nextText();
                } else if (name.equals("extStoreUrlJa")) {
                    NetConfig.extStoreUrlJa = parser.nextText();
                } else if (name.equals("extStoreUrlEn")) {
                    NetConfig.extStoreUrlEn = parser.nextText();
                } else if (name.equals("appControlPath")) {
                    NetConfig.appControlPath = parser.nextText();
                } else if (name.equals("storeId")) {
                    // A server-level storeId always overwrites, even with empty text. The
                    // parameter section's storeId only fills the field while it is null or empty,
                    // so a non-empty server value wins whichever section comes first.
                    NetConfig.storeId = parser.nextText();
                } else if (name.equals("programListPath")) {
                    // programListPath is the only key here that accumulates: each occurrence in
                    // the selected server is appended to the list, while every other key keeps
                    // only the last value read.
                    NetConfig.programListPaths.add(parser.nextText());
                }
            }
        } else if (state == 3) {
            if (name.equals("deviceCode")) {
                // Unlike storeId and the two UA values, the other parameter keys overwrite
                // unconditionally, including with empty text.
                NetConfig.deviceCode = parser.nextText();
            } else if (name.equals("storeId")) {
                // Traced cases: serverlist gives "S1" and parameter later gives "P1", so storeId
                // stays "S1". If parameter "P1" comes first, the later server "S1" replaces it. If
                // the server's storeId is empty and parameter "P1" follows, storeId becomes "P1".
                // When the field is already set, the element's text is not read here.
                if (NetConfig.storeId == null || NetConfig.storeId.length() == 0)
                    NetConfig.storeId = parser.nextText();
            } else if (name.equals("uaAppName")) {
                String value = parser.nextText();
                // An empty uaAppName leaves NetConfig.appName at its earlier value instead of
                // blanking it; uaAppVersion below follows the same rule.
                if (value != null && value.length() > 0) {
                    NetConfig.appName = value;
                }
            } else if (name.equals("uaAppVersion")) {
                String value = parser.nextText();
                if (value != null && value.length() > 0) {
                    NetConfig.appVerison = value;
                }
            } else if (name.equals("deviceHeaderName")) {
                NetConfig.deviceHeaderName = parser.nextText();
            } else if (name.equals("extHeaderName")) {
                NetConfig.extHeaderName = parser.nextText();
            } else if (name.equals("extHeaderValue")) {
                NetConfig.extHeaderValue = parser.nextText();
            } else if (name.equals("headerSpecialize")) {
                // The raw text is converted by the inherited parseBoolean before being stored.
                NetConfig.headerSpecialize = parseBoolean(parser.nextText());
            } else if (name.equals("pnsUrl")) {
                NetConfig.pnsUrl = parser.nextText();
            } else if (name.equals("pnsAuthorization")) {
                NetConfig.pnsAuthorization = parser.nextText();
            }
        } else if (state == 1) {
            // Each recognised child stores its raw text in the matching apiVersion field without
            // validation, and an empty element stores an empty string. Names that match none of
            // these branches are skipped.
            if (name.equals("login")) {
                NetConfig.apiVersionLogin = parser.nextText();
            } else if (name.equals("logout")) {
                NetConfig.apiVersionLogout = parser.nextText();
            } else if (name.equals("loginCheck")) {
                NetConfig.apiVersionLoginCheck = parser.nextText();
            } else if (name.equals("getMachines")) {
                NetConfig.apiVersionGetMachines = parser.nextText();
            } else if (name.equals("getRegisteredMachines")) {
                NetConfig.apiVersionGetRegisteredMachines = parser.nextText();
            } else if (name.equals("getDRMServerURL")) {
                NetConfig.apiVersionGetDRMServerURL = parser.nextText();
            } else if (name.equals("getDevice")) {
                NetConfig.apiVersionGetDevice = parser.nextText();
            } else if (name.equals("registerDevice")) {
                NetConfig.apiVersionRegisterDevice = parser.nextText();
            } else if (name.equals("getSequelPublished")) {
                NetConfig.apiVersionGetSequelPublished = parser.nextText();
            } else if (name.equals("updateSequelPublished")) {
                NetConfig.apiVersionUpdateSequelPublished = parser.nextText();
            } else if (name.equals("updateDigitalized")) {
                NetConfig.apiVersionUpdateDigitalized = parser.nextText();
            } else if (name.equals("getNotificationBookList")) {
                NetConfig.apiVersionGetNotificationBookList = parser.nextText();
            } else if (name.equals("searchBooks")) {
                NetConfig.apiVersionSearchBooks = parser.nextText();
            } else if (name.equals("sampleFile")) {
                NetConfig.apiVersionSampleFile = parser.nextText();
            } else if (name.equals("registerRequest")) {
                NetConfig.apiVersionRegisterRequest = parser.nextText();
            } else if (name.equals("remind")) {
                NetConfig.apiVersionRemind = parser.nextText();
            } else if (name.equals("getMenuList")) {
                NetConfig.apiVersionGetMenuList = parser.nextText();
            } else if (name.equals("getListConditions")) {
                NetConfig.apiVersionGetListConditions = parser.nextText();
            } else if (name.equals("getRanking")) {
                NetConfig.apiVersionGetRanking = parser.nextText();
            } else if (name.equals("getWishList")) {
                NetConfig.apiVersionGetWishList = parser.nextText();
            } else if (name.equals("addWishList")) {
                NetConfig.apiVersionAddWishList = parser.nextText();
            } else if (name.equals("deleteWishList")) {
                NetConfig.apiVersionDeleteWishList = parser.nextText();
            } else if (name.equals("getRecommendBooks")) {
                NetConfig.apiVersionGetRecommendBooks = parser.nextText();
            } else if (name.equals("getFeaturedBooks")) {
                NetConfig.apiVersionGetFeaturedBooks = parser.nextText();
            } else if (name.equals("registerBookRating")) {
                NetConfig.apiVersionRegisterBookRating = parser.nextText();
            } else if (name.equals("getBookRating")) {
                NetConfig.apiVersionGetBookRating = parser.nextText();
            } else if (name.equals("getBookWebCartUrl")) {
                NetConfig.apiVersionGetBookWebCartUrl = parser.nextText();
            } else if (name.equals("getShelf")) {
                NetConfig.apiVersionGetShelf = parser.nextText();
            } else if (name.equals("updateShelf")) {
                NetConfig.apiVersionUpdateShelf = parser.nextText();
            } else if (name.equals("deleteShelf")) {
                NetConfig.apiVersionDeleteShelf = parser.nextText();
            } else if (name.equals("getDeletedShelf")) {
                NetConfig.apiVersionGetDeletedShelf = parser.nextText();
            } else if (name.equals("getBook")) {
                NetConfig.apiVersionGetBook = parser.nextText();
            } else if (name.equals("updateBook")) {
                NetConfig.apiVersionUpdateBook = parser.nextText();
            } else if (name.equals("deleteBook")) {
                NetConfig.apiVersionDeleteBook = parser.nextText();
            } else if (name.equals("getDeletedBook")) {
                NetConfig.apiVersionGetDeletedBook = parser.nextText();
            } else if (name.equals("getBookmark")) {
                NetConfig.apiVersionGetBookmark = parser.nextText();
            } else if (name.equals("updateBookmark")) {
                NetConfig.apiVersionUpdateBookmark = parser.nextText();
            } else if (name.equals("deleteBookmark")) {
                NetConfig.apiVersionDeleteBookmark = parser.nextText();
            } else if (name.equals("getDeletedBookmark")) {
                NetConfig.apiVersionGetDeletedBookmark = parser.nextText();
            } else if (name.equals("getAnnotation")) {
                NetConfig.apiVersionGetAnnotation = parser.nextText();
            } else if (name.equals("updateAnnotation")) {
                NetConfig.apiVersionUpdateAnnotation = parser.nextText();
            } else if (name.equals("deleteAnnotation")) {
                NetConfig.apiVersionDeleteAnnotation = parser.nextText();
            } else if (name.equals("getDeletedAnnotation")) {
                NetConfig.apiVersionGetDeletedAnnotation = parser.nextText();
            } else if (name.equals("getSyncRevision")) {
                NetConfig.apiVersionGetSyncRevision = parser.nextText();
            } else if (name.equals("uploadThumbnail")) {
                NetConfig.apiVersionUploadThumbnail = parser.nextText();
            } else if (name.equals("checkThumbnailUpload")) {
                NetConfig.apiVersionCheckThumbnailUpload = parser.nextText();
            } else if (name.equals("getBookList")) {
                NetConfig.apiVersionGetBookList = parser.nextText();
            } else if (name.equals("getBibliography")) {
                NetConfig.apiVersionGetBibliography = parser.nextText();
            } else if (name.equals("getSyncThumbnailURL")) {
                // Element names ending in URL are stored in fields whose names end in Url; the XML
                // spelling must match the string here exactly.
                NetConfig.apiVersionGetSyncThumbnailUrl = parser.nextText();
            } else if (name.equals("getStoreThumbnailURL")) {
                NetConfig.apiVersionGetStoreThumbnailUrl = parser.nextText();
            } else if (name.equals("authStore")) {
                NetConfig.apiVersionAuthStore = parser.nextText();
            } else if (name.equals("authAssertion")) {
                NetConfig.apiVersionAuthAssertion = parser.nextText();
            } else if (name.equals("checkContentDownloadable")) {
                NetConfig.apiVersionCheckContentDownloadable = parser.nextText();
            } else if (name.equals("deleteNotificationBook")) {
                NetConfig.apiVersionDeleteNotificationBook = parser.nextText();
            } else if (name.equals("getStoreItemDetailUrl")) {
                NetConfig.apiVersionGetStoreItemDetailUrl = parser.nextText();
            } else if (name.equals("convertStoreItemDetailUrl")) {
                NetConfig.apiVersionConvertStoreItemDetailUrl = parser.nextText();
            } else if (name.equals("cancelPreorder")) {
                NetConfig.apiVersionCancelPreorder = parser.nextText();
            } else if (name.equals("sendSecretBookshelfResetMail")) {
                NetConfig.apiVersionSendSecretBookshelfResetMail = parser.nextText();
            } else if (name.equals("getBookDetail")) {
                NetConfig.apiVersionGetBookDetail = parser.nextText();
            } else if (name.equals("getAuthToken")) {
                NetConfig.apiVersionGetAuthToken = parser.nextText();
            }
        } else if (state == 2) {
            if (name.equals("UNPACK_CONTENT_FLAG")) {
                // The net section recognises only this flag, kept as its raw text, and ignores any
                // other child of net.
                NetConfig.netUnpackContentFlag = parser.nextText();
            }
        }
    }
}
