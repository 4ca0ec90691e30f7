/*
 * Splits an MP3 stream read from a DataSource into whole MPEG audio frames, without decoding
 * samples. open() must run first: it skips a leading ID3v2 tag, records audioStart, tries to parse
 * a Xing or Info tag in the first frame as the SeekMap, and fills format through readFormat. After
 * that, readFrame returns one frame per call from the current source position. seekTo moves the
 * source to an estimated byte offset and sets resyncing, so the next readFrame scans for a real
 * frame boundary. The source position is the cursor all these methods share; readFrame, seekTo,
 * open, rewind and close are synchronized on the decoder.
 */
package jp.co.sydatra.base.ebook.audio;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;

public class Mp3Decoder implements MediaInfo {


    /**
     * Maps a playback time in microseconds to a file byte offset. XingHeader's implementation
     * returns -1 when it cannot.
     */
    interface SeekMap {
        long getDurationUs();
        int getOffset(long timeUs);
    }

    /**
     * Holds the fields of one 4-byte MPEG audio frame header as raw bit fields, except bitrate
     * (kbit/s) and sampleRate (Hz), which are looked up from the tables.
     */
    static class MpegHeader {

        public int protection;
        /** kbit/s */
        public int bitrate;
        public int sampleRate;
        public int padding;
        public int extension;
        public int original;
        public int emphasis;
        /**
         * Raw 2-bit code: 3 is MPEG1, 2 is MPEG2, 0 is MPEG2.5, and 1 is reserved and rejected by
         * isValidHeader.
         */
        public int version;
        /**
         * Raw 2-bit code, counted backwards: 3 is Layer I, 2 is Layer II, 1 is Layer III, and 0 is
         * reserved.
         */
        public int layer;
        /**
         * Mode 3 is a single channel. readFormat maps it to 1 channel, and XingHeader.parse uses
         * it to pick the mono side-info length.
         */
        public int channelMode;
        public int modeExtension;
        public int copyright;

        public MpegHeader(byte[] buf) {
            this(ByteBuffer.wrap(buf));
        }

        /**
         * Each bitrate table holds the 14 entries for indexes 1 to 14, so lookups use index - 1.
         * Indexes 0 and 15 never reach these tables because isValidHeader rejects them. For
         * example, MPEG1 Layer III index 9 reads LAYER3_BITRATES_MPEG1[8] = 128.
         */
        public static final int[] LAYER1_BITRATES_MPEG1 = {
                32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448
        };

        public static final int[] LAYER1_BITRATES_MPEG2 = {
                32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256
        };

        public static final int[] LAYER2_BITRATES_MPEG1 = {
                32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384
        };

        public static final int[] LAYER3_BITRATES_MPEG1 = {
                32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320
        };

        public static final int[] LAYER2_3_BITRATES_MPEG2 = {
                8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160
        };

        /**
         * MPEG1 rates for sampling indexes 0 to 2. The constructor halves them for MPEG2 and
         * quarters them for MPEG2.5, so index 0 gives 22050 or 11025 Hz.
         */
        public static final int[] SAMPLE_RATES = {
                44100, 48000, 32000
        };

        /**
         * The row is version & 1, which is 1 only for MPEG1's code 3. The column is 3 - layer, so
         * Layer I, II and III map to columns 0, 1 and 2; for example, MPEG2 Layer III gives 576.
         */
        public static final int[][] SAMPLES_PER_FRAME = {
                {384, 1152, 576},// MPEG2, MPEG2_5
                {384, 1152, 1152},// MPEG1
        };

        public static boolean isValidHeader(byte[] buf) {
            return isValidHeader(ByteBuffer.wrap(buf));
        }

