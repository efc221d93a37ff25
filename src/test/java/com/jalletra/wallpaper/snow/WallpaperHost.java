package com.jalletra.wallpaper.snow;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;

import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;

import org.robolectric.Robolectric;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.jalletra.wallpaper.snow.scene.WallpaperStage;

/** Does the wallpaper picker's part, as Android does it, for the tests and the start. */
public class WallpaperHost {
	public final WallpaperStarter service;
	public final WallpaperStarter.WallpaperEngine engine;
	/** This engine's game. */
	public final SnowWallpaper game;

	/** Starts the service, shows an engine of it and runs the first frames. */
	public WallpaperHost(boolean preview) throws Exception {
		this(Robolectric.setupService(WallpaperStarter.class), preview);
		frames(100);
	}

	/** Attaches a new engine of the service, gives it a 480x800 surface and shows it; no frame has run yet. */
	public WallpaperHost(WallpaperStarter service, boolean preview) throws Exception {
		this.service = service;
		engine = (WallpaperStarter.WallpaperEngine) service.onCreateEngine();
		Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		theUnsafe.setAccessible(true);
		Object wrapper = ((sun.misc.Unsafe) theUnsafe.get(null)).allocateInstance(
				Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
		set(wrapper.getClass(), wrapper, "mIsPreview", preview);
		set(WallpaperService.Engine.class, engine, "mIWallpaperEngine", wrapper);
		engine.onCreate(engine.getSurfaceHolder());
		game = service.game;
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		resize(480, 800);
		engine.onVisibilityChanged(true);
	}

	private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	public void resize(int width, int height) {
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, width, height);
	}

	public void frames(long millis) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public WallpaperStage stage() {
		return game.wallpaperScreen.mStage;
	}

	/** The file that the background (the stage's rearmost actor) shows. */
	public String background() {
		Image background = (Image) stage().getRoot().getChildren().first();
		return ((FileTextureData) ((TextureRegionDrawable) background.getDrawable()).getRegion().getTexture()
				.getTextureData()).getFileHandle().name();
	}
}
