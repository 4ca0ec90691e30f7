/*
 * Tests the MP3 decoder on MPEG data built in memory and served by an in-memory DataSource. mp3()
 * lays out a 10-byte ID3 header with a 6-byte body, a Xing frame and one plain frame. The first
 * test calls open() before the other calls and checks the audio start, the format and the duration
 * worked out from the Xing frame count. It then reads frames until -1. The second test checks that
 * a 5-byte file is refused.
 */
package jp.co.sydatra.base.ebook.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.junit.Test;

/** The audio player's MP3 reading: ID3 skip, frame format, Xing duration and frame reads. */
public class Mp3DecoderTest {
    /** MPEG-1 layer III, 128 kbit/s, 44100 Hz, joint stereo: 417-byte frames. */
    private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0x64};
    /**
     * For MPEG-1 layer III the frame length is 144 × bitrate / sample rate plus a padding byte:
     * 144 × 128000 / 44100 = 417.96, cut to 417 with no padding.
     */
    private static final int FRAME = 417;

    /** An ID3 tag of 6 bytes, a Xing frame telling 100 frames, then one plain frame. */
    private static byte[] mp3() {
        // 16 bytes of ID3 tag (10-byte header plus 6-byte body), then room for exactly two
        // 417-byte frames.
        ByteBuffer b = ByteBuffer.allocate(16 + 2 * FRAME);
        // The last header byte gives the tag body size, 6, so audio starts at 10 + 6 = 16, which
        // is what the test expects in audioStart.
        b.put(new byte[] {'I', 'D', '3', 4, 0, 0, 0, 0, 0, 6}).put(new byte[6]);
        // The 32 zero bytes fill MPEG-1 stereo side info, so "Xing" sits where the decoder looks
        // for it in such a frame.
        b.put(FRAME_HEADER).put(new byte[32]).put(new byte[] {'X', 'i', 'n', 'g'});
        // Flags 3 mark both the frame count (100) and the byte count (100 × 417) as present.
        b.putInt(3).putInt(100).putInt(100 * FRAME);
        // Skips the rest of the Xing frame, left as zeros, so the second header starts exactly one
        // frame length later.
        b.position(16 + FRAME);
        b.put(FRAME_HEADER);
        return b.array();
    }

    @Test
    public void opensAfterTheTagAndReadsFormatDurationAndFrames() throws IOException {
        Mp3Decoder decoder = new Mp3Decoder(new BytesSource(mp3()));
        assertTrue(decoder.open());
        assertEquals(16, decoder.audioStart);
        MediaInfo.Format format = decoder.getFormat();
        assertEquals("audio/mpeg", format.mimeType);
        assertEquals(44100, format.sampleRate);
        assertEquals(2, format.channels);
        assertEquals(128, format.bitrate);
        // 100 frames × 1152 samples × 1,000,000 µs / 44100 Hz = 2,612,244 µs after long division.
        assertEquals(100L * 1152 * 1000000 / 44100, format.durationUs);

        ByteBuffer frame = ByteBuffer.allocate(FRAME);
        // The Xing frame counts as an audio frame, so two full reads succeed before end of data
        // returns -1.
        assertEquals(FRAME, decoder.readFrame(frame));
        assertEquals(FRAME, decoder.readFrame(frame));
        assertEquals(-1, decoder.readFrame(frame));
    }

    @Test
    public void refusesAFileShorterThanATagHeader() throws IOException {
        // Five bytes cannot hold the 10-byte ID3 header, so open() returns false.
        assertFalse(new Mp3Decoder(new BytesSource(new byte[5])).open());
    }

    /**
     * Reads from a fixed byte array with one cursor shared by seek and both get methods.
     */
    private static final class BytesSource implements DataSource {
        private final byte[] data;
        private int position;

        BytesSource(byte[] data) {
            this.data = data;
        }

        @Override
        public int getFileSize() {
            return data.length;
        }

        @Override
        public int position() {
            return position;
        }

        @Override
        public int seek(int offset, SeekOrigin origin) {
            // END measures from the array length; the result is clamped into 0..length, so no seek
            // can go out of bounds.
            int base = origin == SeekOrigin.BEGIN ? 0 : origin == SeekOrigin.CURRENT ? position : data.length;
            position = Math.max(0, Math.min(data.length, base + offset));
            return position;
        }

        @Override
        public int get(byte[] array) {
            // Copies at most what remains after the cursor, so it returns 0 once the cursor
            // reaches the end.
            int n = Math.min(array.length, data.length - position);
            System.arraycopy(data, position, array, 0, n);
            position += n;
            return n;
        }

        @Override
        public int get(ByteBuffer buffer) {
            // Bounded by both the buffer's remaining room and the data left, in the same way as
            // the array read.
            int n = Math.min(buffer.remaining(), data.length - position);
            buffer.put(data, position, n);
            position += n;
            return n;
        }

        @Override
        public void close() {
        }
    }
}
