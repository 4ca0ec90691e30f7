/*
 * Declares Format, which Mp3Decoder.readFormat fills: durationUs in microseconds, durationMs in
 * milliseconds and bitrate in kbit/s.
 */
package jp.co.sydatra.base.ebook.audio;

public interface MediaInfo {

    static class Format {
        public long durationUs;
        public int bitrate;
        public int channels;
        public int sampleRate;
        public String mimeType;
        public long durationMs;
    }
}
