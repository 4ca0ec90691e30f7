/*
 * Reads a purchase-session XML response into its status, message and session ID. The session ID
 * stays null when the response has no purchaseSessionId element.
 */
package jp.co.sydatra.base.ebook.flets;

import java.io.IOException;

import jp.co.sydatra.base.ebook.util.BaseXmlParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PurchaseSessionResponse extends BaseXmlParser {

  public String purchaseSessionId;
  
  public PurchaseSessionResponse() {
    purchaseSessionId = null;
  }
  
  public String getPurchaseSessionId() {
    return purchaseSessionId;
  }
  
  @Override
  public void parseTag(XmlPullParser parser) throws XmlPullParserException,
      IOException {
    String tag = parser.getName();
    if (tag.equals("status")) {
        status = toInt(parser.nextText());
    } else if (tag.equals("message")) {
        message = parser.nextText();
    } else if (tag.equals("purchaseSessionId")) {
      purchaseSessionId = parser.nextText();
    } 
    

  }

}
