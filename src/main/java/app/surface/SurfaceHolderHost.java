/*
 * Contract between the views and their users: listeners register through addListener and receive
 * lifecycle events, and getSession exposes the current Releasable, which the holders destroy
 * themselves.
 */
package app.surface;

/**
 * 表面のホルダ
 */
public interface SurfaceHolderHost {
	/**
	 * セッションを破棄するメソッドを持つ
	 */
	public interface Releasable{
		public void destroy();
	}
	
	/**
	 * ホルダの生成・変更・破棄・再描画要求の通知を受ける
	 */
	public interface SurfaceListener{
		public void onCreated(SurfaceHolderHost holder);
		public void onChangeStart(SurfaceHolderHost holder, int w, int h);
		public void onChangeFinished(SurfaceHolderHost holder, int w, int h);
		/**
		 * Called while the session is still reachable through getSession; onDestroyed follows
		 * after the session has been destroyed and cleared.
		 */
		public void onDestroying(SurfaceHolderHost holder);
		public void onDestroyed(SurfaceHolderHost holder);
		public void onRedrawNeeded(SurfaceHolderHost surfaceHolderHost);
	}

	public void addListener(SurfaceListener l);
	public Releasable getSession();
}
