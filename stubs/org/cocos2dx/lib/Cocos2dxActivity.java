// Stand-in for the cocos2d-x engine's activity: shows a Cocos2dxGLSurfaceView and loads no native library.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the game's activity.
 */
public abstract class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new Cocos2dxGLSurfaceView(this));
    }
}