        /**
         * MPEGヘッダのパース
         *
         * @param buf ヘッダ4バイトを含むバッファ
         */
        public MpegHeader(ByteBuffer buf) {
            // Reads the header as a big-endian int from the buffer's current position. Nothing is
            // validated here, so callers run isValidHeader first; a bitrate index of 0 or 15, or a
            // sampling index of 3, would index past the tables.
            int header = buf.getInt();
            // ヘッダ情報
            int ver = (header >> 19) & 0x3;
            int layer = (header >> 17) & 0x3;
            int protection = (header >> 16) & 0x1;
            int bitrate = (header >> 12) & 0xf;
            int sampling = (header >> 10) & 0x3;
            int padding = (header >> 9) & 0x1;
            int extension = (header >> 8) & 0x1;
            int cmode = (header >> 6) & 0x3;
            int modext = (header >> 4) & 0x3;
            int copyright = (header >> 3) & 0x1;
            int original = (header >> 2) & 0x1;
            int emphasis = (header) & 0x3;

            // this.version must be set before the bitrate switch, which reads the field version
            // rather than the local ver.
            this.version = ver;
            this.layer = layer;
            this.protection = protection;
             this.padding = padding;
            this.extension = extension;
            this.channelMode = cmode;
            this.modeExtension =  modext;
            this.copyright = copyright;
            this.original = original;
            this.emphasis = emphasis;

            // レイヤー
            int bitrateVal;
            // Layer code 3 is Layer I. The default branch covers Layer II and III, which share one
            // table in MPEG2 and MPEG2.5.
            switch (layer) {
                case 3:
                    bitrateVal = (version == 3) ?
                                LAYER1_BITRATES_MPEG1[bitrate - 1] :
                                LAYER1_BITRATES_MPEG2[bitrate - 1];
                    break;
                default:
                    if (version == 3) {
                        bitrateVal = (layer == 2) ?
                                    LAYER2_BITRATES_MPEG1[bitrate - 1] :
                                    LAYER3_BITRATES_MPEG1[bitrate - 1];
                    } else {
                        bitrateVal = LAYER2_3_BITRATES_MPEG2[bitrate - 1];
                    }
                    break;
            }
            this.bitrate = bitrateVal;
            // サンプリング周波数
            int sf = SAMPLE_RATES[sampling];

            // Version 0 (MPEG2.5) quarters the MPEG1 rate, 2 (MPEG2) halves it, and 3 keeps it.
            switch (ver) {
                case 0:
                    sf /= 4;
                    break;
                case 2:
                    sf /= 2;
                    break;
                default:
                    break;
            }
            this.sampleRate = sf;
        }

        /**
         * Checks the first four bytes whatever the buffer's position: clear() rewinds to 0 before
         * the read and again after it, leaving position 0 for a following MpegHeader constructor.
         * A header passes when its 11 sync bits are all set and none of version, layer, bitrate
         * index or sampling index holds the excluded values below. The protection, padding and
         * mode bits are not checked.
         */
        public static boolean isValidHeader(ByteBuffer buf) {
            buf.clear();
            int header = buf.getInt();
            buf.clear();
            int bitrate = (header >> 12) & 0xf;
            int sound = (header >> 21) & 0x7ff;
            int version = (header >> 19) & 0x3;
            int layer = (header >> 17) & 0x3;
            int sampling = (header >> 10) & 0x3;
            if (sound != 0x7ff) return false;
            return !((version == 1)
                     || (layer == 0)
                     || (bitrate == 0)
                     || (bitrate == 0xf)
                     || (sampling == 0x3));
        }

        public int getSamplesPerFrame() {
            return SAMPLES_PER_FRAME[version & 0x01][3 - layer];
        }

        public int getFrameLength() {
            if (this.layer == 3) {
                // Layer1: 4-byte slots, 384 samples * 1000 / 8 / 4
                return ((bitrate * 12000 / sampleRate) + padding) * 4;
            } else {
                if (version == 3) {
                    // MPEG1: 1152 samples * 1000 / 8
                    return ((bitrate * 1152 * 125 / sampleRate) + padding);
                } else {
                    // MPEG2/2.5: 576 samples * 1000 / 8
                    return ((bitrate * 576 * 125 / sampleRate) + padding);
                }
            }
        }

