/*
 * Supplies per-app values to the game-center base activity (save file name, shared name, exit
 * dialog text), keeps the screen on, and bridges device state to the Cocos2d-x native side.
 * Battery broadcasts update the cached level and status, forward them to native code on the GL
 * thread, and update the low-battery reminder flags. Wifi broadcasts update the cached signal
 * level and state, which static getters return. onResume registers both receivers and onPause
 * unregisters them. Payment results arriving in onActivityResult are mapped to a code for
 * IAPUppay, and isAppInstalled relies on s_this having been set in onCreate.
 */
package com.uc108.mobile.sdgj;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.uc108.mobile.gamecenter.GameCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.IAPUppay;

public class MainActivity extends GameCenterActivity
{
	/**
	 * Assigned in onCreate, so the static isAppInstalled can only be used once the activity has
	 * been created.
	 */
	public static MainActivity s_this ;
	private static String APP_ID 		= 	"YOUR_WEIXIN_APP_ID"; //换为自己的APPID
	
	private final static String s_SharedString = "sdgj";
	private final static String s_saveFile = "sdgj_an.apk";		//千万注意这个要和apk的文件名一样
	public String getWeiXinAPPId()
	{
		return APP_ID;
	}
	public String getSaveFileName()
	{
		return s_saveFile;
	}
	/**
	 * The three exit-dialog strings come from the app's string resources, so they follow the
	 * device locale.
	 */
	public String getExitTip()
	{
		return getString(R.string.exit_tip);
	}
	public String getExitOk()
	{
		return getString(R.string.exit_ok);
	}
	public String getExitCancel()
	{
		return getString(R.string.exit_cancel);
	}
	public String getSharedName()
	{
		return s_SharedString;
	}	
	public void notifyWhenSignup()
	{
		
	}	
	/*震动功能*/
	static void VibrateShort()
	{
		final Vibrator vibrator = (Vibrator) s_Instance.getSystemService(Service.VIBRATOR_SERVICE);
		vibrator.vibrate(200);
	}
	static void VibrateLong()
	{
		final Vibrator vibrator = (Vibrator) s_Instance.getSystemService(Service.VIBRATOR_SERVICE);
		vibrator.vibrate(500);
	}
	
