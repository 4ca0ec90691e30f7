/*
 * A 160x160 alpha-only 2D texture filled from ShadowResource's shadow bitmap: matches requests
 * that storage through ensureAllocated, and allocateStorage fills it by binding, uploading and
 * unbinding.
 */
package app.drawing.layer;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.gl.resource.SharedContextRef;
import app.gl.resource.object.TextureObject;
import jp.co.sydatra.animation.layer.generic.ShadowResource;

public class ShadowTexture extends TextureObject {
    public final ShadowTextureFactory factory;

    public ShadowTexture(ShadowTextureFactory factory) {
        this.factory = factory;
    }

    @Override
    public boolean matches(SharedContextRef ref) {
        return ensureAllocated(ref, GLES20.GL_TEXTURE_2D, GLES20.GL_ALPHA, 160, 160);
    }

    @Override
    public void allocateStorage(int target, int textureId, int width, int height) {
        Bitmap shadowBitmap = ShadowResource.createShadowBitmap(width, height);
        try {
            GLES20.glBindTexture(target, textureId);
            ShadowResource.uploadTexture(target, shadowBitmap);
            GLES20.glBindTexture(target, 0);
        } finally {
            // The temporary bitmap is recycled even if binding or uploading throws.
            shadowBitmap.recycle();
        }
    }
}