        @Override
        public String toString() {
            return " version: " + version
                    + " layer: " + layer
                    + " protection: " + protection
                    + " bitrate: " + bitrate
                    + " sampleRate: " + sampleRate
                    + " padding: " + padding
                    + " extension: " + extension
                    + " channelMode: " + channelMode
                    + " modeExtension: " + modeExtension
                    + " copyright: " + copyright
                    + " original: " + original
                    + " emphasis: " + emphasis;
        }
    }

    /**
     * Reads the Xing or Info tag stored in the first audio frame and serves as the SeekMap. It
     * takes durationUs from the frame count, and uses byteCount and a 99-entry TOC to map time to
     * offset. Each field is filled only when its flag is set, so absent fields stay 0.
     */
    static class XingHeader implements SeekMap {

        public long durationUs;
        public int byteCount;
        public int quality;
        /**
         * After parse skips one byte, toc[i] holds the (i+1)% point as a 0-255 fraction of
         * byteCount. getOffset takes the 0% point as 0.
         */
        public byte[] toc = new byte[99];
        /**
         * File offset of the frame holding the tag; it is added to every offset getOffset returns.
         */
        public int startOffset;
        public int frameCount;


        /**
         *
         * Create xing header object
         *
         * @param source data source
         * @param startOffset start file offset
         * @throws IOException if i/o errors
         * @throws IllegalArgumentException if non xing header
         */
        public XingHeader(DataSource source, int startOffset) throws IOException, IllegalArgumentException {
            // Throws IllegalArgumentException when parse returns false, which open catches. On
            // success the source is left wherever parse stopped.
            this.startOffset = startOffset;
            source.seek(this.startOffset, DataSource.SeekOrigin.BEGIN);
            if (!parse(source)) {
                throw new IllegalArgumentException();
            }
        }

        @Override
        public long getDurationUs() {
            return durationUs;
        }

        @Override
        public int getOffset(long timeUs) {
            // -1 makes seekTo fall back to its bitrate estimate. Otherwise the offset is
            // interpolated linearly between TOC points. With durationUs 200,000,000 and timeUs
            // 51,000,000, position is 25.5 and i is 25, so a = toc[24] and b = toc[25]. If those
            // are 64 and 66, x = 65, and 65/256 of a byteCount of 4,000,000 is 1,015,625, plus
            // startOffset.
            if (byteCount == 0 || toc[0] <= 0 || durationUs < 0) {
                return -1;
            }
            float position = timeUs * 100F / durationUs;
            float a, b;
            float x;
            // Times at or before 0 map to startOffset; times at or past the end map to startOffset
            // + byteCount.
            if (position <= 0f) {
                x = 0f;
            } else if (position >= 100f) {
                x = 256f;
            } else {
                int i = (int) position;
                a = (i == 0) ? 0f : toc[i - 1] & 0xFF;
                // Past the last entry (i = 99), the end point is 256, which is the whole byte
                // count.
                b = (i < 99) ? toc[i] & 0xFF : 256f;
                x = a + (b - a) * (position - i);
            }
            x /= 256f; // 1/256
            int offset = (int) (x * byteCount);
            return offset + startOffset;
        }

