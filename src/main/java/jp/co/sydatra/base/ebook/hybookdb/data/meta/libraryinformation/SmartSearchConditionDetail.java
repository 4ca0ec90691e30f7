/*
 * Holds a full set of search criteria and carries them as a Parcelable: purchase, reading,
 * download and preorder number groups, an evaluation value with two bounds, and string arrays for
 * author, title, shelf, tag, genre and publisher. Every field is plain public state with a
 * matching getter and setter and no checks. Array fields start empty, so an untouched instance
 * holds no nulls, but setters and the Parcel constructor can store null. The Parcel constructor
 * and writeToParcel form one format whose order and types must match exactly. toString dumps every
 * instance field on one line.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

import jp.co.sydatra.base.ebook.parcel.libraryinformation.SmartSearchConditionDetailCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@KeepPublicClassMembers
@Keep
public class SmartSearchConditionDetail implements Parcelable {
    
    /**
     * Android looks up this field by name when it rebuilds instances from a Parcel.
     */
    public static final Parcelable.Creator<SmartSearchConditionDetail> CREATOR = new SmartSearchConditionDetailCreator();
    
    /**
     * Purchase group: two longs and four ints, all 0 by default. Nothing in this class limits
     * their ranges or relates them to each other.
     */
    public long purchase;
    public long purchaseA;
    public int purchaseY;
    public int purchaseM;
    public int purchaseW;
    public int purchaseD;
    /**
     * These start as empty arrays rather than null. A null array would print as "null" in
     * toString, and writeStringArray would write a null marker that reads back as null.
     */
    public String[] author = new String[0];
    public String[] title = new String[0];
    public String[] shelf = new String[0];
    public int type;
    /**
     * The reading group has the same shape as the purchase group plus readingN. Its setters name
     * their int parameters year, month, week, day and number.
     */
    public long reading;
    public long readingA;
    public int readingY;
    public int readingM;
    public int readingW;
    public int readingD;
    public int readingN;
    /**
     * Crosses the Parcel as int 1 or 0 and reads back true only for 1.
     */
    public boolean downloaded;
    public long download;
    public long downloadA;
    public int downloadY;
    public int downloadM;
    public int downloadW;
    public int downloadD;
    /**
     * The preorder group matches the reading group's shape, including an extra N value.
     */
    public long preorder;
    public long preorderA;
    public int preorderY;
    public int preorderM;
    public int preorderW;
    public int preorderD;
    public int preorderN;
    
    /**
     * The evaluation value and its two bounds are stored as given, and nothing here compares
     * evalGT with evalLT.
     */
    public int evaluation;
    public int evalGT;
    public int evalLT;
    
    /**
     * These also default to empty arrays, for the same reason as author, title and shelf.
     */
    public String[] tag = new String[0];
    public String[] genre = new String[0];
    public String[] publisher = new String[0];
    
    /**
     * Leaves every number 0, downloaded false and every array empty.
     */
    public SmartSearchConditionDetail() {
    }
    
    /**
     * Array getters return the stored array itself, not a copy, so a caller that changes its
     * elements changes this object.
     */
    public String[] getAuthor() {
        return author;
    }
    public String[] getTitle() {
        return title;
    }
    public String[] getShelf() {
        return shelf;
    }
    public int getType() {
        return type;
    }
    public long getReading() {
        return reading;
    }
    public long getReadingA() {
        return readingA;
    }
    public int getReadingY() {
        return readingY;
    }
    public int getReadingM() {
        return readingM;
    }
    public int getReadingW() {
        return readingW;
    }
    public int getReadingD() {
        return readingD;
    }
    public int getReadingN() {
        return readingN;
    }
    public boolean isDownloaded() {
        return downloaded;
    }    
    public long getDownloadA() {
        return downloadA;
    }
    public long getDownload() {
        return download;
    }
    public int getDownloadY() {
        return downloadY;
    }
    public int getDownloadM() {
        return downloadM;
    }
    public int getDownloadW() {
        return downloadW;
    }
    public int getDownloadD() {
        return downloadD;
    }
    public long getPurchase() {
        return purchase;
    }
    public long getPurchaseA() {
        return purchaseA;
    }
    public int getPurchaseY() {
        return purchaseY;
    }
    public int getPurchaseM() {
        return purchaseM;
    }
    public int getPurchaseW() {
        return purchaseW;
    }
    public int getPurchaseD() {
        return purchaseD;
    }
    
    
    
    public long getPreorder() {
        return preorder;
    }
    public long getPreorderA() {
        return preorderA;
    }
    public int getPreorderY() {
        return preorderY;
    }
    public int getPreorderM() {
        return preorderM;
    }
    public int getPreorderW() {
        return preorderW;
    }
    public int getPreorderD() {
        return preorderD;
    }
    public int getPreorderN() {
        return preorderN;
    }
    
    public int getEvaluation() {
        return this.evaluation;
    }
    public int getEvalGT() {
        return evalGT;
    }
    public int getEvalLT() {
        return evalLT;
    }
    
    public String[] getTag() {
        return tag;
    }
    public String[] getGenre() {
        return genre;
    }
    public String[] getPublisher() {
        return publisher;
    }
    
    /**
     * Setters store the given reference without copying or checking for null. A null passed here
     * shows as "null" in toString and crosses the Parcel as a null array.
     */
    public void setAuthor(String[] author) {
        this.author = author;
    }
    public void setTitle(String[] title) {
        this.title = title;
    }
    public void setShelf(String[] shelf) {
        this.shelf = shelf;
    }
    public void setType(int type) {
        this.type = type;
    }
    public void setReading(long reading) {
        this.reading = reading;
    }
    public void setReadingA(long readingA) {
        this.readingA = readingA;
    }
    public void setReadingY(int year) {
        this.readingY = year;
    }
    public void setReadingM(int month) {
        this.readingM = month;
    }
    public void setReadingW(int week) {
        this.readingW = week;
    }
    public void setReadingD(int day) {
        this.readingD = day;
    }
    public void setReadingN(int number) {
        this.readingN = number;
    }
    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
    public void setDownloadA(long downloadA) {
        this.downloadA = downloadA;
    }
    public void setDownload(long download) {
        this.download = download;
    }
    public void setDownloadY(int year) {
        this.downloadY = year;
    }
    public void setDownloadM(int month) {
        this.downloadM = month;
    }
    public void setDownloadW(int week) {
        this.downloadW = week;
    }
    public void setDownloadD(int day) {
        this.downloadD = day;
    }
    public void setPurchase(long purchase) {
        this.purchase = purchase;
    }
    public void setPurchaseA(long purchaseA) {
        this.purchaseA = purchaseA;
    }
    public void setPurchaseY(int purchaseY) {
        this.purchaseY = purchaseY;
    }
    public void setPurchaseM(int purchaseM) {
        this.purchaseM = purchaseM;
    }
    public void setPurchaseW(int purchaseW) {
        this.purchaseW = purchaseW;
    }
    public void setPurchaseD(int purchaseD) {
        this.purchaseD = purchaseD;
    }
    public void setPreorder(long preorder) {
        this.preorder = preorder;
    }
    public void setPreorderA(long preorderA) {
        this.preorderA = preorderA;
    }
    public void setPreorderY(int year) {
        this.preorderY = year;
    }
    public void setPreorderM(int month) {
        this.preorderM = month;
    }
    public void setPreorderW(int week) {
        this.preorderW = week;
    }
    public void setPreorderD(int day) {
        this.preorderD = day;
    }
    public void setPreorderN(int number) {
        this.preorderN = number;
    }
    
    public void setEvaluation(int evaluation) {
        this.evaluation = evaluation;
    }
    public void setEvalGT(int evalGT) {
        this.evalGT = evalGT;
    }
    public void setEvalLT(int evalLT) {
        this.evalLT = evalLT;
    }
    
    public void setTag(String[] tag) {
        this.tag = tag;
    }
    public void setGenre(String[] genre) {
        this.genre = genre;
    }
    public void setPublisher(String[] publisher) {
        this.publisher = publisher;
    }
    
    
    
    /**
     * Joins name:value pairs with ", " and leaves no trailing separator after publisher. Arrays go
     * through Arrays.toString; for example, author {"A","B"} gives "author:[A, B], ". Inside each
     * number group the order is D, M, W, Y, with N after D for reading and preorder. This differs
     * from the field and Parcel order, so positions here do not line up with the Parcel.
     */
    public String toString() {
        String conditionString = "";
        conditionString += "purchase:"+purchase+", ";
        conditionString += "purchaseA:"+purchaseA+", ";
        conditionString += "purchaseD:"+purchaseD+", ";
        conditionString += "purchaseM:"+purchaseM+", ";
        conditionString += "purchaseW:"+purchaseW+", ";
        conditionString += "purchaseY:"+purchaseY+", ";
        conditionString += "author:"+Arrays.toString(author)+", ";
        conditionString += "title:"+Arrays.toString(title)+", ";
        conditionString += "shelf:"+Arrays.toString(shelf)+", ";
        conditionString += "type:"+type+", ";
        
        conditionString += "reading:"+reading+", ";
        conditionString += "readingA:"+readingA+", ";
        conditionString += "readingD:"+readingD+", ";
        conditionString += "readingN:"+readingN+", ";
        conditionString += "readingM:"+readingM+", ";
        conditionString += "readingW:"+readingW+", ";
        conditionString += "readingY:"+readingY+", ";
        
        conditionString += "downloaded:"+downloaded+", ";
        conditionString += "download:"+download+", ";
        conditionString += "downloadA:"+downloadA+", ";
        conditionString += "downloadD:"+downloadD+", ";
        conditionString += "downloadM:"+downloadM+", ";
        conditionString += "downloadW:"+downloadW+", ";
        conditionString += "downloadY:"+downloadY+", ";
        
        conditionString += "preorder:"+preorder+", ";
        conditionString += "preorderA:"+preorderA+", ";
        conditionString += "preorderD:"+preorderD+", ";
        conditionString += "preorderN:"+preorderN+", ";
        conditionString += "preorderM:"+preorderM+", ";
        conditionString += "preorderW:"+preorderW+", ";
        conditionString += "preorderY:"+preorderY+", ";
        
        conditionString += "evaluation:"+evaluation+", ";
        conditionString += "evalGT:"+evalGT+", ";
        conditionString += "evalLT:"+evalLT+", ";
        conditionString += "tag:"+Arrays.toString(tag)+", ";
        conditionString += "genre:"+Arrays.toString(genre)+", ";
        conditionString += "publisher:"+Arrays.toString(publisher);
        return conditionString;
    }    
    
    /**
     * Copies a string list into a new array of the same length and order. An empty list gives an
     * empty array, and a null list throws. No field changes, so the caller passes the result to a
     * setter such as setAuthor.
     */
    public String[] setStringArray(ArrayList<String> arrayList){
        String[] stringArray = new String[arrayList.size()];
        for (int i=0; i < stringArray.length; i++) {
            stringArray[i] = arrayList.get(i);
        }
        return stringArray;
    }
    
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
    /**
     * Must read the same sequence writeToParcel writes: longs for each group's base and A values,
     * ints for the other numbers, and string arrays for the array fields. Reading a long as an
     * int, or skipping one value, misaligns every later field without raising an error at that
     * point.
     */
    public SmartSearchConditionDetail(Parcel in)
    {
        purchase = in.readLong();
        purchaseA = in.readLong();
        purchaseY = in.readInt();
        purchaseM = in.readInt();
        purchaseW = in.readInt();
        purchaseD = in.readInt();
        author = in.createStringArray();
        title = in.createStringArray();
        shelf = in.createStringArray();
        type = in.readInt();
        
        reading = in.readLong();
        readingA = in.readLong();
        readingY = in.readInt();
        readingM = in.readInt();
        readingW = in.readInt();
        readingD = in.readInt();
        readingN = in.readInt();
        // downloaded sits between readingN and download in the stream, and only 1 maps to true.
        downloaded = in.readInt() == 1;
        download = in.readLong();
        downloadA = in.readLong();
        downloadY = in.readInt();
        downloadM = in.readInt();
        downloadW = in.readInt();
        downloadD = in.readInt();
        
        preorder = in.readLong();
        preorderA = in.readLong();
        preorderY = in.readInt();
        preorderM = in.readInt();
        preorderW = in.readInt();
        preorderD = in.readInt();
        preorderN = in.readInt();
        
        evaluation = in.readInt();
        evalGT = in.readInt();
        evalLT = in.readInt();
        
        // createStringArray returns null when null was written, so these fields can end up null
        // even though their defaults are empty.
        tag = in.createStringArray();
        genre = in.createStringArray();
        publisher = in.createStringArray();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 37 values in the order the Parcel constructor reads them. A new field must go at
        // the same position on both sides.
        dest.writeLong(purchase);
        dest.writeLong(purchaseA);
        dest.writeInt(purchaseY);
        dest.writeInt(purchaseM);
        dest.writeInt(purchaseW);
        dest.writeInt(purchaseD);
        dest.writeStringArray(author);
        dest.writeStringArray(title);
        dest.writeStringArray(shelf);
        dest.writeInt(type);
        
        dest.writeLong(reading);
        dest.writeLong(readingA);
        dest.writeInt(readingY);
        dest.writeInt(readingM);
        dest.writeInt(readingW);
        dest.writeInt(readingD);
        dest.writeInt(readingN);
        // Converts the boolean to int 1 or 0 so the reader can compare against 1.
        dest.writeInt(downloaded ? 1 : 0);
        dest.writeLong(download);
        dest.writeLong(downloadA);
        dest.writeInt(downloadY);
        dest.writeInt(downloadM);
        dest.writeInt(downloadW);
        dest.writeInt(downloadD);
        
        dest.writeLong(preorder);
        dest.writeLong(preorderA);
        dest.writeInt(preorderY);
        dest.writeInt(preorderM);
        dest.writeInt(preorderW);
        dest.writeInt(preorderD);
        dest.writeInt(preorderN);
        
        dest.writeInt(evaluation);
        dest.writeInt(evalGT);
        dest.writeInt(evalLT);
        
        dest.writeStringArray(tag);
        dest.writeStringArray(genre);
        dest.writeStringArray(publisher);
    }
}
