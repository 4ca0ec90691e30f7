/*
 * One marked span of book text, an underline, marker or hand-drawn graffiti, holding its character
 * range, page, colour, text, comment and stroke drawing, and serving them to the page renderer
 * through the PageAnnotation interface. A mark is built from a stored Annotation or copied from
 * another mark. A graffiti mark can also load or save its stroke record as a JSON file in a
 * per-book folder under the member annotation directory. Setting the graffiti record turns each
 * non-empty stroke into a StrokePath of three-point segments, which the renderer reads back
 * through getPartCount and getPart, scaled by getScale. Marks compare and test equal by start
 * index alone, so sorting orders them along the text and two marks starting at the same character
 * count as equal.
 */
package jp.co.sydatra.base.ebook.annotation;

import android.graphics.Color;
import android.graphics.PointF;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.reader.page.annotation.PageAnnotation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;
import jp.co.sydatra.base.ebook.task.LineWidth;
import jp.co.sydatra.base.ebook.task.MarkType;
import jp.co.sydatra.base.ebook.util.HyBookLogger;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.view.page.data.GraffitiData;

/**
 * 注釈データ
 */
public class AnnotationMark implements Serializable, PageAnnotation, Comparable<AnnotationMark> {

	/**
	 * コンストラクタ
	 */
	public AnnotationMark() {
		this.annotationId = 0;
		this.syncId = null;
	}

	/**
	 * コンストラクタ
	 * @param mark
	 */
	public AnnotationMark(Annotation mark) {
        this.annotationId = mark.getAnnotationId();
        this.syncId = mark.getSyncId();
		this.setStartIndex(mark.getStartIndex());    // マーキング開始文字のindex
		this.setEndIndex(mark.getEndIndex());        // マーキング終了文字のindex
		// A colour string of four or more characters is handed to Color.parseColor; null or
		// shorter strings fall back to red.
		if (mark.getMarkColor() != null && mark.getMarkColor().length() > 3) {
			this.setDrawColor(Color.parseColor(mark.getMarkColor()));
		} else {
			this.setDrawColor(Color.RED);
		}
		this.setBody(mark.getBody());
		this.setComment(mark.getComment());
		this.setMarkType(mark.getMarkTypeValue());
	}

	/**
	 * コピーコンストラクタ
	 * @param mark
	 */
	public AnnotationMark(AnnotationMark mark) {
		this.annotationId = mark.annotationId;
		this.syncId = mark.syncId;
		this.startIndex = mark.startIndex;
		this.endIndex = mark.endIndex;
		this.pageNumber = mark.pageNumber;
		this.drawColor = mark.drawColor;
		this.body = mark.body;
		this.comment = mark.comment;
		this.markType = mark.markType;
		this.date = mark.date;
		// Only graffiti marks copy the stroke record, and setGraffitiData rebuilds StrokePaths
		// from it into this mark's own list rather than sharing the source's list.
		if (mark.getMarkType() == MarkType.MARK_TYPE_GRAFFITI.getValue()){
			this.setGraffitiData(mark.graffitiData);
		}
	}

	// startIndexからendIndexの間に指定パラメータがあるか
	public boolean containsRange(long start, long end) {
		return (startIndex <= start && end <= endIndex);
	}

	// 指定パラメータと重なる部分があるか
	public boolean overlaps(AnnotationMark other) {
		return (startIndex <= other.getEndIndex() && other.getStartIndex() <= endIndex);
	}

	/**
	 * 終了テキストのindexの設定
	 * @param endIndex
	 */
	public void setEndIndex(long endIndex) {
		this.endIndex = endIndex;
	}

	/**
	 * マーキング開始テキストのindexの設定
	 * @param startIndex
	 */
	public void setStartIndex(long startIndex) {
		this.startIndex = startIndex;
	}

	/**
	 * 隣接するAnnotationMarkのマージ
	 * @param annotationMark
	 */
	public void mergeWith(AnnotationMark annotationMark) {
		// Widens this mark to cover the other mark's range on either side, joining the bodies so
		// the shared text appears once. The other body goes in front when it starts earlier and is
		// appended when it ends later, and both can happen in one call; this mark's comment and
		// colour are kept.
		if (annotationMark.getStartIndex() < this.startIndex) {
			this.startIndex = annotationMark.getStartIndex();
			this.body = mergeOverlap(annotationMark.getBody(), this.body);
		}
		if (annotationMark.getEndIndex() > this.endIndex) {
			this.endIndex = annotationMark.getEndIndex();
			this.body = mergeOverlap(this.body, annotationMark.getBody());
		}
	}

