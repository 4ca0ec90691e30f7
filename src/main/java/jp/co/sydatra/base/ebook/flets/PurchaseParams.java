/*
 * Holds the purchase details taken from a URL's query string: item IDs, total price, points, gift
 * cards, session ID and preorder flag. parseQuery fills the fields, and the getters then read
 * them.
 */
package jp.co.sydatra.base.ebook.flets;

import java.util.ArrayList;

public class PurchaseParams {
  public ArrayList<String> itemIds;
  public int totalPrice;
  public int point;
  public ArrayList<GiftCard> giftCards;
  
  public String purchaseSessionId;
  
  public String preorderFlag;
  
  public String getPreorderFlag(){
	  return preorderFlag;
  }
  
  public ArrayList<GiftCard> getGiftCards() {
    return giftCards;
  }
  
  public ArrayList<String> getItemIds() {
    return itemIds;
  }

  public int getPoint() {
    return point;
  }
  
  public String getPurchaseSessionId() {
    return purchaseSessionId;
  }
  
  public int getTotalPrice() {
    return totalPrice;
  }  
  
  /**
   * Query values are used raw, with no URL decoding. A non-numeric totalPrice, point or
   * giftCardPoints makes Integer.valueOf throw NumberFormatException out of this method.
   */
  public void parseQuery(String urlQuery){
    String[] sp = urlQuery.split("\\?");
    // Without a "?" nothing is parsed; with more than one, text after the second is ignored.
    if (sp.length < 2) { return; }
    String[]  queries= sp[1].split("&");
    ArrayList<String> giftCardNumbers = new ArrayList<String>();
    ArrayList<String> giftCardPins = new ArrayList<String>();
    ArrayList<Integer> giftCardPointList = new ArrayList<Integer>();
    
    for (int idx = 0; idx < queries.length; idx++){
      // A pair with no value, such as "point=" or "flag", is skipped. A value holding "=" keeps
      // only the text before it, so "a=b=c" gives "b".
      String[] q = queries[idx].split("=");
      if (q.length < 2) {
        continue;
      }
      String name = q[0];
      String value = q[1];
      if (name.equals("itemId")){
        if (itemIds == null) {
          itemIds = new ArrayList<String>();
        }
        itemIds.add(value);
        continue;
      }
      // Repeated scalar keys overwrite, so the last value wins.
      if (name.equals("totalPrice")){
        totalPrice = Integer.valueOf(value);
        continue;
      }
      if (name.equals("point")){
        point = Integer.valueOf(value);
        continue;
      }
      if (name.equals("giftCardNumber")) {
        giftCardNumbers.add(value);
        continue;
      }
      if (name.equals("giftCardPin")) {
        giftCardPins.add(value);
        continue;
      }
      if (name.equals("giftCardPoints")) {
        giftCardPointList.add(Integer.valueOf(value));
        continue;
      }
      
      if (name.equals("purchaseSessionId")) {
        purchaseSessionId = value;
        continue;
      }
      
      if ( name.equals("preorderFlag") ){
    	  this.preorderFlag = value;
    	  continue;
      }
    }
    // Gift card fields are matched by position.
    // "giftCardNumber=N1&giftCardPin=P1&giftCardNumber=N2" gives N1/P1/0 and N2/null/0: a card is
    // built only for each number, and a missing pin or points entry keeps its default.
    for ( int i = 0; i < giftCardNumbers.size(); i++ ) {
      GiftCard gift = new GiftCard();
      gift.setGiftCardNumber(giftCardNumbers.get(i));
      if (giftCardPins.size() >= i + 1) {
        gift.setGiftCardPin(giftCardPins.get(i));
      }
      if (giftCardPointList.size() >= i + 1) {
        gift.setGiftCardPoints(giftCardPointList.get(i));
      }
      // Like itemIds, this stays null when the query has no giftCardNumber.
      if (giftCards == null) {
        giftCards = new ArrayList<GiftCard>();
      }
      giftCards.add(gift);
    }
  }

  /**
   * An inner class, not a static one, so each card needs an enclosing PurchaseParams instance.
   */
  public class GiftCard {
    public String giftCardNumber;
    public String giftCardPin;
    public int giftCardPoints;
    
    public String getGiftCardNumber() {
      return giftCardNumber;
    }
    public String getGiftCardPin() {
      return giftCardPin;
    }
    public int getGiftCardPoints() {
      return giftCardPoints;
    }
    public void setGiftCardNumber(String giftCardNumber) {
      this.giftCardNumber = giftCardNumber;
    }
    public void setGiftCardPin(String giftCardPin) {
      this.giftCardPin = giftCardPin;
    }
    public void setGiftCardPoints(int giftCardPoints) {
      this.giftCardPoints = giftCardPoints;
    }
  }
}
