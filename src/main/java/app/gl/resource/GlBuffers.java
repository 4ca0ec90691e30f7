/*
 * Builds direct buffers in native byte order, the layout GL calls take for vertex and index data.
 * The ...Of helpers leave the position after the last written value, so the buffer has to be
 * rewound before GL reads it from the start.
 */
package app.gl.resource;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GlBuffers
{
    public static ShortBuffer shortBufferOf(short[] values)
    {
        ShortBuffer buffer = allocShortBuffer(values.length);
        buffer.put(values);
        return buffer;
    }
    
    public static FloatBuffer floatBufferOf(float[] values)
    {
        FloatBuffer buffer = allocFloatBuffer(values.length);
        buffer.put(values);
        return buffer;
    }
    
    public static ShortBuffer allocShortBuffer(int count)
    {
        // Two bytes per short, so count 6 allocates 12 bytes; the float variant uses four bytes
        // per value.
        return ByteBuffer.allocateDirect(count * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
    }
    
    public static FloatBuffer allocFloatBuffer(int count)
    {
        return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }
    
}