	/**
	 * Walks text2 from its start while each character also occurs in text1. It stops at the first
	 * character missing from text1, keeping all of text2, or at the first one equal to text1's
	 * last character, keeping only what follows it. The result is text1 plus the kept part: "abc"
	 * and "bcd" give "abcd" because 'b' occurs and 'c' matches the last character, while "ab" and
	 * "xy" give "abxy". An empty text1 returns text2 unchanged.
	 */
	public static String mergeOverlap(String text1, String text2) {
		String returnValue = new String(text2);
		boolean coincidence = false;
		for (int i = 0; i < text2.length(); i++) {
			String letter = text2.substring(i, i + 1);
			int sizeOfText1 = text1.length();
			// text1 に含まれない文字が見つかった時点で比較を打ち切る
			boolean found = false;
			// Scanning from the end finds the last occurrence first, so j is the final index only
			// when the letter equals text1's last character.
			for (int j = sizeOfText1 -1; j > -1; j--) {
				String letterCompair = text1.substring(j, j + 1);
				if (letterCompair.equals(letter)) {
					found = true;
					if (j == text1.length() - 1) {
						returnValue = text2.substring(i + 1);
						coincidence = true;
					}
					break;
				}
			}
			if (!found || coincidence) {
				break;
			}
		}
		return text1 + returnValue;
	}

	/**
	 * Stroke thickness factors that getScale returns for the default, middle and thick line
	 * widths.
	 */
	protected static final float DEFAULT_NOTE_THICKNESS = 0.015f;
	protected static final float MIDDLE_NOTE_THICKNESS = 0.03f;
	protected static final float THICK_NOTE_THICKNESS = 0.06f;

	/** マーキングされたテキストの開始文字のindex */
	public long startIndex = 0;
	/** マーキングされたテキストの終了文字のindex */
	public long endIndex = 0;
	/** ページ内のマーキングのidx */
	public int pageNumber = 0;
    /** 注釈ID */
    public final int annotationId;

    public int getAnnotationId() {
        return annotationId;
    }
    /** Sync ID */
    public final String syncId;

	/** マーキングの種類 下線 / マーカー / 落書き */
	public int markType = 0;
	public void setMarkType(int markType) {
		this.markType = markType;
	}
	/** マーキングされたテキスト */
	public String body = "";
	/** マーキング時の日付時刻 */
	public Date date;
	/** コメント */
	public String comment = "";

	/**
	 * Kept only by the no-argument constructor; the Annotation constructor always replaces it.
	 */
	public int drawColor = 0x40FFFF00; // not 反転色

	// 落書きデータ
	public GraffitiData.GraffitiRecord graffitiData = null;

	/**
	 * 落書きファイルの読み込み
	 * @param bookName 
	 */
	public void loadGraffiti(final String bookName) {

		// Non-graffiti marks and a null book name do nothing; on a read error the error is logged
		// and the current record and paths stay as they were.
		if (markType == MarkType.MARK_TYPE_GRAFFITI.getValue() && bookName != null) {

			final File dir = new File(StoragePaths.getMemberAnnotationDir(), bookName);
			// The file name comes from syncId, while saveGraffiti uses its fileName argument, so a
			// saved record is found again only when that argument equals the syncId.
			final File file = new File(dir, syncId + ".json");
			try {
				setGraffitiData(GraffitiData.readFromFile(file));
			} catch (final IOException e) {
				HyBookLogger.logError(AnnotationMark.class, e, e.getMessage());
			}
		}
	}
	/**
	 * 落書きファイルの保存
	 * @param bookName 書籍ファイル名
	 * @param fileName 落書きファイル名
	 */
	public boolean saveGraffiti(final String bookName, final String fileName) {

		// Returns true only when a record was written; the wrong mark type, no record, a null book
		// name or a write error all give false.
		if (markType == MarkType.MARK_TYPE_GRAFFITI.getValue() && graffitiData != null && bookName != null) {
			
			// The record's id is set to the file name before writing, so the stored JSON carries
			// its own file name.
			graffitiData.id = fileName;

			final File dir = new File(StoragePaths.getMemberAnnotationDir(), bookName);
			// Creates the per-book folder on first save.
			if (!dir.exists()) {
				dir.mkdirs();
			}
			final File file = new File(dir, fileName+".json");
			try {
				GraffitiData.writeToFile(graffitiData, file);
			} catch (final IOException e) {
				HyBookLogger.logError(AnnotationMark.class, e, e.getMessage());
				return false;
			}
			return true;
		}
		return false;
	}
	
	public GraffitiData.GraffitiRecord getGraffitiData() {
		return graffitiData;
	}
	
	
	/**
	 * パスたち
	 */
	public List<StrokePath> strokePaths = new ArrayList<StrokePath>();

