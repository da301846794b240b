/*
 * Shows a theme preview through an OpenGL ES 2.0 renderer that draws only when asked, with a Timer
 * asking at a fixed rate. The constructor wires the renderer to this view and attaches one motion
 * listener, gyroscope or accelerometer, chosen by SensorSupport. Pause, detach, hiding, surface
 * change and surface destruction all cancel the timer. Only the resumeRendering callback restarts
 * it, and onResume does not.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview;

import android.content.Context;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.View;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.GLRenderer;
import unnamed.FrameRateConfig;
import unnamed.AccelerometerListener;
import unnamed.GyroscopeListener;
import unnamed.SensorSupport;
import unnamed.StringCipher;
import unnamed.ThemeLoader;

public class GLSurfaceView4D extends GLSurfaceView implements GLRenderer.SurfaceCallback {

    private final GLRenderer renderer;

    private MySensorEventListener sensorListener = null;

    private Timer renderTimer;

    private SurfaceHolder surfaceHolder;

    public GLSurfaceView4D(Context context, ThemesListObject object, ThemeLoader.ThemeData themeData) {
        super(context);
        // GLSurfaceView requires the client version to be set before setRenderer is called.
        this.setEGLContextClientVersion(2);

        renderer = new GLRenderer(context, themeData);
        renderer.attachView(this);
        this.setRenderer(renderer);

        // In this mode a frame is drawn only on requestRender, so the timer in scheduleRendering
        // sets the frame rate.
        this.setRenderMode(RENDERMODE_WHEN_DIRTY);

        this.registerSensors();
    }

    private void registerSensors() {

        // Stops any earlier listener and clears the renderer's reference before a new one is
        // chosen, with failures during this teardown ignored.
        if (sensorListener != null) {
            try {
                sensorListener.stopListening();
                sensorListener = null;
            } catch (Exception ignored) {
            }
        }
        try {
            if (renderer != null) {
                renderer.setSensorListener(null);
            }
        } catch (Exception ignored) {
        }

        SensorSupport support = new SensorSupport((SensorManager) this.getContext().getSystemService(StringCipher.encode("")));

        // When isClosed is true the gyroscope listener is used. Otherwise the accelerometer
        // listener is used only if isReady holds; if it does not, the method returns and the
        // renderer has no listener set.
        if (support.isClosed()) {
            sensorListener = new GyroscopeListener((SensorManager) this.getContext().getSystemService(StringCipher.encode("")), this.getContext());
            if (sensorListener != null && renderer != null) {
                try {
                    sensorListener.startListening();
                    renderer.setSensorListener(sensorListener);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        } else {
            if (!support.isReady()) {
                return;
            }
            sensorListener = new AccelerometerListener((SensorManager) this.getContext().getSystemService(StringCipher.encode("")), this.getContext());
            if (sensorListener != null && renderer != null) {
                try {
                    sensorListener.startListening();
                    renderer.setSensorListener(sensorListener);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
    }

    /**
     * @param mode: 1 - stop the render timer, any other value - restart it
     */
    private void scheduleRendering(int mode) {
        // Cancelling first keeps at most one timer alive, and mode 1 stops at that point.
        if (renderTimer != null) {
            renderTimer.cancel();
            renderTimer = null;
        }
        if (mode == 1) {
            return;
        }

        renderTimer = new Timer();
        // The Timer thread calls requestRender, which GLSurfaceView accepts from any thread. The
        // first request is immediate and later ones come every getFrameCost milliseconds.
        renderTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                GLSurfaceView4D.this.requestRender();
            }
        }, 0, FrameRateConfig.config.getFrameCost());
    }

    @Override
    public void onDetachedFromWindow() {
        this.scheduleRendering(1);
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void onPause() {
        this.scheduleRendering(1);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            scheduleRendering(1);
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

        // The timer is stopped before the surface is resized and is not restarted here.
        scheduleRendering(1);

        super.surfaceChanged(holder, format, width, height);


        String msg = StringCipher.encode("") + width + StringCipher.encode("") + height;

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The timer stops requesting frames before the renderer releases its surface and before
        // the base class tears down.
        scheduleRendering(1);

        if (renderer != null) {
            renderer.destroySurface();
        }

        super.surfaceDestroyed(holder);
    }

    @Override
    public void resumeRendering() {
        // This is the only call that passes a restarting mode, so it is the one path that resumes
        // frame requests after any of the stops.
        this.scheduleRendering(0);
    }


    public void releaseSurface() {
        // Runs the same teardown as a real surface destruction, using the holder saved in
        // surfaceCreated; before that callback the holder is still null.
        this.surfaceDestroyed(surfaceHolder);
    }

}
