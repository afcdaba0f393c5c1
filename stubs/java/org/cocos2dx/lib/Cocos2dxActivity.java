// Stand-in for the cocos2d-x game engine's activity (org.cocos2dx.lib.Cocos2dxActivity). It runs
// no game: it loads the engine library (the "cocos2dlua" native stand-in), shows an empty game
// surface and runs the work queued for the GL thread on the main thread once the surface has a
// size the game accepts.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static final String TAG = "Cocos2dxActivity";
    private static final String ENGINE_LIBRARY = "cocos2dlua";

    private static Cocos2dxActivity sContext;

    protected Cocos2dxGLSurfaceView mGLSurfaceView;
    private FrameLayout mFrameLayout;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    /**
     * Loads the engine library, then builds the game view. Without the library the game can't
     * run, so the activity ends.
     */
    protected void initCocosEngine() {
        if (onLoadNativeLibraries() != 0) {
            Log.e(TAG, "engine library not loaded");
            finish();
            return;
        }
        init();
    }

    /**
     * @return 0 when loaded, 1 when not
     */
    protected int onLoadNativeLibraries() {
        try {
            System.loadLibrary(ENGINE_LIBRARY);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "loadLibrary " + ENGINE_LIBRARY, e);
            return 1;
        }
        return 0;
    }

    public void init() {
        mGLSurfaceView = onCreateView();
        mFrameLayout.addView(mGLSurfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The game's text input; shown once the engine runs.
        EditText editText = new EditText(this);
        editText.setVisibility(View.GONE);
        mFrameLayout.addView(editText, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mGLSurfaceView.setCocos2dxEditText(editText);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /**
     * Called by the game view when its surface has a size. A surface the game accepts
     * (verifySurface) starts the engine: func runs and true is returned; otherwise the engine
     * waits for the next size.
     */
    public boolean initGLRender(int w, int h, Runnable func) {
        if (!verifySurface(w, h)) {
            return false;
        }
        if (func != null) {
            func.run();
        }
        return true;
    }

    public boolean verifySurface(int w, int h) {
        return w > 0 && h > 0;
    }

    public boolean is3DGame() {
        return false;
    }

    public void runOnGLThread(Runnable runnable) {
        mGLSurfaceView.queueEvent(runnable);
    }

    /**
     * The game asked to end: the activity closes.
     */
    public void destoryRuntime() {
        finish();
    }

    /**
     * Height the game keeps clear for a display cutout; the engine itself reserves none.
     */
    public int notchHeight() {
        return 0;
    }

    /**
     * Offset of the game's text-input dialog; the engine itself leaves it as given.
     */
    public int fixEditDialogOffset(int offset, char type) {
        return offset;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mGLSurfaceView != null) {
            mGLSurfaceView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (mGLSurfaceView != null) {
            mGLSurfaceView.onPause();
        }
        super.onPause();
    }
}
