// Stands in for the gdxlw live-wallpaper backend library, which no registry serves:
// the wallpaper service whose engine makes the libgdx application and starts and stops its frames.
package com.eightbitmage.gdxlw;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.badlogic.gdx.backends.android.livewallpaper.AndroidApplicationLW;

public abstract class LibdgxWallpaperService extends WallpaperService {

	public abstract class LibdgxWallpaperEngine extends Engine {
		private final LibdgxWallpaperService service;
		private AndroidApplicationLW app;
		private LibdgxWallpaperListener wallpaperListener;

		public LibdgxWallpaperEngine(LibdgxWallpaperService service) {
			this.service = service;
		}

		protected abstract void initialize(AndroidApplicationLW app);

		public void setWallpaperListener(LibdgxWallpaperListener listener) {
			wallpaperListener = listener;
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			app = new AndroidApplicationLW(service);
			initialize(app);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				onResume();
			} else {
				onPause();
			}
		}

		public void onResume() {
			app.onResume();
		}

		public void onPause() {
			app.onPause();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			app.onSurfaceChanged(width, height);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
				float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			if (wallpaperListener != null) {
				wallpaperListener.offsetChange(xOffset, yOffset, xOffsetStep, yOffsetStep,
						xPixelOffset, yPixelOffset);
			}
		}

		@Override
		public void onDestroy() {
			app.onDestroy();
			super.onDestroy();
		}
	}
}
