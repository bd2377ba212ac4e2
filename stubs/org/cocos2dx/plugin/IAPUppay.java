/* Stand-in for the cocos2d-x payment plugin's IAPUppay (billing is not rebuilt here): it only logs the result it is given. */
package org.cocos2dx.plugin;

import android.util.Log;

public class IAPUppay
{
	public static void payResult(int ret, String msg)
	{
		Log.i("IAPUppay", "payResult " + ret + " " + msg);
	}
}
