package me.notify.notifyinfo3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the push SDK's broadcasts by matching the action string. Only custom messages and
 * registration ids do work beyond logging.
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JIGUANG-Example";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any exception thrown while handling a broadcast is caught below and logged as an error.
		try{
		Bundle bundle = intent.getExtras();
		// A broadcast without extras is handled as one with an empty bundle.
		if (bundle == null) bundle = new Bundle();
		// printBundle runs for every action before dispatch, so any exception it throws skips all
		// handling for that broadcast.
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			// The id goes to ServerHelper, which sends it on its own thread. The empty callback
			// below means the server reply is ignored.
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			//send the Registration Id to your server...
			ServerHelper.getInstance().getBaseUrl(regId, new ServerHelper.Callback() {
				@Override
				public void onListener(String result) {

				}
			});

		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
			// The message body itself is the vibration code, for example "11". A null or unlisted
			// body vibrates nothing.
			processCustomMessage(context, bundle.getString("cn.jpush.android.MESSAGE"));

		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			// getInt yields 0 when the id extra is absent.
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

		} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			// A missing extra reads as false, so an absent flag is logged as disconnected.
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}}
		catch (Exception e) {
			Log.e(TAG, "[MyReceiver] onReceive failed - " + intent.getAction(), e);
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Each extra becomes a line "\nkey:k, value:v". The id and connection keys use typed
		// getters, and the JSON extra expands to one line per inner field.
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty or missing extra adds no line and moves on to the next key.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						// Each inner field repeats the outer key, e.g. {"a":"1"} yields
						// "key:cn.jpush.android.EXTRA, value: [a - 1]".
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// Malformed JSON only logs an error. Lines already appended for other keys are
					// kept.
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}

	// plays the vibration pattern selected by the custom message code
	private void processCustomMessage(Context context, String mess) {
		// Each pattern lists off and on durations in milliseconds, starting with off. The leading
		// 0 makes the first pulse start at once.
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// For codes 1x: one 100 ms pulse, a 600 ms pause, then pulses split by 200 ms pauses.
		// Codes 11 to 14 add 1 to 4 pulses of 100 ms. Codes 15 to 19 add a 300 ms pulse and then 0
		// to 4 pulses of 100 ms. Code 11 lasts 0+100+600+100 = 800 ms.
		if("11".equals(mess)){//可以使用.'0','100','600','100'毫秒
			long[] patern  = { 0,100,600,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}
		else if("12".equals(mess)){//可以使用.'0','100','600','100','200','100'毫秒
			long[] patern  = { 0,100,600,100,200,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}
		else if("13".equals(mess)){//可以使用.'0','100','600','100','200','100','200','100'毫秒
			long[] patern  = { 0,100,600,100,200,100,200,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}
		else if("14".equals(mess)){//可以使用.'0','100','600','100','200','100','200','100','200','100'毫秒
			long[] patern  = { 0,100,600,100,200,100,200,100,200,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}
		else if("15".equals(mess)){//可以使用'0','100','600','300'毫秒
			long[] patern  = { 0,100,600,300};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}
		else if("16".equals(mess)){//可以使用.'0','100','600','300','200','100'毫秒
			long[] patern  = { 0,100,600,300,200,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}else if("17".equals(mess)){//可以使用.'0','100','600','300','200','100','200','100'毫秒
			long[] patern  = { 0,100,600,300,200,100,200,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}else if("18".equals(mess)){//可以使用.'0','100','600','300','200','100','200','100','200','100'毫秒
			long[] patern  = { 0,100,600,300,200,100,200,100,200,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}else if("19".equals(mess)){//可以使用.'0','100','600','300','200','100','200','100','200','100','200','100'毫秒
			long[] patern  = { 0,100,600,300,200,100,200,100,200,100,200,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}
		else if("21".equals(mess)){//可以使用.'0','100','200','100','600','100'毫秒
			long[] patern  = { 0,100,200,100,600,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}
		else if("22".equals(mess)){//可以使用.'0','100','200','100','600','100','200','100'毫秒
			long[] patern  = { 0,100,200,100,600,100,200,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}else if("23".equals(mess)){//可以使用.'0','100','200','100','600','100','200','100','200','100'毫秒
			long[] patern  = { 0,100,200,100,600,100,200,100,200,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}else if("24".equals(mess)){//可以使用.'0','100','200','100','600','100','200','100','200','100','200','100'毫秒
			long[] patern  = { 0,100,200,100,600,100,200,100,200,100,200,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}
		else if("25".equals(mess)){//可以使用.'0','100','200','100','600','300'毫秒
			long[] patern  = { 0,100,200,100,600,300};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}else if("26".equals(mess)){//可以使用.'0','100','200','100','600','300','200','100'毫秒
			long[] patern  = { 0,100,200,100,600,300,200,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}else if("27".equals(mess)){//可以使用.'0','100','200','100','600','300','200','100','200','100'毫秒
			long[] patern  = { 0,100,200,100,600,300,200,100,200,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}else if("28".equals(mess)){//可以使用.'0','100','200','100','600','300','200','100','200','100','200','100'毫秒
			long[] patern  = { 0,100,200,100,600,300,200,100,200,100,200,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}else if("29".equals(mess)){//可以使用.'0','100','200','100','600','300','200','100','200','100','200','100','200','100'毫秒
			long[] patern  = { 0,100,200,100,600,300,200,100,200,100,200,100,200,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}
		else if("31".equals(mess)){//可以使用.'0','100','200','100','200','100','600','100'毫秒
			long[] patern  = { 0,100,200,100,200,100,600,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}else if("32".equals(mess)){//可以使用.'0','100','200','100','200','100','600','100','200','100'毫秒
			long[] patern  = { 0,100,200,100,200,100,600,100,200,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}else if("33".equals(mess)){//可以使用.'0','100','200','100','200','100','600','100','200','100','200','100'毫秒
			long[] patern  = { 0,100,200,100,200,100,600,100,200,100,200,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}else if("34".equals(mess)){//可以使用.'0','100','200','100','200','100','600','100','200','100','200','100','200','100'毫秒
			long[] patern  = { 0,100,200,100,200,100,600,100,200,100,200,100,200,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}
		else if("35".equals(mess)){//可以使用.'0','100','200','100','200','100','600','300'毫秒
			long[] patern  = { 0,100,200,100,200,100,600,300};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}else if("36".equals(mess)){//可以使用.'0','100','200','100','200','100','600','300','200','100'毫秒
			long[] patern  = { 0,100,200,100,200,100,600,300,200,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}else if("37".equals(mess)){//可以使用.'0','100','200','100','200','100','600','300','200','100','200','100'毫秒
			long[] patern  = { 0,100,200,100,200,100,600,300,200,100,200,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}else if("38".equals(mess)){//可以使用.'0','100','200','100','200','100','600','300','200','100','200','100','200','100'毫秒
			long[] patern  = { 0,100,200,100,200,100,600,300,200,100,200,100,200,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}else if("39".equals(mess)){//可以使用.'0','100','200','100','200','100','600','300','200','100','200','100','200','100','200','100'毫秒
			long[] patern  = { 0,100,200,100,200,100,600,300,200,100,200,100,200,100,200,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}
		else if("41".equals(mess)){//可以使用0 100
			long[] patern  = { 0,100};//停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}else if("42".equals(mess)){//可以使用0 100 200 100
			long[] patern  = { 0,100,200,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}else if("43".equals(mess)){//可以使用0 100 200 100 200 100
			long[] patern  = { 0,100,200,100,200,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}else if("44".equals(mess)){//可以使用.'0','100','200','100','200','100','200','100'毫秒
			long[] patern  = { 0,100,200,100,200,100,200,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}else if("45".equals(mess)){//可以使用.'0','100','200','100','200','100','200','100','200','100'毫秒
			long[] patern  = { 0,100,200,100,200,100,200,100,200,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}else if("46".equals(mess)){//可以使用.'0','100','200','100','200','100','200','100','200','100','200','100'毫秒
			long[] patern  = { 0,100,200,100,200,100,200,100,200,100,200,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}else if("47".equals(mess)){//可以使用.'0','100','200','100','200','100','200','100','200','100','200','100','200','100'毫秒
			long[] patern  = { 0,100,200,100,200,100,200,100,200,100,200,100,200,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}
		else if("51".equals(mess)){//可以使用.'0','100','100','100','100','100','700','100','100','100','100','100','700','100','100','100','100','100'毫秒
			long[] patern  = { 0,100,100,100,100,100,700,100,100,100,100,100,700,100,100,100,100,100};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}else if("52".equals(mess)){//可以使用.'0' 以及 18 个 '100' 毫秒
			long[] patern  = { 0,100,100,100,100,100,100,100,100,100,100,100,100,100,100,100,100,100,100,};//停止 开启 停止 开启
			vibrator.vibrate(patern,-1);//-1代表不重复，0代表一直重复
		}

	}
}
