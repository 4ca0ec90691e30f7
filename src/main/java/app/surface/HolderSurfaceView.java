/*
 * A SurfaceView base that turns the platform's surface callbacks into calls on its own listener
 * set, and keeps one session object for each surface configuration. setupCallbacks runs from the
 * constructor: it picks a pixel format and registers an adapter, and the adapter forwards the
 * created, changed, destroyed and redraw events to the nested holder. On every change the holder
 * tells listeners a change is starting, destroys the old session, gets a new one from the subclass
 * through openSession and createSession, and then reports the change as finished. On destruction
 * the session is released between the destroying and destroyed notifications.
 */
package app.surface;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.LinkedHashSet;

/**
 * 表面の拡張実装を提供する
 * Callback2インターフェイスを持たない環境でも動作するよう
 * コールバックは別クラスに分割されている
 */
public abstract class HolderSurfaceView extends SurfaceView implements SurfaceHost {
	
	/**
	 * The shared state is the listener set and the current session, which is null before the first
	 * change and after a destroy.
	 */
	class SurfaceHolderImpl implements SurfaceHolderHost{
		public final LinkedHashSet<SurfaceListener> listeners = new LinkedHashSet<SurfaceListener>();
		public Releasable session = null;
		
		@Override
		public void addListener(SurfaceListener l){
			listeners.add(l);
		}
		
		public void notifyDestroyed(SurfaceHolder holder) {
			try{
				// Looping over an array copy lets a listener add listeners during its callback
				// without a ConcurrentModificationException, and the contains check skips any
				// listener no longer in the set.
				for(SurfaceListener l : listeners.toArray(new SurfaceListener[listeners.size()]))
					if(listeners.contains(l)) l.onDestroying(this);
			}finally{
				// This sits in finally, so the session is released even when a listener throws.
				// The exception still propagates, and onDestroyed is then not called.
				if(session != null){
					session.destroy();
					session = null;
				}
			}
			for(SurfaceListener l : listeners.toArray(new SurfaceListener[listeners.size()]))
				if(listeners.contains(l)) l.onDestroyed(this);
		}

		public void notifyRedrawNeeded(SurfaceHolder holder) {
			for(SurfaceListener l : listeners.toArray(new SurfaceListener[listeners.size()]))
				if(listeners.contains(l)) l.onRedrawNeeded(this);
		}
		
		@Override
		public Releasable getSession() {
			return session;
		}
		
		public void notifyCreated(SurfaceHolder holder) {
			for(SurfaceListener l : listeners.toArray(new SurfaceListener[listeners.size()]))
				if(listeners.contains(l)) l.onCreated(this);
		}

		public void notifyChanged(SurfaceHolder holder, int format,
				int width, int height) {
			try{
				for(SurfaceListener l : listeners.toArray(new SurfaceListener[listeners.size()]))
					if(listeners.contains(l)) l.onChangeStart(this, width, height);
			}finally{
				if(session != null){
					session.destroy();
					session = null;
				}
			}
			
			// If createSession throws, the session stays null and onChangeFinished is not called
			// for this change.
			session = openSession(holder, format);
			
			for(SurfaceListener l : listeners.toArray(new SurfaceListener[listeners.size()]))
				if(listeners.contains(l)) l.onChangeFinished(this, width, height);
		}
		
	}
	
	/* リスナとセッションを保持している */
	public final SurfaceHolderImpl holder = new SurfaceHolderImpl();
	
	/**
	 * 指定のホルダとフォーマットに対応するセッションを生成する
	 */
	public abstract SurfaceHolderHost.Releasable createSession(SurfaceHolder holder, int format);
	
	/**
	 * ホルダの変更時に呼出し、セッションをOpenする
	 */
	public SurfaceHolderHost.Releasable openSession(SurfaceHolder holder, int format){
		return createSession(holder, format);
	}
	
	
	/**
	 * ホストのピクセル形式が透過を含まない場合は
	 * 透過付きの一般形式に置き換えてフォーマットを設定し、
	 * コールバックを登録する
	 */
	@TargetApi(9)
	public final void setupCallbacks(){
		// フォーマットの変換
		Display d = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		int f = d.getPixelFormat();
		// 透過を含まない場合は、透過付きの形式に変換する
		if(!PixelFormat.formatHasAlpha(f)) f = PixelFormat.TRANSLUCENT;
		getHolder().setFormat(f);
		
		SurfaceHolder.Callback c;
		
		// Callback2が無い環境では従来のコールバックを使う
		try{
			// Loading this class fails with NoClassDefFoundError where SurfaceHolder.Callback2
			// does not exist. The plain adapter is then used, and it does not forward redraw
			// requests.
			c = new SurfaceCallbackV2Adapter(this);
		}catch(NoClassDefFoundError e){
			c = new SurfaceCallbackAdapter(this);
		}
		getHolder().addCallback(c);
		
	}
	
	public HolderSurfaceView(Context context) {
		super(context);
		// Events that arrive before any addListener reach no listener, but they still create and
		// destroy sessions.
		setupCallbacks();
	}
	
	/**
	 * リスナとセッションを管理するホルダを返す
	 */
	public SurfaceHolderHost getSurfaceHolder(){
		return holder;
	}
	
}
