/*
 * Forwards payments to UMGameAgent and events to MobclickAgent, after init logs and calls
 * EventTracker.init. Only onEventParams does event work. It copies the caller's parameters into an
 * object map and adds device and session fields from AppInfo. It then maps the event id to another
 * name through a fixed chain of comparisons. Mapped events are sent under ids composed from
 * parameters and that name, and three ids send one extra event. Unmapped events are sent under
 * their own id. onEvent and onEventValue are empty, so events reach Umeng only through
 * onEventParams.
 */
package com.sdk.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.reyun.tracking.utils.AppInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import analytics.events.EventTracker;
import app.net.log.Logger;
import app.events.EventChannel;

import app.common.text.codec.decode.TextDecoder;
import app.common.text.codec.strings.StringDecoder;

import java.util.HashMap;

public class ReyunUmengChannel extends EventChannel {

	private static final String channelTag = null;

	@Override
	public boolean init(Context ctx) {
		Logger.log(TextDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 6));
		EventTracker.init(ctx);
		return true;
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onResume(Activity activity) {
		
	}

	@Override
	public void onPause(Activity activity) {
		
	}

	@Override
	public void onPay(double money, double coin, int source) {
		// Passes amount, virtual coin and source straight to UMGameAgent.pay without checking
		// them.
		UMGameAgent.pay(money, coin, source);
	}

	@Override
	public void onPayDetail(double pay_money, String iap_name, int iap_count,
			double virtual_currency_price, int virtual_currency_count) {
		
		// This detailed variant also forwards the item name and count and the virtual currency
		// price and count unchanged.
		UMGameAgent.pay(pay_money, iap_name, iap_count, virtual_currency_price, virtual_currency_count);
	}


	@Override
	public void onStop(Activity activity) {
		
	}

	

	@Override
	public void onEvent(Context ctx, String eventId) {
		
	}

	@Override
	public void onEventValue(Context ctx, String eventId, String value) {
		
		
	}

	@Override
	public void onEventParams(Context ctx, String eventId, HashMap<String, String> params) {
		Logger.log(TextDecoder.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 178)+eventId);
		
	    HashMap<String, Object> payloadMap = new HashMap<String, Object>();
		// params must not be null, because its keySet is iterated here. The caller's map is only
		// read and never modified.
		for(String key: params.keySet()){
			
			// One key is left out of the outgoing payload. The original params map still holds it
			// for the lookups below.
			if (TextDecoder.decode(new byte[]{}, 29).equals(key)) {
				continue;
			}
			
			// Numeric values of matching keys are sent as integers where they parse
			String value = params.get(key);
			if(key.contains(StringDecoder.decode(new byte[]{}, 141)) && !TextUtils.isEmpty(value)){
				// For example, "12" is stored as Integer 12, while "1.5" or "abc" fails to parse
				// and is stored as the original string.
				try {
					payloadMap.put(key, Integer.valueOf(value));
				} catch (Exception e) {
					payloadMap.put(key, value);
				}
			}
			else {
				// Null values in params are copied through as null.
				payloadMap.put(key, value);
			}
			
		}
		// These fields are added after the copy, so they overwrite any caller parameter with the
		// same key.
		payloadMap.put(TextDecoder.decode(new byte[]{}, 157), AppInfo.getAndroidId());
		payloadMap.put(StringDecoder.decode(new byte[]{}, 23), AppInfo.getChannel());
		payloadMap.put(TextDecoder.decode(new byte[]{}, 18), AppInfo.getOsVersion());
		// User and role ids are added only when AppInfo returns non-empty values.
		if (!TextUtils.isEmpty(AppInfo.getUserId())) {
			payloadMap.put(StringDecoder.decode(new byte[]{}, 85), AppInfo.getUserId());
		}
		if (!TextUtils.isEmpty(AppInfo.getRoleId())) {
			payloadMap.put(TextDecoder.decode(new byte[]{}, 102), AppInfo.getRoleId());
		}
		
		
		
		// Starts empty, so an id that matches none of the branches falls through to the unmapped
		// branch at the end.
		String reyunEventName ="";
		// The first match wins. Each branch compares the id as an exact, case-sensitive string.
		if (eventId.equals(StringDecoder.decode(new byte[]{}, 28))) {
			
			reyunEventName = TextDecoder.decode(new byte[]{}, 12);
			
		}
		else if (eventId.equals(StringDecoder.decode(new byte[]{}, 81))) {
			
			reyunEventName = StringDecoder.decode(new byte[]{}, 114);
		
		}
		else if (eventId.equals(StringDecoder.decode(new byte[]{}, 75))) {
			
			reyunEventName = StringDecoder.decode(new byte[]{}, 37);
											
		}
		else if (eventId.equals(TextDecoder.decode(new byte[]{}, 46))) {
			
			reyunEventName = TextDecoder.decode(new byte[]{}, 82);

		}
		else if (eventId.equals(TextDecoder.decode(new byte[]{}, 39))) {
			
			reyunEventName = TextDecoder.decode(new byte[]{}, 204);
			
		} 
		else if (eventId.equals(StringDecoder.decode(new byte[]{}, 70))) {
			
			reyunEventName = StringDecoder.decode(new byte[]{}, 83);
			
		} 

		
		//事件日志
		Logger.log(StringDecoder.decode(new byte[]{}, 196), TextDecoder.decode(new byte[]{}, 200)+eventId
				+TextDecoder.decode(new byte[]{}, 203) + reyunEventName + StringDecoder.decode(new byte[]{}, 240) + payloadMap.toString());
		
		
		
		// Built once and shared by every onEventObject call below.
		HashMap umengEventPayload = EventTracker.buildUmengParams(payloadMap);
		if (reyunEventName.length()>0) {
			
			// For these three ids, an extra event is sent first, so one call produces two Umeng
			// reports.
			if (eventId.equals(TextDecoder.decode(new byte[]{}, 142)) 
					|| eventId.equals(TextDecoder.decode(new byte[]{}, 181))
					|| eventId.equals(TextDecoder.decode(new byte[]{}, 197))) {
				
				// The id is built by string concatenation, so a parameter missing from params
				// appears as the text "null".
				String main_eventid = TextDecoder.decode(new byte[]{}, 88)+params.get(StringDecoder.decode(new byte[]{}, 156))+StringDecoder.decode(new byte[]{}, 1)+reyunEventName;
				MobclickAgent.onEventObject(ctx,main_eventid, umengEventPayload);
			}
						
			
			// ps1 starts as a parameter value and is replaced by a fixed string when the mapped
			// name contains a certain substring.
			String ps1= params.get(StringDecoder.decode(new byte[]{}, 141));
			if(reyunEventName.contains(TextDecoder.decode(new byte[]{}, 88))){
				ps1=StringDecoder.decode(new byte[]{}, 149);
			}
			// Sent for every mapped event. A missing parameter becomes "null" here as well.
			String main_eventid = TextDecoder.decode(new byte[]{}, 46)+params.get(StringDecoder.decode(new byte[]{}, 88))+StringDecoder.decode(new byte[]{}, 49)+ps1+TextDecoder.decode(new byte[]{}, 99)+reyunEventName;
			MobclickAgent.onEventObject(ctx, main_eventid, umengEventPayload);
			
		
		
		}
		// Events without a mapped name are reported under their own name
		else {
			MobclickAgent.onEventObject(ctx, eventId, umengEventPayload);
			
		}


	}




}
