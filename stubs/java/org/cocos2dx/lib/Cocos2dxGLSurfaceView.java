// Stand-in for the cocos2d-x game engine's view (org.cocos2dx.lib.Cocos2dxGLSurfaceView). No
// renderer draws on it: it stays an empty surface. Work queued for the GL thread runs on the main
// thread, in order, once the activity has accepted the surface's size (initGLRender) and while the
// view is not paused; until then it waits.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean started;
    private boolean paused;
    private EditText mCocos2dxEditText;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        // No GL thread runs behind this view, so GLSurfaceView's own surface callbacks (which hand
        // the surface to that thread) are taken off.
        getHolder().removeCallback(this);
    }

    public EditText getCocos2dxEditText() {
        return mCocos2dxEditText;
    }

    void setCocos2dxEditText(EditText editText) {
        mCocos2dxEditText = editText;
    }

    /**
     * GLSurfaceView runs queued work on its GL thread; this stub posts it to the main thread, or
     * holds it until started and not paused.
     */
    @Override
    public synchronized void queueEvent(Runnable r) {
        if (started && !paused) {
            mainHandler.post(r);
        } else {
            waiting.add(r);
        }
    }

    @Override
    public synchronized void onResume() {
        paused = false;
        flush();
    }

    @Override
    public synchronized void onPause() {
        paused = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (started || !(getContext() instanceof Cocos2dxActivity)) {
            return;
        }
        ((Cocos2dxActivity) getContext()).initGLRender(w, h, new Runnable() {
            @Override
            public void run() {
                synchronized (Cocos2dxGLSurfaceView.this) {
                    started = true;
                    flush();
                }
            }
        });
    }

    private void flush() {
        if (!started || paused) {
            return;
        }
        for (Runnable r : waiting) {
            mainHandler.post(r);
        }
        waiting.clear();
    }
}
