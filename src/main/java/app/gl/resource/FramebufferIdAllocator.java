/*
 * Generates and deletes one GL framebuffer name per call for ResourceHandle, working on whatever
 * GL context is current on the calling thread.
 */
package app.gl.resource;

import android.opengl.GLES20;

public class FramebufferIdAllocator implements SharedContextRef.ResourceAllocator
{
    public int allocate()
    {
        int[] idArray = new int[]{0};
        GLES20.glGenFramebuffers(1, idArray, 0);
        return idArray[0];
    }
    
    public void free(int id)
    {
        GLES20.glDeleteFramebuffers(1, new int[]{id}, 0);
    }
}
