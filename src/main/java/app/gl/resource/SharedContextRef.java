/*
 * Gives code a revocable link to an EglManager for making GL objects. Each new... and create
 * method first checks that the manager still has a context. It then builds a ResourceHandle
 * subclass, whose constructor gets its id through allocateResource. A handle's release posts a
 * ResourceDeleter back through releaseResource. After invalidate the link is null, so those
 * deletions are dropped.
 */
package app.gl.resource;

public class SharedContextRef
{
    
    public EglManager context;
    
    public SharedContextRef(EglManager context)
    {
        this.context = context;
    }
    
    public void invalidate()
    {
        this.context = null;
    }
    
    public ShaderHandle createShader(ShaderHandle.ShaderType shaderType)
    {
        if (!this.context.hasContext()) {
            throw new RuntimeException("SharedContext is not valid.");
        }
        
        return new ShaderHandle(this, shaderType);
    }
    
    public ProgramHandle newProgram()
    {
        if (!this.context.hasContext()) {
            throw new RuntimeException("SharedContext is not valid.");
        }
        
        return new ProgramHandle(this);
    }
    
    public AppFramebuffer newFramebuffer()
    {
        if (!this.context.hasContext()) {
            throw new RuntimeException("SharedContext is not valid.");
        }
        
        return new AppFramebuffer(this);
    }
    
    public TextureHandle newTexture()
    {
        if (!this.context.hasContext()) {
            throw new RuntimeException("SharedContext is not valid.");
        }
        
        return new TextureHandle(this);
    }
    
    public EglWindow createEglWindow(Object nativeWindow)
    {
        return this.context.createSurface(nativeWindow);
    }
    
    public AppRenderbuffer newRenderbuffer()
    {
        if (!this.context.hasContext()) {
            throw new RuntimeException("SharedContext is not valid.");
        }
        
        return new AppRenderbuffer(this);
    }
    
    /**
     * False when either link is missing or invalidated; otherwise the two managers decide whether
     * they share.
     */
    public boolean sharesWith(SharedContextRef target)
    {
        if (this.context != null && target != null && target.context != null)
        {
            return this.context.isSharingContext(target.context);
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Returns the id that the manager's createHandleOnGlThread obtains from the given creator.
     */
    public int allocateResource(EglManager.HandleCreator handle)
    {
        return this.context.createHandleOnGlThread(handle);
    }
    
    public void releaseResource(EglManager.GlTask task)
    {
        // A null link means the owner was invalidated; the deletion task is then dropped.
        if (this.context != null)
        {
            this.context.postTask(task);
        }
    }
    
    /**
     * Holds one GL object id together with its owner link and the allocator that made it. The id
     * is obtained in the constructor, so building a handle allocates at once.
     */
    public static class ResourceHandle
    {
        public int resourceId;
        
        public SharedContextRef owner;
        
        public ResourceAllocator allocator;
        
        public ResourceHandle(SharedContextRef owner, ResourceAllocator allocator)
        {
            this.owner = owner;
            this.allocator = allocator;
            this.resourceId = owner.allocateResource(new ResourceIdSupplier(this));
        }
        
        public int getId()
        {
            return this.resourceId;
        }
        
        /**
         * Example: a handle made under window A counts as usable from window B only when A's and
         * B's managers report that they share.
         */
        public boolean sharesWith(SharedContextRef context)
        {
            if (this.owner != null)
            {
                return context.sharesWith(this.owner);
            }
            return false;
        }
        
        /**
         * The first call posts a deletion for the current id and clears owner and id. Id 0 means
         * already released or never allocated, so later calls do nothing. A handle whose owner is
         * already null only has its id zeroed.
         */
        public void release()
        {
            if (this.resourceId != 0)
            {
                if (this.owner != null)
                {
                    this.owner.releaseResource(new ResourceDeleter(this, this.resourceId));
                    this.owner = null;
                }
                this.resourceId = 0;
            }
        }
    }
    
    /**
     * Implementations call GLES20 directly, so they act on the context current on the calling
     * thread.
     */
    public interface ResourceAllocator
    {
        int allocate();
        
        void free(int id);
    }
    
    public static class AppFramebuffer extends ResourceHandle
    {
        public AppFramebuffer(SharedContextRef context)
        {
            super(context, new FramebufferIdAllocator());
        }
    }
    
    public static class AppRenderbuffer extends ResourceHandle
    {
        public AppRenderbuffer(SharedContextRef context)
        {
            super(context, new RenderbufferIdAllocator());
        }
    }
    
    public static class ShaderHandle extends ResourceHandle
    {
        public ShaderHandle(SharedContextRef context, ShaderType shaderType)
        {
            super(context, new ShaderHandleFactory(shaderType));
        }
        
        public static enum ShaderType
        {
            VertexShader,
            FragmentShader;
        }
    }
    
    public static class ProgramHandle extends ResourceHandle
    {
        public ProgramHandle(SharedContextRef context)
        {
            super(context, new ProgramIdAllocator());
        }
    }
    
    public static class TextureHandle extends ResourceHandle
    {
        public TextureHandle(SharedContextRef context)
        {
            super(context, new TextureHandleFactory());
        }
    }
    
}