        /**
         * Reads the fields in tag order. It returns false as soon as a read comes up short or the
         * frame header or label is wrong, leaving the source part way through the tag.
         */
        public final boolean parse(DataSource source) throws IOException {
            ByteBuffer buf = ByteBuffer.wrap(new byte[4]);
            int len = source.get(buf);
            if (len < 4) {
                return false;
            }
            // One 4-byte buffer is reused for every field. clear() puts the position back to 0 so
            // the checks read from the buffer's start, and the next read can fill all four bytes.
            buf.clear();

            // mpeg header parse
            if (!MpegHeader.isValidHeader(buf)) {
                return false;
            }
            MpegHeader header;
            header = new MpegHeader(buf);
            if (header.version == 1 || header.layer == 0) {
                return false;
            }

            // モノラルかステレオかでヘッダオフセットが変わる
            if (header.version == 3) {
                // The seek is relative to the end of the 4-byte header, so the label is read at
                // the header offset plus the side info, e.g. offset 36 in an MPEG1 stereo frame.
                if (header.channelMode == 3) {
                    // MPEG1 mono: side info 17 bytes
                    source.seek(17, DataSource.SeekOrigin.CURRENT);
                } else {
                    // MPEG1 stereo: side info 32 bytes
                    source.seek(32, DataSource.SeekOrigin.CURRENT);
                }
            } else {
                if (header.channelMode == 3) {
                    // MPEG2 mono: side info 9 bytes
                    source.seek(9, DataSource.SeekOrigin.CURRENT);
                } else {
                    // MPEG2 stereo: side info 17 bytes
                    source.seek(17, DataSource.SeekOrigin.CURRENT);
                }
            }
            // xing label check
            buf.clear();

            len = source.get(buf);
            if (len < 4) {
                return false;
            }
            buf.clear();
            if (buf.get() != 'X' || buf.get() != 'i' || buf.get() != 'n' || buf.get() != 'g') {
                // The Xing test stops at the first byte that differs, so the buffer is rewound
                // before comparing it against Info.
                buf.clear();
                if (buf.get() != 'I' || buf.get() != 'n' || buf.get() != 'f' || buf.get() != 'o') {
                    return false;
                }
            }
            buf.clear();
            // flags parse

            len = source.get(buf);

            if (len < 4) {
                return false;
            }
            buf.clear();
            // Flag bits 0x1, 0x2, 0x4 and 0x8 mark frame count, byte count, TOC and quality. The
            // fields that are present follow in that order, so where each read lands depends on
            // the earlier flags.
            int flags = buf.getInt();
            if ((flags & 0x1) > 0) {
                buf.clear();
                len = source.get(buf);
                if (len < 4) {
                    return false;
                }
                buf.clear();
                frameCount = buf.getInt();
                // The cast to long before multiplying avoids int overflow. For example, 10,000
                // MPEG1 Layer III frames at 44100 Hz give 10000*1152*1000000/44100 = 261,224,489
                // microseconds.
                durationUs = (long) frameCount * header.getSamplesPerFrame() * 1000000L / header.sampleRate;
            }
            if ((flags & 0x2) > 0) {
                buf.clear();
                len = source.get(buf);
                if (len < 4) {
                    return false;
                }
                buf.clear();
                byteCount = buf.getInt();
            }
            if ((flags & 0x4) > 0) {
                // Skips the first TOC byte, so the 99 bytes read fill toc as getOffset expects.
                source.seek(1, DataSource.SeekOrigin.CURRENT);
                len = source.get(toc);
                if (len < 99) {
                    return false;
                }
            }
            if ((flags & 0x8) > 0) {
                buf.clear();
                len = source.get(buf);
                if (len < 4) {
                    return false;
                }
                buf.clear();
                quality = buf.getInt();
            }
            return true;
        }
    }

    public final DataSource source;
    /**
     * Scratch space for the 4-byte header probes in readFrame and readFormat.
     */
    public final byte[] headerBuf = new byte[4];
    /**
     * Reallocated only when a frame's length differs from the previous frame's length.
     */
    public byte[] frameBuf = new byte[0];
    /**
     * Byte offset of the first audio byte after any ID3v2 tag. It is set by open and is the base
     * for seeks, rewind, duration and position.
     */
    public int audioStart;
    public final Format format = new Format();
    /**
     * Null when no Xing or Info tag was found; seekTo and readFormat then fall back to
     * constant-bitrate estimates.
     */
    public SeekMap xingHeader;

