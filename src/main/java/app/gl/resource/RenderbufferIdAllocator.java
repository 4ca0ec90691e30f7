/*
 * Generates and deletes one GL renderbuffer name per call for ResourceHandle, working on whatever
 * GL context is current on the calling thread.
 */
package app.gl.resource;

import android.opengl.GLES20;

public class RenderbufferIdAllocator implements SharedContextRef.ResourceAllocator
{
    public int allocate()
    {
        int[] idArray = new int[]{0};
        GLES20.glGenRenderbuffers(1, idArray, 0);
        return idArray[0];
    }
    
    public void free(int id)
    {
        GLES20.glDeleteRenderbuffers(1, new int[]{id}, 0);
    }
}
