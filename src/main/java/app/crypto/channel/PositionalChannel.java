/*
 * A channel that reads into a buffer starting at an absolute position and returns a count.
 */
package app.crypto.channel;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.Channel;

public interface PositionalChannel extends Channel {
   int readAt(ByteBuffer dst, long position) throws IOException;
}
