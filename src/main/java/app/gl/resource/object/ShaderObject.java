/*
 * Keeps one shader's type and source and compiles them into a GL shader handle on demand for a
 * given shared context. ensureCompiled reuses the existing handle when it shares with that
 * context. Otherwise it creates a new handle, compiles into it, swaps it in and releases the old
 * handle after leaving the lock. ProgramObject relies on this to have every shader compiled before
 * attaching it.
 */
package app.gl.resource.object;

import static android.opengl.GLES20.*;

import app.gl.resource.SharedContextRef;
import app.gl.resource.SharedContextRef.ResourceHandle;
import app.gl.resource.SharedContextRef.ShaderHandle;

import jp.co.sydatra.glanimation.library.Library;

public class ShaderObject {
	public static enum ShaderType {
		VertexShader, FragmentShader
	}
	
	public ShaderHandle.ShaderType type;
	public ShaderHandle shader;
	public String source;
	
	public ShaderObject(ShaderType type, String source) {
		// Maps this class's own ShaderType onto the handle's enum; a null type makes the switch
		// throw NullPointerException.
		switch (type) {
		case VertexShader:
			this.type = ShaderHandle.ShaderType.VertexShader;
			break;
		case FragmentShader:
			this.type = ShaderHandle.ShaderType.FragmentShader;
			break;
		default:
			throw new RuntimeException("unknown shader type.");
		}
		this.source = source;
	}
	
	/**
	 * Get shader object id. This real value is aquired from specified context
	 * on ensureCompiled method call.
	 * @see #ensureCompiled
	 */
	public int getId() {
		synchronized (this) {
			return shader.getId();
		}
	}
	
	/**
	 * The handle is detached under the lock and released after leaving it.
	 */
	public void release() {
		ResourceHandle lastShader = null;
		try {
			synchronized (this) {
				lastShader = this.shader;
				this.shader = null;
			}
		} finally {
			if (lastShader != null) {
				lastShader.release();
			}
		}
	}

	@Override
	public void finalize() throws Throwable {
		this.release();
		super.finalize();
	}
	
	public boolean ensureCompiled(SharedContextRef handles) {
		ResourceHandle lastShader = null;
		try {
			synchronized (this) {
				// false means no GL work was done; true means a new handle was created and
				// compiled.
				if (shader != null) {
					if (shader.sharesWith(handles)) {
						return false;
					}
				}
				
				final ShaderHandle newShader = handles.createShader(type);
				// Until compilation succeeds, lastShader points at the new handle, so a compile
				// error makes finally release it and leaves shader unchanged. Afterwards it points
				// at the replaced handle.
				lastShader = newShader;
				compileSource(newShader.getId(), source);
				lastShader = shader;
				shader = newShader;
			}
			return true;
		} finally {
			if (lastShader != null) {
				lastShader.release();
				lastShader = null;
			}
		}
	}
	
	/**
	 * Throws a RuntimeException with the shader info log when the compile status is not GL_TRUE;
	 * the shader id itself stays owned by the caller.
	 */
	public static void compileSource(int shader, String src) {
		int[] iv = new int[1];
		glShaderSource(shader, src);
		glCompileShader(shader);
		
		glGetShaderiv(shader, GL_COMPILE_STATUS, iv, 0);
		if (iv[0] != GL_TRUE) {
			throw new RuntimeException(Library.GL.getShaderInfoLog(shader));
		}
	}
	
}
