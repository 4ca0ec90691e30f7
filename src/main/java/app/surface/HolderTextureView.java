/*
 * The TextureView counterpart of the surface holder. A TextureCallbackAdapter registered at
 * construction forwards texture events to the nested holder. The holder notifies listeners and
 * replaces the session on each change in the same order as the SurfaceView version, with
 * createSession receiving the texture and an int flag.
 */
package app.surface;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import java.util.LinkedHashSet;

/**
 * TextureView上で表面の拡張実装を提供する
 */
@TargetApi(14)
public abstract class HolderTextureView extends TextureView implements SurfaceHost {
	
	class TextureHolderImpl implements SurfaceHolderHost{
		public final LinkedHashSet<SurfaceListener> listeners = new LinkedHashSet<SurfaceListener>();
		public Releasable session = null;
		
		@Override
		public void addListener(SurfaceListener l){
			listeners.add(l);
		}
		
		public void notifyDestroyed(SurfaceTexture holder) {
			try{
				// Same array-copy iteration as in the surface holder, so listeners added during a
				// callback are safe and removed ones are skipped.
				for(SurfaceListener l : listeners.toArray(new SurfaceListener[listeners.size()]))
					if(listeners.contains(l)) l.onDestroying(this);
			}finally{
				// The session is released even if a listener throws during onDestroying.
				if(session != null){
					session.destroy();
					session = null;
				}
			}
			for(SurfaceListener l : listeners.toArray(new SurfaceListener[listeners.size()]))
				if(listeners.contains(l)) l.onDestroyed(this);
		}
		
		@Override
		public Releasable getSession() {
			return session;
		}
		
		public void notifyCreated(SurfaceTexture holder) {
			for(SurfaceListener l : listeners.toArray(new SurfaceListener[listeners.size()]))
				if(listeners.contains(l)) l.onCreated(this);
		}

		public void notifyChanged(SurfaceTexture surface, int format, int width, int height) {
			try{
				for(SurfaceListener l : listeners.toArray(new SurfaceListener[listeners.size()]))
					if(listeners.contains(l)) l.onChangeStart(this, width, height);
			}finally{
				if(session != null){
					session.destroy();
					session = null;
				}
			}
			// The flag comes from the adapter; TextureCallbackAdapter always passes 1.
			session = openSession(surface, format);
			for(SurfaceListener l : listeners.toArray(new SurfaceListener[listeners.size()]))
				if(listeners.contains(l)) l.onChangeFinished(this, width, height);
		}
		
	}
	
	/* リスナとセッションを保持している */
	public final TextureHolderImpl holder = new TextureHolderImpl();
	

	/**
	 * 指定のテクスチャとフラグに対応するセッションを生成する
	 */
	public abstract SurfaceHolderHost.Releasable createSession(SurfaceTexture holder, int flag);
	
	/**
	 * テクスチャの変更時に呼出し、セッションをOpenする
	 */
	public SurfaceHolderHost.Releasable openSession(SurfaceTexture holder, int flag){
		return createSession(holder, flag);
	}
	
	
	public final void setupCallbacks(){
		// TextureView holds a single SurfaceTextureListener, so this replaces any listener set
		// earlier.
		setSurfaceTextureListener(new TextureCallbackAdapter(this));
	}
	
	public HolderTextureView(Context context) {
		super(context);
		setupCallbacks();
	}
	
	/**
	 * リスナとセッションを管理するホルダを返す
	 */
	public SurfaceHolderHost getSurfaceHolder(){
		return holder;
	}
	
}
