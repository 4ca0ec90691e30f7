/*
 * Reads a payment XML response into a PaymentRequest object and a result code. The orderNumber
 * element becomes the request's token, url becomes its URL, and each param element passes its name
 * attribute and text to setParams. The status and message elements fill the fields of the base
 * parser.
 */
package jp.co.sydatra.base.ebook.flets;

import java.io.IOException;
import java.util.HashMap;

import jp.co.sydatra.base.ebook.util.BaseXmlParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PaymentResponse extends BaseXmlParser {
  /**
   * Created in the constructor, so it is never null, even when the response has no payment tags.
   */
  public FletsUtil.PaymentRequest paymentInfo;
  public String resultCode;
  public PaymentResponse() {
    paymentInfo = new FletsUtil.PaymentRequest();
  }
  
  public FletsUtil.PaymentRequest getPaymentInfo() {
    return paymentInfo;
  }
  
  public String getResultCode() {
  	return resultCode;
  }

  @Override
  public void parseTag(XmlPullParser parser) throws XmlPullParserException,
      IOException {
    String tag = parser.getName();
    if (tag.equals("status")) {
        status = toInt(parser.nextText());
    } else if (tag.equals("message")) {
        message = parser.nextText();
    } else if (tag.equals("orderNumber")) {
      paymentInfo.setToken(parser.nextText());
    } else if (tag.equals("url")) {
      paymentInfo.setUrl(parser.nextText());
    } else if (tag.equals("param")) {
      String key = parser.getAttributeValue(null, "name");
      String value = parser.nextText();
      // Every param tag sends setParams a new map that holds only its own name and value.
      HashMap<String, String> map = new HashMap<String, String>();
      map.put(key, value);
      paymentInfo.setParams(map);
    } else if (tag.equals("resultCode")) {
      // Stays null when the response has no resultCode element.
      resultCode = parser.nextText();
  	}
  }

}
