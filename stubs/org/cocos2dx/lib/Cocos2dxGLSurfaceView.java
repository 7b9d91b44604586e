// Stand-in for the cocos2d-x engine's GL view: no renderer and no native library, so queued events only wait.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's view. Events queued for the GL thread are kept, in order, and never run.
 */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    private static Cocos2dxGLSurfaceView instance = null;

    private final List<Runnable> queuedEvents = new ArrayList<Runnable>();

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        instance = this;
    }

    /**
     * Returns the view made last.
     */
    public static Cocos2dxGLSurfaceView getInstance() {
        return instance;
    }

    @Override
    public void queueEvent(Runnable r) {
        queuedEvents.add(r);
    }

    /**
     * Returns the events queued so far (none has run).
     */
    public List<Runnable> getQueuedEvents() {
        return queuedEvents;
    }
}
