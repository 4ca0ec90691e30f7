/*
 * A GL task that frees one resource id through the handle's allocator. The id is copied at
 * construction because release zeroes the handle's id right after posting this task.
 */
package app.gl.resource;

public class ResourceDeleter implements EglManager.GlTask
{
    public final SharedContextRef.ResourceHandle handle;
    
    public final int resourceId;
    
    public ResourceDeleter(SharedContextRef.ResourceHandle handle, int resourceId)
    {
        this.handle = handle;
        this.resourceId = resourceId;
    }
    
    @Override
    public void run()
    {
        this.handle.allocator.free(this.resourceId);
    }
    
}
