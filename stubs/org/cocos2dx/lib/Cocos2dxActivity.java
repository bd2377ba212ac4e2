/* Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine is not rebuilt here): shows the view from onCreateView() and hands runOnGLThread to its queueEvent. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity
{
	private Cocos2dxGLSurfaceView mGLSurfaceView;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mGLSurfaceView = onCreateView();
		// The engine nests this view beside an edit box and gives it a renderer; this stub shows
		// it bare.
		setContentView(mGLSurfaceView);
	}

	public Cocos2dxGLSurfaceView onCreateView()
	{
		return new Cocos2dxGLSurfaceView(this);
	}

	public void runOnGLThread(Runnable runnable)
	{
		mGLSurfaceView.queueEvent(runnable);
	}
}
