/*
 * Reads an XML response into its status, message and a list of every itemId element's text, in
 * document order.
 */
package jp.co.sydatra.base.ebook.flets;

import java.io.IOException;
import java.util.ArrayList;

import jp.co.sydatra.base.ebook.util.BaseXmlParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ItemListResponse extends BaseXmlParser {

  /**
   * Stays null until the first itemId tag, so getItemIds returns null, not an empty list, when
   * there are none.
   */
  public ArrayList<String> itemIds;
  
  public ItemListResponse() {
    itemIds = null;
  }
  
  public ArrayList<String> getItemIds(){
    if (itemIds != null) {
      // Trims spare capacity before the list is handed out.
      itemIds.trimToSize();
    }
    return itemIds;
  }
  @Override
  public void parseTag(XmlPullParser parser) throws XmlPullParserException,
      IOException {
    String tag = parser.getName();
    if (tag.equals("status")) {
        status = toInt(parser.nextText());
    } else if (tag.equals("message")) {
        message = parser.nextText();
    } else if (tag.equals("itemId")) {
      if (itemIds == null) {
        itemIds = new ArrayList<String>();
      }
      itemIds.add(parser.nextText());
    } 
  }

}
