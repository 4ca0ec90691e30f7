/*
 * Plays an MP3 by wrapping a DataSource in an Mp3Decoder, pushing its frames through a MediaCodec
 * decoder and writing the decoded 16-bit PCM to an AudioTrack from a background AsyncTask. The
 * constructor opens the decoder and builds the MediaFormat; start() launches a PlaybackTask, while
 * pause() and release() cancel it. The task holds the player's monitor for its whole decode loop,
 * so release() can close the source only once that loop has left the block. Positions are
 * published from the worker and handed to the listener on the main thread, thinned out by the
 * stored progress and position fields.
 */
package jp.co.sydatra.base.ebook.audio;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.io.IOException;
import java.nio.ByteBuffer;

import app.ebook.support.log.Logger;

/**
 * MediaCodec and the other codec calls used below need API 16, which is what this annotation
 * declares.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class Mp3AudioPlayer implements AudioPlayer {

    /**
     * Decoder over the caller's DataSource, read by the worker thread and also touched from the
     * caller's thread by seekTo() and release().
     */
    public final Mp3Decoder source;

    /**
     * Built once in the constructor; the task creates its codec and its first AudioTrack from it,
     * while later tracks follow the codec's output format.
     */
    public MediaFormat format;

    /**
     * Bound to the main looper so LoopEnableTask runs on the main thread even though the worker
     * posts it.
     */
    public final Handler handler;

    /**
     * Goes READY to PLAYING in start(), PLAYING to PAUSING in pause(), and to RELEASED in
     * release(), after which start() does nothing.
     */
    public PlayerState state = PlayerState.READY;

    /**
     * Null whenever pause() or release() has dropped the running task; start() then builds a new
     * one.
     */
    public PlaybackTask task;

    public String id = null;

    public PlayerListener listener;

    /**
     * Read by the worker each time the end-of-stream flag appears, so a change takes effect at the
     * next end of the track.
     */
    public boolean looping = false;

    /**
     * Last fraction handed to the listener, compared against in onProgressUpdate to skip tiny
     * changes.
     */
    public float progress = 0;
    /**
     * Last position in milliseconds handed to the listener, used with progress for the same
     * throttling.
     */
    public long position = 0;

    /**
     * @param source data source, must be {@link #supportsType(String) supported}
     * @throws java.io.IOException        if there is an error while accessing the source
     * @throws IllegalArgumentException   if the data source can't be opened or type is not supported
     */
    public Mp3AudioPlayer(DataSource source) throws IOException, IllegalArgumentException {
        // The decoder must be opened before its format can be read, so these steps run in this
        // order.
        this.source = new Mp3Decoder(source);

        if (!this.source.open())
            throw new IllegalArgumentException("Cannot load media file!");

        MediaInfo.Format f = this.source.getFormat();
        if (!supportsType(f.mimeType))
            throw new IllegalArgumentException("Not supported file type!");

        // Only mime type, sample rate and channel count are carried into the codec format.
        this.format = MediaFormat.createAudioFormat(f.mimeType, f.sampleRate, f.channels);

        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs release() when the player is collected, so the task is cancelled and the source closed
     * even if no caller did it.
     */
    @Override
    public void finalize() throws Throwable {
        release();
        super.finalize();
    }

    /**
     * Returns the argument unchanged.
     */
    public static Mp3AudioPlayer getPlayer(Mp3AudioPlayer player) {
        return player;
    }

    @Override
    public long getDuration() {
        return source.getFormat().durationMs;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public PlayerState getState() {
        return state;
    }

    @Override
    public boolean isPlaying() {
        // Asked at the track's end (ViewerAudioPlayerFragment.updateProgress): playback goes on
        // only when looping.
        return looping;
    }

    @Override
    public void pause() {
        // cancel(false) does not interrupt the worker; the loop notices isCancelled() at the top
        // of its next pass and exits.
        if (state == PlayerState.PLAYING && task != null) {
            task.cancel(false);
            task = null;
            state = PlayerState.PAUSING;
        }
    }

    @Override
    public void release() {
        if (task != null) {
            task.cancel(false);
            task = null;
        }

        // wait for playback to end
        synchronized (this) {
            try {
                // The worker holds this same monitor around its decode loop, so the close waits
                // until that loop has finished with the source.
                this.source.close();
            } catch (IOException e) {
                Logger.logError(e);
            }
        }

        state = PlayerState.RELEASED;
    }

    @Override
    public void seekTo(long ms) {
        try {
            // Multiplies by 1000 before handing the value on, so 2500 ms becomes 2,500,000.
            source.seekTo(ms * 1000);
        } catch (IOException e) {
            Logger.logError(e);
        }
    }

    /**
     * @param id new music identifier
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param listener listener that will be notified about playback progress
     */
    @Override
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * @param looping new setting
     */
    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void start() {
        if (state == PlayerState.RELEASED)
            return;

        // A second call while a task is running does nothing; after pause() the task is null, so a
        // new task starts and reads on from wherever the decoder stands, since nothing rewinds it
        // here.
        if (task == null || task.getStatus() == AsyncTask.Status.FINISHED) {
            task = new PlaybackTask();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            state = PlayerState.PLAYING;
        }
    }

    @SuppressWarnings("UnusedParameters")
    class PlaybackTask extends AsyncTask<DataSource, Long, Boolean> {
        public final Mp3AudioPlayer outer = Mp3AudioPlayer.this;

        @Override
        public Boolean doInBackground(DataSource... sources) {

            // Raises the worker thread to audio priority so writes to the track keep pace with
            // playback.
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            boolean completed = false;

            AudioTrack track = createTrack(format);

            // Holding the player's monitor here is what makes release() wait for this loop to end.
            synchronized (Mp3AudioPlayer.this) {
                MediaCodec codec = null;
                try {
                    codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
                    codec.configure(format, null, null, 0);
                    codec.start();
                    track.play();

                    ByteBuffer[] codecInputBuffers = null;
                    ByteBuffer[] codecOutputBuffers = null;

                    // Before Lollipop buffers are fetched as arrays up front and indexed by the
                    // dequeued index; later releases ask the codec per index.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        codecInputBuffers = codec.getInputBuffers();
                        codecOutputBuffers = codec.getOutputBuffers();
                    }

                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

                    // Counts passes since the last output with data; it resets to 0 whenever
                    // decoded bytes arrive, so ten passes in a row without any output end the
                    // loop.
                    int n = 0;
                    boolean isEnd = false;
                    boolean isEndInput = false;

                    do {
                        if (isCancelled()) break;
                        if (Thread.interrupted()) break;
                        if (isEnd || n >= 10) break;

                        ByteBuffer buffer;

                        n++;
                        // fill buffer
                        if (!isEndInput) {
                            // Waits up to 1000 microseconds; a negative index means no input
                            // buffer was free and this pass only drains output.
                            int inIndex = codec.dequeueInputBuffer(1000);

                            if (inIndex >= 0) {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                    buffer = codecInputBuffers[inIndex];
                                } else {
                                    buffer = codec.getInputBuffer(inIndex);
                                }

                                // A negative byte count is taken as the end of the input.
                                int bytesRead = source.readFrame(buffer);

                                if (bytesRead >= 0) {

                                    codec.queueInputBuffer(inIndex, 0, bytesRead, 0, 0);

                                    // Sends the decoder's position in milliseconds to
                                    // onProgressUpdate on the main thread.
                                    publishProgress(source.getPositionMs());
                                } else {
                                    // An empty buffer flagged end-of-stream tells the codec no
                                    // more input follows; isEndInput stops further reads until a
                                    // loop restart.
                                    codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                    isEndInput = true;
                                }
                            }
                        }

                        // get decoded data
                        int outBufIndex = codec.dequeueOutputBuffer(info, 1000);

                        switch (outBufIndex) {
                            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                                Logger.debug("INFO_OUTPUT_BUFFERS_CHANGED");
                                // Only the pre-Lollipop array needs refreshing; later releases
                                // fetch each buffer by index.
                                codecOutputBuffers = codec.getOutputBuffers();
                                break;
                            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                                // Subsequent data will conform to new format.
                                Logger.debug("New format " + codec.getOutputFormat());
                                // The old track is released and a new one built from the codec's
                                // reported rate and channel count, so playback matches the decoded
                                // data.
                                releaseTrack(track);
                                track = createTrack(codec.getOutputFormat());
                                track.play();
                                break;
                            case MediaCodec.INFO_TRY_AGAIN_LATER:
                                Logger.debug("dequeueOutputBuffer timed out! " + info);
                                break;
                            default:
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                    buffer = codecOutputBuffers[outBufIndex];
                                } else {
                                    buffer = codec.getOutputBuffer(outBufIndex);
                                }

                                // Copies the info.size valid bytes into an array sized to the
                                // buffer's capacity; clear() resets the buffer before it goes
                                // back.
                                byte[] outData = new byte[buffer.capacity()];
                                buffer.get(outData, 0, info.size);
                                buffer.clear();

                                if (info.size > 0) n = 0;

                                // write into track playback
                                if (info.size > 0)
                                    track.write(outData, 0, info.size);

                                // Returns the buffer to the codec; false means nothing is rendered
                                // to a surface.
                                codec.releaseOutputBuffer(outBufIndex, false);
                                break;
                        }

                        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            Logger.debug("OutputBuffer BUFFER_FLAG_END_OF_STREAM");
                            // For a loop the source is rewound and the codec flushed, and a fresh
                            // BufferInfo drops the old end-of-stream flag, because the INFO_ cases
                            // do not refill info and the flag would otherwise be seen again on the
                            // next pass.
                            if (looping) {
                                source.rewind();
                                codec.flush();
                                info = new MediaCodec.BufferInfo();
                                handler.post(new LoopEnableTask(this));
                                isEnd = false;
                                isEndInput = false;
                            } else {
                                // Only this branch sets completed, so a loop ended by cancel,
                                // interrupt or the ten-pass limit returns false.
                                isEnd = true;
                                completed = true;
                            }
                        }

                    } while (true);
                } catch (IOException e) {
                    // A read or codec error ends playback with a false result, so no completion is
                    // reported.
                    Logger.logErrorWithMessage(e, "CANNOT PLAY AUDIO!!");
                    completed = false;
                } finally {
                    // Codec and track are released on every exit path, including cancel and
                    // errors.
                    if (codec != null) {
                        codec.flush();
                        codec.stop();
                        codec.release();
                    }

                    releaseTrack(track);
                }
            }

            return completed;
        }


        @Override
        public void onProgressUpdate(Long... values) {
            if (listener != null) {

                long position = values[0];

                // For example 30,000 ms into a 120,000 ms track gives 0.25.
                float progress = position/(float) source.getFormat().durationMs;

                // Reports when the fraction moves by more than 0.0001 or the position by more than
                // one second; for a 120,000 ms track 0.0001 is only 12 ms.
                if (Math.abs(progress - Mp3AudioPlayer.this.progress) > .0001f || Math.abs(position - Mp3AudioPlayer.this.position) > 1000) {
                    listener.onProgress(progress, position);
                    Mp3AudioPlayer.this.progress = progress;
                    Mp3AudioPlayer.this.position = position;
                }

            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            // Completion is reported only for a non-looping track that reached its end.
            if (result && listener != null) listener.onCompletion(false);
        }
    }

    /**
     * @param mimeType audio mime type
     * @return <code>true</code> if audio type supports
     */
    public static boolean supportsType(String mimeType) {
        // Returns true on the first codec listing the exact mime type, searching all codecs on
        // Lollipop and later and the indexed codec list before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
            MediaCodecInfo[] codecInfos = codecList.getCodecInfos();
            for (MediaCodecInfo codecInfo : codecInfos) {
                String[] mediaTypes = codecInfo.getSupportedTypes();
                for (String mediaType : mediaTypes) {
                    if (mediaType.equals(mimeType)) return true;
                }
            }
        } else {
            //noinspection deprecation
            int n = MediaCodecList.getCodecCount();

            for (int i = 0; i < n; i++) {
                //noinspection deprecation
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                String[] mediaTypes = codecInfo.getSupportedTypes();
                for (String mediaType : mediaTypes) {
                    if (mediaType.equals(mimeType)) return true;
                }
            }
        }
        return false;
    }

    public static AudioTrack createTrack(MediaFormat format) {

        final int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        // Exactly two channels map to stereo; any other count is played as mono.
        final int channelConfiguration = (format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == 2) ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
        // The track is sized to the platform minimum buffer for this rate and channel layout, in
        // streaming mode.
        final int minSize = AudioTrack.getMinBufferSize(sampleRate, channelConfiguration, audioEncoding);

        // Android O and later use the builders; earlier releases use the constructor with the
        // music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            AudioFormat mediaFormat = new AudioFormat.Builder()
                    .setSampleRate(sampleRate)
                    .setEncoding(audioEncoding)
                    .setChannelMask(channelConfiguration)
                    .build();

            return new AudioTrack.Builder()
                    .setAudioFormat(mediaFormat)
                    .setBufferSizeInBytes(minSize)
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .build();

        } else {

            return new AudioTrack(AudioManager.STREAM_MUSIC,
                    sampleRate,
                    channelConfiguration,
                    audioEncoding,
                    minSize,
                    AudioTrack.MODE_STREAM);
        }

    }

    /**
     * Accepts null so the finally block can call it unconditionally; flush() drops queued audio
     * before stop() and release().
     */
    public static void releaseTrack(AudioTrack track) {
        if (track != null) {
            track.flush();
            track.stop();
            track.release();
        }
    }

}
