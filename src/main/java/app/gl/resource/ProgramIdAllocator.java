/*
 * Creates and deletes GL program objects for ResourceHandle; glCreateProgram returns 0 when it
 * fails.
 */
package app.gl.resource;

import android.opengl.GLES20;

public class ProgramIdAllocator implements SharedContextRef.ResourceAllocator
{
    public int allocate()
    {
        return GLES20.glCreateProgram();
    }

    public void free(int id)
    {
        GLES20.glDeleteProgram(id);
    }
    
}