	@Override
	public boolean equals(final Object object) {
		// Only startIndex is compared, matching compareTo.
		if (object != null && object instanceof AnnotationMark) {
			return ((AnnotationMark)object).getStartIndex() == startIndex;
		}
		return false;
	}
	@Override
	public int getDrawColor() {
		return drawColor;
	}
	@Override
	public long getEndIndex() {
		return endIndex;
	}
	@Override
	public long getStartIndex() {
		return startIndex;
	}
	@Override
	public boolean isUnderLine() {
		return markType == MarkType.MARK_TYPE_LINE.getValue();
	}
	public String getBody() {
		return body;
	}

	public String getComment() {
		return comment;
	}

	public int getMarkType() {
		return markType;
	}
	public int getPageNumber() {
		return pageNumber;
	}
    public String getSyncId() {
        return syncId;
    }

	public void setComment(String comment) {
		this.comment = comment;
	}
	
	public void setLineWidth(final int lineWidth){
	    graffitiData.lineWidth = lineWidth;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	/**
	 * Valid indexes run from 0 to getPartCount() - 1 in strokePaths order. Empty strokes are
	 * skipped, so these indexes need not match positions in the record's line list.
	 */
	@Override
	public PageAnnotation.AnnotationPart getPart(int i) {
		return strokePaths.get(i);
	}

	/**
	 * Reads graffitiData.lineWidth, so a graffiti record must be set; any width other than thick
	 * or middle gives the default factor.
	 */
	@Override
	public float getScale() {
		float scale = DEFAULT_NOTE_THICKNESS;
		switch (LineWidth.fromValue(graffitiData.lineWidth)) {
                case LINEWIDTH_THICK:
			scale = THICK_NOTE_THICKNESS;
			break;
                case LINEWIDTH_MIDDLE:
			scale = MIDDLE_NOTE_THICKNESS;
			break;
                default:
			break;
		}
		return scale;
	}
	public void setBody(String value) {
		this.body = value;
	}
	
	/**
	 * 落書きデータの設定
	 * @param value
	 */
	public void setGraffitiData(final GraffitiData.GraffitiRecord value) {

		// A null record is ignored, leaving any previous record and paths in place.
		if (value == null){
			return;
		}
		
		graffitiData = value;

		// Paths are appended without clearing the list first, so each call adds to those already
		// built; strokes with no points are skipped.
		for (final GraffitiData.Stroke stroke : graffitiData.line) {
			if (stroke.pointArray.size() > 0){
				strokePaths.add(toStrokePath(stroke.pointArray));
			}
		}
	}

	public final StrokePath toStrokePath(final List<PointF> pointArray) {
		// Returns null for a null or empty list; setGraffitiData never passes one.
		return (pointArray != null && pointArray.size() > 0) ? new StrokePath(pointArray) : null;
	}
	public void setDrawColor(int value) {
		this.drawColor = value;
	}
	@Override
	public int getPartCount() {
		return strokePaths.size();
	}

	@Override
	public int compareTo(final AnnotationMark another) {
		return Long.valueOf(this.startIndex).compareTo(another.getStartIndex());
	}

	/**
	 * Three consecutive stroke points, taken at start, start + 1 and start + 2 of the list.
	 */
	private class QuadSegment implements AnnotationShape {

		public PointF[] points = new PointF[3];

		public QuadSegment(List<PointF> array, int start) {

			points[0] = array.get(start);
			points[1] = array.get(start + 1);
			points[2] = array.get(start + 2);
		}
		@Override
		public PointF[] getPoints() {
			return points;
		}
		@Override
		public int getType() {
			return 2;
		}
	}
	/**
	 * One continuous stroke: its first point is the origin and the remaining points are grouped
	 * into QuadSegments.
	 */
	private class StrokePath implements AnnotationPart {

		public PointF startPoint;
		public List<PageAnnotation.AnnotationShape> segments = new ArrayList<AnnotationShape>();

		public StrokePath(final List<PointF> pointArray) {
			startPoint = pointArray.get(0);
			addSegments(pointArray);
		}
		@Override
		public PointF getOrigin() {
			return startPoint;
		}
		@Override
		public PageAnnotation.AnnotationShape[] getShapes() {
			return segments.toArray(new AnnotationShape[segments.size()]);
		}
		public final void addSegments(List<PointF> array) {
			// Starts after the origin and steps by three, so the list must hold 1 + 3k points;
			// seven points give segments starting at indexes 1 and 4.
			for (int i=1; i < array.size(); i+=3){
				segments.add(new QuadSegment(array, i));
			}
		}
	}
}
