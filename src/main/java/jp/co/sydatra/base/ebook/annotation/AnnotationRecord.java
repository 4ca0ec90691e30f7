/*
 * Lighter annotation entry holding an id, start index, text body, date, page index and mark type,
 * built either empty or from a stored Annotation. Equality and ordering both use the start index
 * alone, so a sorted list follows the text and two records starting at the same character count as
 * equal.
 */
package jp.co.sydatra.base.ebook.annotation;

import java.io.Serializable;
import java.util.Date;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;

public class AnnotationRecord implements Serializable, Comparable<AnnotationRecord> {

    /**
     * The id stays 0 for records built this way, since annotationId is final and set only in
     * constructors.
     */
    public AnnotationRecord() {
        this.annotationId = 0;
    }

    public int getAnnotationId() {
        return annotationId;
    }

    /** start index  */
    public long startIndex = 0;
    /** 注釈ID */
    public final int annotationId;
    /** 注釈データ　*/
    public String body = "";
    /** 作成日時 ?            */
    public Date date;
    public int pageIndex = 0;
    public int markType = 0;

    public long getStartIndex() {
        return startIndex;
    }

    public String getBody() {
        return body;
    }

    @Override
    public boolean equals(Object object) {
        if (object != null && object instanceof AnnotationRecord) {
            return ((AnnotationRecord) object).getStartIndex() == startIndex;
        }
        return false;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setMarkType(int markType) {
        this.markType = markType;
    }

    public void setStartIndex(long value) {
        this.startIndex = value;
    }

    public void setBody(String value) {
        this.body = value;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public int compareTo(AnnotationRecord another) {
        return Long.valueOf(this.startIndex).compareTo(another.getStartIndex());
    }

    /**
     * DB Record から AnnotationRecord に設定。
     * @param record <code>Annotation</code>の instance
     */
    public AnnotationRecord(Annotation record) {
        // Only the id, start index and body are copied; the date, page index and mark type keep
        // their defaults until their setters are called.
        this.annotationId = record.getAnnotationId();
        // マーキングされたテキストの開始文字のindex
        this.setStartIndex(record.getStartIndex());
        this.setBody(record.getBody());
    }
}