	/**
	 * The pattern alternates pause and vibrate times in milliseconds: 50 off, 500 on, 50 off, 500
	 * on. nRepeat is the index in the pattern to loop back to, and -1 plays it once.
	 */
	static void VibratePattern(int nRepeat)
	{
		final Vibrator vibrator = (Vibrator) s_Instance.getSystemService(Service.VIBRATOR_SERVICE);
	    long pattern[] = { 50, 500, 50, 500};
		vibrator.vibrate(pattern, nRepeat);
	}
	static void CancelVibrate()
	{
		final Vibrator vibrator = (Vibrator) s_Instance.getSystemService(Service.VIBRATOR_SERVICE);
		// Also stops a repeating pattern started by VibratePattern.
		vibrator.cancel();
	}
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Set before super.onCreate, so s_this is already non-null while the base class runs its
		// setup.
		this.s_this= this;
		super.onCreate(savedInstanceState); 
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	} 


	/**
	 * These stay at 100 and UNKNOWN until the first battery broadcast is received.
	 */
	private static int s_nBatteryLevel = 100;
	private static int s_nBatteryStatus = BatteryManager.BATTERY_STATUS_UNKNOWN;
	private native static void batteryChangeNotify(int nBatteryLevel,int nBatteryState);

	/**
	 * 获取电池电量
	 * @return int 返回电池当前电量
	 */
	static int getBatteryLevel()
	{
		// Besides returning the level, this enables the reminder logic in toastBatteryInfo, which
		// does nothing until the first call.
		s_bStartGame = true;
		return s_nBatteryLevel;
	}
	/**
	 * 获取电池充电状态
	 * @return int 
	 */
	static  int getBatteryStatus()
	{
		return s_nBatteryStatus;
	}
	
	private BroadcastReceiver mBatteryReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_BATTERY_CHANGED) ) 
			{   
				int battery_status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
				int battery_health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
				boolean battery_present  = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
				// EXTRA_LEVEL is relative to EXTRA_SCALE and is cached unscaled, so the 30 and 10
				// thresholds compare against the raw level.
				int battery_level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				int battery_scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
				int battery_icon_small = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
				int battery_plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
				int battery_voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
				int battery_temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
				String battery_technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
				
				//从gl线程调该jni函数
				switch (battery_status) 
				{
				   case BatteryManager.BATTERY_STATUS_CHARGING: 
					  break; 
				   case BatteryManager.BATTERY_STATUS_DISCHARGING: 
					  break; 
				   case BatteryManager.BATTERY_STATUS_FULL: 
					  break; 
				   case BatteryManager.BATTERY_STATUS_NOT_CHARGING: 
					  break; 
				   case BatteryManager.BATTERY_STATUS_UNKNOWN: 
					  break; 
				}
				switch (battery_health) 
				{ 
					case BatteryManager.BATTERY_HEALTH_COLD: 
				   break; 
				   case BatteryManager.BATTERY_HEALTH_DEAD: 
					  break; 
				   case BatteryManager.BATTERY_HEALTH_GOOD: 
					  break; 
				   case BatteryManager.BATTERY_HEALTH_OVERHEAT: 
					  break; 
				   case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE: 
					  break; 
				   case BatteryManager.BATTERY_HEALTH_UNKNOWN: 
					  break; 
				   case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE: 
					  break; 
				} 	
				switch (battery_plugged) 
				{
				   case BatteryManager.BATTERY_PLUGGED_AC: 
					  break; 
				   case BatteryManager.BATTERY_PLUGGED_USB: 
					  break;
				   case BatteryManager.BATTERY_PLUGGED_WIRELESS: 
					  break; 
				}
				
				    // The statics are written before posting, and the Runnable reads them when it
				    // runs. If another broadcast arrives first, the native side receives the newer
				    // values.
				    s_nBatteryLevel = battery_level;
					s_nBatteryStatus = battery_status;
					s_Instance.runOnGLThread(new Runnable() 
					{
						public void run() 
						{
							batteryChangeNotify(s_nBatteryLevel , s_nBatteryStatus);
						}
					});
					// This runs on the receiver's thread, not the GL thread.
					toastBatteryInfo(s_nBatteryLevel , s_nBatteryStatus);
			}
		}
	};

	/*wifi information*/
	private static int s_nWifiLevel = 0;
	private static int s_nWifiState = WifiManager.WIFI_STATE_UNKNOWN;
	/**
	 * 获取当前网络信号强度(wifi)
	 * @return int 当前安卓网络信号强度(0-4)
	 */
	static int getWifiLevel()
	{
		return s_nWifiLevel;
	}
	/**
	 * 获取当前Wifi状态
	 * @return int 当前安卓Wifi状态(0-4)
	 */
	static int getWifiState()
	{
		return s_nWifiState;
	}
	public BroadcastReceiver mWifiReceiver = new BroadcastReceiver()  
	{          
       @Override    
       public void onReceive(Context context, Intent intent) 
       {    
           String action = intent.getAction();   
            if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION))
            {
            	 int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0); 
 				switch (state) 
 				{ 
 				   case WifiManager.WIFI_STATE_DISABLED: 
 					   break;				   
 				   case WifiManager.WIFI_STATE_DISABLING: 
 					  break; 
 				   case WifiManager.WIFI_STATE_ENABLED: 
 					  break; 
 				   case WifiManager.WIFI_STATE_ENABLING: 
 					  break; 
 				   case WifiManager.WIFI_STATE_UNKNOWN: 
 					  break; 
 				} 
 				// Connection info is read for every state change, including disabling and
 				// disabled.
 				WifiManager wifiManager = (WifiManager)MainActivity.this.getSystemService(WIFI_SERVICE); 
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				 // A null BSSID means no access point is associated, so the level falls back to 0.
				 if (wifiInfo.getBSSID() != null) 
				 { 
					 // calculateSignalLevel buckets the RSSI into 5 levels, 0 to 4, with stronger
					 // signals giving higher levels.
					 int strength = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5); 						 
					 int speed = wifiInfo.getLinkSpeed(); 
					 String units = WifiInfo.LINK_SPEED_UNITS; 
					 String ssid = wifiInfo.getSSID();
					 s_nWifiLevel = strength;
				 }
				 else
				 {
					 s_nWifiLevel = 0;
				 }
				 // The raw WIFI_STATE_* value is stored, which ranges from 0 to 4.
				 s_nWifiState = state;
				s_Instance.runOnGLThread(new Runnable() 
				{
					public void run() 
					{
						
					}
				});
			}		    
           }       
	}; 
		
	/////////////////////notify information////////////////////////////////
	private static int s_nRemindFirst = 30;//battery warning
	/**
	 * Reminder thresholds: the first is at 30, the second at 10. They are compared against the
	 * cached level.
	 */
	private static int s_nRemindSecond = 10;//you must change
	private static boolean s_bRemindFirst = false;//已经提醒
	private static boolean s_bRemindSecond = false;//已经提醒
	private static boolean s_bStartGame = false;
	
	protected void onResume()
	{
		super.onResume();
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
		// battery state at once and refreshes the cache on every resume.
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		this.registerReceiver(mBatteryReceiver, filter);

		IntentFilter filterWifi = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);   
		this.registerReceiver(mWifiReceiver,filterWifi);  
	}
	
	public void onPause()
	{
		super.onPause();
		// unregisterReceiver throws if a receiver is not registered, and any such exception is
		// swallowed here.
		try
		{
			unregisterReceiver(mBatteryReceiver);
			unregisterReceiver(mWifiReceiver);
		}
		catch (Exception e) 
		{
		}
	}

	/**
	 * Only updates the reminder flags, and only after s_bStartGame is set. While charging, a level
	 * of 30 or more clears both flags, and 10 to 29 sets first and clears second. Otherwise, a
	 * level below 10 sets both, and 10 to 29 sets first and clears second. For example, charging
	 * at 5 changes nothing, and discharging at 25 leaves first true and second false.
	 */
	static void toastBatteryInfo(int nBatteryLevel, int nBatteryStatus)
	{
		//////////////PHONE WARNING FUNCTION CODE  ///////////////////////////
		if( s_bStartGame )
		{
			if(BatteryManager.BATTERY_STATUS_CHARGING == nBatteryStatus)
			{
				if(nBatteryLevel>=s_nRemindFirst)
				{
					s_bRemindFirst = false;
					s_bRemindSecond = false;
				}
				else if(nBatteryLevel >=s_nRemindSecond)
				{
					s_bRemindFirst = true;
					s_bRemindSecond = false;
				}
			}
			else
			{			
				if(nBatteryLevel<s_nRemindSecond)
				{
					s_bRemindFirst = true;
					if( !s_bRemindSecond )
					{
						s_bRemindSecond = true;
					}
				}
				else if(nBatteryLevel<s_nRemindFirst)
				{
					s_bRemindSecond = false;
					if( !s_bRemindFirst )
					{
						s_bRemindFirst = true;
					}
				}
			}
		}
		
	}
	/**
	 * 调整Toast的位置居中显示提示信息
	 * sToasting 需要提示显示的内容
	 */
	static void toastOnCenter(String sToasting)
	{
		// Shows the text for LENGTH_LONG, centred with no offset, using s_Instance as the context.
		Toast toast = Toast.makeText(s_Instance, sToasting , Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER,0,0);
		toast.show();
	}

	/**
	 * Nothing is reported when data is null. The pay_result extra is matched case-insensitively:
	 * success gives 0, fail gives 1, cancel gives 2. Any other value keeps ret 0 and an empty
	 * message.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		if (data != null) {
			// 支付页面返回处理
	
			int ret = 0;
			String msg = "";
	
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				msg = "\u934f\u546d\ufffd\u517c\u579a\u9354\ufffd";
				ret = 0;
			} else if (str.equalsIgnoreCase("fail")) {
				msg = "\u934f\u546d\ufffd\u714e\u3051\u7490\ufffd";
				ret = 1;
			} else if (str.equalsIgnoreCase("cancel")) {
				msg = "\u9359\u6828\u79f7\u934f\u546d\ufffd\ufffd";
				ret = 2;
			}
			
			// Forwards the code and its message to the payment plugin.
			IAPUppay.payResult(ret,msg);
		}
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView()
	{
		// The config requests RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	public static boolean isAppInstalled(String packageName) {  
        System.out.println("isAppInstalled++++++++++++++++++++++++++++");
        System.out.println(packageName);
        // Flags 0 return only basic package info, which is enough for the names. If pinfo is null,
        // the name list stays empty and the result is false.
        List<PackageInfo> pinfo = s_this.getPackageManager().getInstalledPackages(0);  
        List<String> pName = new ArrayList<String>();  
        if (pinfo != null) {  
            for (int i = 0; i < pinfo.size(); i++) {  
                String pn = pinfo.get(i).packageName;  
                pName.add(pn);  
            }  
        }  
        // Requires an exact, case-sensitive package name match.
        boolean bContained = pName.contains(packageName);
        System.out.println(bContained?"Installed":"Uninstalled");
        System.out.println("isAppInstalled------------------------------");
        return bContained;  
    }  

}
