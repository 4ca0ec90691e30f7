package app.surface;

/**
 * SurfaceHolder機能をもつホスト
 */
public interface SurfaceHost {
	
}
