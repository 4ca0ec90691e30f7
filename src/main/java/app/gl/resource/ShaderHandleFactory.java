/*
 * Allocator for GL shader names of one fixed type. It creates and deletes them with GLES20 calls,
 * which need a current context on the calling thread.
 */
package app.gl.resource;

import static android.opengl.GLES20.*;

public class ShaderHandleFactory implements SharedContextRef.ResourceAllocator {
	
	public final SharedContextRef.ShaderHandle.ShaderType shaderType;
	
	public ShaderHandleFactory(SharedContextRef.ShaderHandle.ShaderType shaderType) {
		this.shaderType = shaderType;
	}

	@Override
	public int allocate() {
		// glCreateShader returns 0 when GL cannot create the shader, and that 0 is passed back
		// unchanged.
		switch (shaderType) {
		case VertexShader:
			return glCreateShader(GL_VERTEX_SHADER);
		case FragmentShader:
			return glCreateShader(GL_FRAGMENT_SHADER);
		default:
			throw new RuntimeException("unknown shader type.");
		}
	}

	@Override
	public void free(int id) {
		glDeleteShader(id);
	}

}
