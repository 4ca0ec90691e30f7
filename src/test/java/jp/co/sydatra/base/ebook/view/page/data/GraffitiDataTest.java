/*
 * Round-trips freehand note records through GraffitiData's file writer and reader in a temporary
 * folder. One test writes a record with one stroke and reads it back, checking its fields and that
 * a start x of 0.123456 comes back as 0.12345, so digits past the fifth are cut rather than
 * rounded (rounding would give 0.12346). The other test writes JSON that has no version field and
 * expects version 1.
 */
package jp.co.sydatra.base.ebook.view.page.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.PointF;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The file format of a saved freehand note: points kept to five decimals, version default. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GraffitiDataTest {
    /**
     * Gives each test a fresh folder that JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aNoteReadsBackWithItsStrokesAndPointsScaledToFiveDecimals() throws Exception {
        GraffitiData.GraffitiRecord record = new GraffitiData.GraffitiRecord();
        record.id = "note-1";
        record.lastDate = 1700000000000L;
        record.lineWidth = 2;
        GraffitiData.Stroke stroke = new GraffitiData.Stroke();
        stroke.startPoint = new PointF(0.123456f, 0.5f);
        stroke.endPoint = new PointF(0.75f, 0.25f);
        stroke.pointArray.add(new PointF(0.3f, 0.4f));
        record.line.add(stroke);
        File file = folder.newFile("note.json");

        GraffitiData.writeToFile(record, file);
        GraffitiData.GraffitiRecord read = GraffitiData.readFromFile(file);

        assertEquals("note-1", read.id);
        assertEquals(1700000000000L, read.lastDate);
        assertEquals(2, read.lineWidth);
        assertEquals(1, read.line.size());
        // A delta of 0 requires the exact float 0.12345f. The y of 0.4 below gets a 1e-6 tolerance
        // instead.
        assertEquals(0.12345f, read.line.get(0).startPoint.x, 0f);
        assertEquals(0.25f, read.line.get(0).endPoint.y, 0f);
        assertEquals(0.4f, read.line.get(0).pointArray.get(0).y, 1e-6f);
    }

    @Test
    public void aFileWithoutAVersionReadsAsVersionOne() throws Exception {
        File file = folder.newFile("old.json");
        Files.write(file.toPath(), "{\"id\":\"x\",\"line\":[]}".getBytes(StandardCharsets.UTF_8));
        assertEquals(1f, GraffitiData.readFromFile(file).jsonVersion, 0f);
    }
}
