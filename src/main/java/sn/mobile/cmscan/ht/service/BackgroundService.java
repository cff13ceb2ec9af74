/*
 * Remembers the phone number from the first start request and broadcasts it with a fixed action on
 * the third start. The counter lives in the instance, so it resets if the service is destroyed and
 * recreated.
 */
package sn.mobile.cmscan.ht.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * 第三次启动时广播首次传入的电话号码
 * 
 * */
public class BackgroundService extends Service
{
	
	private int count = 0;
	private String number = null;
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}
	
	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		
		// Only the first start's number is kept. For starts carrying 111, 222 and 333, the
		// broadcast on the third start carries 111. A fourth start sends nothing, because count is
		// then 4.
		if (count == 0)
		{
			number = intent.getExtras().getString("phoneNumber");
		}
		
		count++;
		
		if (count == 3)
		{
			Intent intent_br = new Intent();
			intent_br.setAction("BACKGROUND_SERVICE_RUNING");
			Bundle bundle = new Bundle();
			bundle.putString("phoneNumber", number);
			intent_br.putExtras(bundle);
			sendBroadcast(intent_br);
		}
		
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