    /**
     * Set by seekTo because its target may fall inside a frame. readFrame then scans for a frame
     * boundary instead of expecting a header at the current position.
     */
    public boolean resyncing = false;
    public Mp3Decoder(DataSource source) {
        this.source = source;
    }

    /**
     * read one MPEG frame into the output buffer
     *
     * @param buffer output buffer
     * @return frame size, or -1 if no frame could be read
     * @throws IOException
     */
    public synchronized int readFrame(ByteBuffer buffer) throws IOException {
        try {
            // framePos is where this frame should start. Both branches end positioned at it, so
            // the copied frame includes its header, and on success the source ends just after the
            // frame.
            int framePos = this.source.position();
            int frameLength;
            if (resyncing) {
                int probeSize = 0;

                // Scans forward one byte at a time. A position is accepted only when its header is
                // valid and another valid header sits exactly frameLength bytes later; for
                // example, a header giving 418 bytes needs a second header at framePos + 418.
                int fileSize = this.source.getFileSize();
                while (true) {
                    int len = source.get(headerBuf);
                    if (len < 4) {
                        return -1;
                    }
                    if (MpegHeader.isValidHeader(headerBuf)) {
                        MpegHeader h = new MpegHeader(headerBuf);
                        frameLength = h.getFrameLength();
                        if (frameLength > 0) {
                            source.seek(framePos + frameLength, DataSource.SeekOrigin.BEGIN);
                            len = source.get(headerBuf);
                            if (len < 4) {
                                return -1;
                            }
                            if (MpegHeader.isValidHeader(headerBuf)) {
                                this.source.seek(framePos, DataSource.SeekOrigin.BEGIN);
                                resyncing = false;
                                break;
                            }
                        }
                    }
                    framePos += 1;
                    // Gives up with -1 at end of file, when fewer than 4 bytes are left, or after
                    // 16 * 1024 = 16384 probed positions.
                    if (fileSize < framePos + 4 || ++probeSize > 16 * 1024) {
                        return -1;
                    }
                    // Moves back to the next candidate byte, since the probe reads have moved the
                    // source.
                    this.source.seek(framePos, DataSource.SeekOrigin.BEGIN);
                }
            } else {
                // Without resyncing, a header must sit at the current position and no scan is
                // made. A bad header returns -1 with the source already 4 bytes further on.
                int len = source.get(headerBuf);
                if (len < 4) {
                    return -1;
                }
                if (!MpegHeader.isValidHeader(headerBuf)) {
                    return -1;
                }
                MpegHeader h = new MpegHeader(headerBuf);
                frameLength = h.getFrameLength();
                if (frameLength <= 0) {
                    return -1;
                }
                source.seek(framePos, DataSource.SeekOrigin.BEGIN);
            }
            if (frameBuf.length != frameLength) {
                frameBuf = new byte[frameLength];
            }
            // A short read near the end of the file returns -1.
            int len = source.get(frameBuf);
            if (len < frameLength) {
                return -1;
            }
            // buffer needs a capacity of at least frameLength, or put throws
            // BufferOverflowException. The clear() calls leave position 0 and limit at capacity,
            // so callers take the size from the return value.
            buffer.clear();
            buffer.put(frameBuf, 0, frameLength);
            buffer.clear();
            return frameLength;
        } catch (EOFException e) {
            return -1;
        }
    }

    public Format getFormat() {
        return format;
    }

