/*
 * Reads a status XML response. Besides the base status and message, it keeps the request status,
 * the process status and the process message. The two numbers are converted with the base class's
 * toInt.
 */
package jp.co.sydatra.base.ebook.flets;

import java.io.IOException;

import jp.co.sydatra.base.ebook.util.BaseXmlParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ProcessStatusResponse extends BaseXmlParser {
  public int requestStatus;
  public int processStatus;
  public String processMessage;
  
  /**
   * Tags that are missing leave the two statuses at 0 and the message at null.
   */
  public ProcessStatusResponse() {
    requestStatus = 0;
    processStatus = 0;
    processMessage = null;
  }
  public String getProcessMessage() {
    return processMessage;
  }
  public int getProcessStatus() {
    return processStatus;
  }
  public int getRequestStatus() {
    return requestStatus;
  }

  @Override
  public void parseTag(XmlPullParser parser) throws XmlPullParserException,
      IOException {
    String tag = parser.getName();
    if (tag.equals("status")) {
        status = toInt(parser.nextText());
    } else if (tag.equals("message")) {
        message = parser.nextText();
    } else if (tag.equals("requestStatus")) {
      requestStatus = toInt(parser.nextText());
    } else if (tag.equals("processStatus")) {
        processStatus = toInt(parser.nextText());
    } else if (tag.equals("processMessage")) {
        processMessage = parser.nextText();
    }
  }

}
