/*
 * Saves graffiti drawing records as JSON files and reads them back, using Moshi over Okio streams.
 * The static initializer builds one shared Moshi instance with PointFAdapter registered and
 * derives the GraffitiRecord adapter from it. readFromFile and writeToFile both use that adapter,
 * so every point inside a stroke is written as a pair of scaled integers.
 */
package jp.co.sydatra.base.ebook.view.page.data;

import android.graphics.PointF;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.ToJson;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import proguard.annotation.KeepPublicClassMemberNames;

// Moshi パーサー
public class GraffitiData {
    public static Moshi moshi;
    public static JsonAdapter<GraffitiRecord> graffitiAdapter;
    static {
        // PointFAdapter must be added before build() so that every PointF nested in a Stroke goes
        // through ScaledPoint.
        moshi = new Moshi.Builder().add(new PointFAdapter()).build();
        graffitiAdapter = moshi.adapter(GraffitiRecord.class);
    }

    public static GraffitiRecord readFromFile(File file) throws IOException {
        BufferedSource source = Okio.buffer(Okio.source(file));
        try {
            // Moshi returns null when the file holds a JSON null, and the finally block closes the
            // file even when parsing throws.
            return graffitiAdapter.fromJson(source);
        } finally {
            source.close();
        }
    }
    public static void writeToFile(GraffitiRecord record, File file) throws IOException {
        BufferedSink sink = Okio.buffer(Okio.sink(file));
        try {
            // Opening the sink truncates an existing file first, so a failure part-way through
            // leaves the earlier content lost.
            graffitiAdapter.toJson(sink, record);
        } finally {
            sink.close();
        }
    }

    // PointF変換ヘルパ
    // 座標は 100000 倍した整数として保存する
    static public class PointFAdapter {
        @ToJson
        public ScaledPoint pointFtoI(PointF p) {
            ScaledPoint i = new ScaledPoint();
            // The cast truncates toward zero, keeping five decimal places: 0.1234567f becomes
            // 12345. Values past the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
            i.x = (int) (p.x * 100000);
            i.y = (int) (p.y * 100000);
            return i;
        }

        @FromJson
        public PointF pointItoF(ScaledPoint i) {
            // This is the inverse of pointFtoI, so a stored 12345 reads back as about 0.12345f.
            return new PointF(
                ((float) i.x) / 100000,
                ((float) i.y) / 100000);
        }
    }

    // 中間処理用 Data Classes
    @KeepPublicClassMemberNames
    static public class ScaledPoint {
        public int x;
        public int y;
    }

    @KeepPublicClassMemberNames
    static public class Stroke {
        public PointF startPoint = new PointF(0, 0);
        public PointF endPoint = new PointF(0, 0);
        public List<PointF> pointArray = new ArrayList<PointF>();
    }

    @KeepPublicClassMemberNames
    static public class GraffitiRecord {
        public float jsonVersion = 1f;
        public String id;
        public long lastDate;
        public int lineWidth;
        public List<Stroke> line = new ArrayList<Stroke>();
    }


}
