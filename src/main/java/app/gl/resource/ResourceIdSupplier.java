/*
 * Connects a ResourceHandle to the manager's handle creation: create returns a new id from the
 * handle's allocator.
 */
package app.gl.resource;

public class ResourceIdSupplier implements EglManager.HandleCreator
{
    public final SharedContextRef.ResourceHandle handle;
    
    public ResourceIdSupplier(SharedContextRef.ResourceHandle handle)
    {
        this.handle = handle;
    }
    
    public int create()
    {
        return this.handle.allocator.allocate();
    }
    
}
