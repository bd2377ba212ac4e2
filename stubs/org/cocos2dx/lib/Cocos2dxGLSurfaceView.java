/* Stand-in for the cocos2d-x engine's Cocos2dxGLSurfaceView: no renderer runs here, so queued events run on the UI thread. */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView
{
	public Cocos2dxGLSurfaceView(Context context)
	{
		super(context);
	}

	public void queueEvent(Runnable runnable)
	{
		// Runs on the UI thread here; GLSurfaceView runs queued events on its render thread.
		post(runnable);
	}
}
