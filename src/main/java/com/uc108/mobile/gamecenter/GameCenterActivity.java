/*
 * Base activity for the game. It records the newest instance in a static field, and it makes the
 * back key open a confirm dialog whose texts come from the subclass. The OK button finishes the
 * activity.
 */
package com.uc108.mobile.gamecenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class GameCenterActivity extends Cocos2dxActivity
{
	public static GameCenterActivity s_Instance;

	public abstract String getExitTip();
	public abstract String getExitOk();
	public abstract String getExitCancel();

	protected void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate, so it already points here while the parent activity builds
		// its view. Nothing here clears it.
		s_Instance = this;
		super.onCreate(savedInstanceState);
	}

	/*返回键:确认后退出游戏*/
	public void onBackPressed()
	{
		new AlertDialog.Builder(this)
			.setMessage(getExitTip())
			.setPositiveButton(getExitOk(), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					finish();
				}
			})
			.setNegativeButton(getExitCancel(), null)
			.show();
	}
}
