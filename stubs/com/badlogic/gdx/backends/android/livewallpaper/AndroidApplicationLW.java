// Stands in for the gdxlw live-wallpaper backend library, which no registry serves: the libgdx
// application of a wallpaper engine. It runs the game's frames on the main looper while resumed
// and sized; its GL is a plain stand-in for the renderer that draws nothing.
package com.badlogic.gdx.backends.android.livewallpaper;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.utils.GdxNativesLoader;

public class AndroidApplicationLW implements Runnable, InvocationHandler {
	private static final long FRAME_MILLIS = 16;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ApplicationListener listener;
	private int width, height;
	private boolean resumed, created;
	private long lastFrameTime;
	private float deltaTime;

	public AndroidApplicationLW(Context context) {
		this.context = context;
	}

	public void initialize(ApplicationListener listener, boolean useGL20) {
		GdxNativesLoader.load();
		this.listener = listener;
		Gdx.app = proxy(Application.class);
		Gdx.graphics = proxy(Graphics.class);
		Gdx.gl = Gdx.gl10 = proxy(GL10.class);
		Gdx.files = new AndroidFiles(context.getAssets());
	}

	public void onSurfaceChanged(int width, int height) {
		this.width = width;
		this.height = height;
		if (created) {
			listener.resize(width, height);
		}
	}

	public void onResume() {
		resumed = true;
		lastFrameTime = SystemClock.uptimeMillis();
		handler.removeCallbacks(this);
		handler.post(this);
	}

	public void onPause() {
		resumed = false;
		handler.removeCallbacks(this);
	}

	public void onDestroy() {
		onPause();
		listener.dispose();
	}

	/** One frame. */
	@Override
	public void run() {
		long now = SystemClock.uptimeMillis();
		deltaTime = (now - lastFrameTime) / 1000f;
		lastFrameTime = now;
		if (width > 0 && height > 0) {
			if (!created) {
				created = true;
				listener.create();
				listener.resize(width, height);
			}
			listener.render();
		}
		if (resumed) {
			handler.postDelayed(this, FRAME_MILLIS);
		}
	}

	@SuppressWarnings("unchecked")
	private <T> T proxy(Class<T> type) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, this);
	}

	/** Answers Gdx.app (postRunnable too), Gdx.graphics and the GL; all else does nothing and returns zero or null. */
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		switch (method.getName()) {
		case "getType":
			return method.getReturnType() == Application.ApplicationType.class
					? Application.ApplicationType.Android : Graphics.GraphicsType.AndroidGL;
		case "getWidth":
			return width;
		case "getHeight":
			return height;
		case "getDeltaTime":
		case "getRawDeltaTime":
			return deltaTime;
		case "postRunnable":
			// Frames run on the main looper, so it is the render thread.
			handler.post((Runnable) args[0]);
			return null;
		case "getGLCommon":
		case "getGL10":
			return Gdx.gl10;
		case "hashCode":
			return System.identityHashCode(proxy);
		case "equals":
			return proxy == args[0];
		}
		Class<?> type = method.getReturnType();
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
	}
}
