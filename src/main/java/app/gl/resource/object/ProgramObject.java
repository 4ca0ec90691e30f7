/*
 * Holds a GL program built from a list of shaders and rebuilds it on demand for whichever shared
 * context it is used with. ensureLinked compiles and attaches each ShaderObject and links a new
 * program when there is none, or when the current one does not share with the given context. It
 * then swaps the new program in and releases the replaced handle after leaving the lock. getId
 * throws NullPointerException until ensureLinked succeeds, and again after release.
 */
package app.gl.resource.object;

import static android.opengl.GLES20.*;

import app.gl.resource.SharedContextRef;
import app.gl.resource.SharedContextRef.ProgramHandle;
import app.gl.resource.SharedContextRef.ResourceHandle;

import java.util.LinkedList;

import jp.co.sydatra.glanimation.library.Library;

public class ProgramObject {
	public LinkedList<ShaderObject> shaders = new LinkedList<ShaderObject>();
	public ProgramHandle program;
	
	/**
	 * Constructor. Method ensureLinked must be called before using this object.
	 */
	public ProgramObject() {
	}
	
	public int getId() {
		synchronized (this) {
			return program.getId();
		}
	}
	
	/**
	 * The handle is detached under the lock and released after leaving it, so its release never
	 * runs while this object's monitor is held.
	 */
	public void release() {
		ResourceHandle lastProgram = null;
		try {
			synchronized (this) {
				lastProgram = this.program;
				this.program = null;
			}
		} finally {
			if (lastProgram != null) {
				lastProgram.release();
			}
		}
	}
	
	@Override
	public void finalize() throws Throwable {
		this.release();
		super.finalize();
	}
	
	/**
	 * Creates exactly one vertex shader and one fragment shader; nothing is compiled until
	 * ensureLinked runs.
	 */
	public ProgramObject(String vertex, String fragment) {
		shaders.add(new ShaderObject(ShaderObject.ShaderType.VertexShader, vertex));
		shaders.add(new ShaderObject(ShaderObject.ShaderType.FragmentShader, fragment));
	}
	
	public boolean ensureLinked(SharedContextRef handles) {
		ResourceHandle lastProgram = null;
		try {
			synchronized (this) {
				// Returns false, doing no GL work, when the existing program already shares with
				// the given context; otherwise a new program replaces it.
				if (program != null) {
					if (program.sharesWith(handles)) {
						return false;
					}
				}
				
				final ProgramHandle newProgram = handles.newProgram();
				lastProgram = newProgram;  // released below if linking throws.
				// If compiling or linking throws, program stays unchanged and the finally block
				// frees newProgram.
				linkShaders(handles, newProgram.getId(), shaders);
				lastProgram = program;  // represents last program if it was not null.
				program = newProgram;
			}
			return true;
		} finally {
			if (lastProgram != null) {
				lastProgram.release();
				lastProgram = null;
			}
		}
	}
	
	/**
	 * Every step is a plain GLES20 call, so the program's context must be current on the calling
	 * thread.
	 */
	public static void linkShaders(SharedContextRef handles, int program, LinkedList<ShaderObject> shaders) {
		int[] iv = new int[1];
		for (ShaderObject shader : shaders) {
			shader.ensureCompiled(handles);
			glAttachShader(program, shader.getId());
		}

		glLinkProgram(program);
		
		glGetProgramiv(program, GL_LINK_STATUS, iv, 0);
		// A failed link throws a RuntimeException carrying the program info log; shaders compiled
		// before the failure stay compiled.
		if (iv[0] != GL_TRUE) {
			throw new RuntimeException(Library.GL.getProgramInfoLog(program));
		}
	}
	
}