    /**
     * Fills format from the first header at audioStart and returns the source to audioStart. If
     * that header cannot be read or is invalid, only mimeType is set, and the other fields keep
     * their values (zero on first use).
     */
    public final void readFormat() throws IOException {
        format.mimeType = "audio/mpeg";
        source.seek(audioStart, DataSource.SeekOrigin.BEGIN);

        int len = this.source.get(headerBuf);
        if (len == 4) {
            if (MpegHeader.isValidHeader(headerBuf)) {
                MpegHeader header = new MpegHeader(headerBuf);
                format.sampleRate = header.sampleRate;
                format.bitrate = header.bitrate;
                format.channels = (header.channelMode == 3) ? 1 : 2;
                if (xingHeader != null) {
                    format.durationUs = xingHeader.getDurationUs();
                } else {
                    // Without a Xing tag, the duration assumes a constant bitrate: 1000 * bytes *
                    // 8 / kbit/s in microseconds. For example, 4,000,000 bytes at 128 kbit/s give
                    // 250,000,000.
                    format.durationUs = 1000L * (this.source.getFileSize() - audioStart) * 8 / format.bitrate;
                }
                format.durationMs = format.durationUs / 1000L;
            }
        }
        source.seek(audioStart, DataSource.SeekOrigin.BEGIN);
    }

    public synchronized void close() throws IOException {
        this.source.close();

    }

    public synchronized void rewind() throws IOException {
        source.seek(audioStart, DataSource.SeekOrigin.BEGIN);
    }

    /**
     * audio file open
     *
     * @return open result
     * @throws IOException
     */
    public synchronized boolean open() throws IOException {
        // Returns false only when the first 10 bytes cannot be read; a missing Xing tag or MPEG
        // header still returns true.
        source.seek(0, DataSource.SeekOrigin.BEGIN);

        byte[] head = new byte[10];
        int len = source.get(head);
        if (len < 10) {
            return false;
        }
        Id3Header id3 = new Id3Header(head);
        if (id3.isId3()) {
            // The seek is relative to the end of the 10-byte ID3 header just read, so audioStart
            // becomes 10 plus the tag size.
            source.seek(id3.getTagSize(), DataSource.SeekOrigin.CURRENT);
        } else {
            source.seek(0, DataSource.SeekOrigin.BEGIN);
        }
        
        this.audioStart = source.position();
        try {
            // A missing tag raises IllegalArgumentException, which is logged, and xingHeader keeps
            // its previous value (null on a first open). An IOException propagates.
            xingHeader = new XingHeader(source, audioStart);
        } catch (IllegalArgumentException e) {
            app.ebook.support.log.Logger.logError(e);
        }
        // XingHeader leaves the source inside the first frame, so it is moved back to audioStart
        // before the format is read.
        source.seek(audioStart, DataSource.SeekOrigin.BEGIN);
        readFormat();
        return true;
    }

    /**
     * seek to position
     *
     * @param timeUs position (microseconds)
     * @throws IOException
     */
    public synchronized void seekTo(long timeUs) throws IOException {
        // A Xing offset is used only when it lies within the file. Otherwise the byte offset is
        // estimated from the constant bitrate.
        if (xingHeader != null) {
            int offset = xingHeader.getOffset(timeUs);
            if (offset >= 0 && offset <= source.getFileSize()) {
                source.seek(offset, DataSource.SeekOrigin.BEGIN);
                resyncing = true;
                return;
            }
        }
        // kbit/s times microseconds over 8000 gives bytes: 10,000,000 microseconds at 128 kbit/s
        // is 160,000 bytes after audioStart.
        int offset = audioStart + (int) (timeUs * format.bitrate / 8000L);
        source.seek(offset, DataSource.SeekOrigin.BEGIN);
        // Either way the offset may land inside a frame, so the next readFrame resyncs.
        resyncing = true;
    }

    /**
     *
     * @return position (microseconds)
     * @throws IOException
     */
    public long getPositionMs() throws IOException {
        // Returns microseconds from the bytes consumed since audioStart, using format.bitrate; it
        // is the inverse of seekTo's estimate, so 160,000 bytes at 128 kbit/s give 10,000,000. It
        // needs the nonzero bitrate set by readFormat, and it is not synchronized.
        return 1000L * (source.position() - audioStart) * 8 / format.bitrate;
    }

}
