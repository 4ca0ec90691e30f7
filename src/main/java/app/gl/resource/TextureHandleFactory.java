/*
 * Allocator that generates and deletes one GL texture name at a time through single-element
 * arrays, on a thread with a current context.
 */
package app.gl.resource;

import static android.opengl.GLES20.*;

public class TextureHandleFactory implements SharedContextRef.ResourceAllocator {

	@Override
	public int allocate() {
		int textures[] = {0};
		glGenTextures(1, textures, 0);
		return textures[0];
	}

	@Override
	public void free(int id) {
		int textures[] = {id};
		glDeleteTextures(1, textures, 0);
	}
	
}
