/*
 * Supplies the EglWindow that GlRenderable draws into; the factory builds it from a SurfaceHolder
 * or a SurfaceTexture through the EglCore singleton, passing on the requested version number. The
 * private holder returns that window and releases it on destroy, so calling destroy is what frees
 * the window.
 */
package app.render.texture;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import app.gl.resource.EglCore;
import app.gl.resource.EglWindow;
import app.surface.SurfaceHolderHost.Releasable;

public interface TextureTarget extends Releasable {
    EglWindow getTarget();

    class TextureTargetFactory {
        public static TextureTarget createForSurface(SurfaceHolder holder, int versionNumber) {
            return new TargetHolder(EglCore.getInstance().createOnRenderThread(holder, versionNumber));
        }

        public static TextureTarget createForTexture(SurfaceTexture texture, int versionNumber) {
            return new TargetHolder(EglCore.getInstance().createOnRenderThread(texture, versionNumber));
        }

        private static class TargetHolder implements TextureTarget {
            public EglWindow target;

            public TargetHolder(EglWindow target) {
                this.target = target;
            }

            @Override
            public EglWindow getTarget() { return target; }

            @Override
            public void destroy() {
                target.release();
            }
        }
    }
}
