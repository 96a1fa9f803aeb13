/*
 * A background service that counts steps from the accelerometer and keeps running totals of steps,
 * distance and calories. StepDetector feeds StepDisplayer, DistanceNotifier and CaloriesNotifier.
 * Their listeners copy each value into mSteps, mDistance or mCalories, forward it to a bound
 * client's ICallback and send the step text to a widget. A broadcast receiver clears the day's
 * totals on request, uploads queued failed records when the network returns, and at minute zero of
 * each hour broadcasts the hourly step count and resets it. onDestroy unregisters everything and
 * then starts the service again.
 */
package com.bralavio.healthbank.monitor.jibu;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.format.Time;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bralavio.healthbank.tools.CommonUtils;
import com.bralavio.healthbank.user.UserObj;
import com.bralavio.healthbank.user.utils.SharedUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StepService extends Service {
	/**
	 * The TAG of this component.
	 */
	private final String TAG = "StepService";
	
	/**
	 * An instance of this class.
	 */
	public static Context mContext = null;
	
	/**
	 * The Step Detector that do this all job.
	 */
	private StepDetector mStepDetector;
	/**
	 * Step Displayer used to present the number of steps. 设置计步事件接口用。
	 */
	private StepDisplayer mStepDisplayer;
	
	/**
	 * Distance Notifier used to present the distance.
	 */
	private DistanceNotifier mDistanceNotifier;
	
	/**
	 * Calories Notifier used to present the calories consumed.
	 */
	private CaloriesNotifier mCaloriesNotifier;

	/**
	 * Sensor manager that used to manage sensor service.
	 */
	private SensorManager mSensorManager;
	
	/**
	 * Accelerator sensor.
	 */
	private Sensor mSensor;
	/**
	 * The step counter.
	 */
	private int mSteps;
	
	/**
	 * The distance traveled.
	 */
	private float mDistance;
	
	/**
	 * The calories burned.
	 */
	private float mCalories;
	/**
	 * Created by startClock. cancelClock requires startClock to have run first, because it calls
	 * cancel on this field directly.
	 */
	public static Timer timer;
	
	/**
	 * Broadcasts the steps of the past hour and resets the hourly counter.
	 */
	TimerTask task = new TimerTask(){

		@Override
		public void run() {
			Intent intent = new Intent("com.mali.jibu.StepService.hourclock");
			intent.putExtra("hoursteps",StepsSettings.getHourStep(StepService.this));
			intent.putExtra("mSteps", mSteps);
			intent.putExtra("mDistance", mDistance);
			intent.putExtra("mCalories", mCalories);
			sendBroadcast(intent);
			// The stored hour counter is reset after the broadcast, so the next hour counts from
			// zero again. stepsChanged increments the same counter.
			StepsSettings.saveHourStep(StepService.this, 0);
		}
	};
	
    public void onCreate() {  
        super.onCreate();

        mStepDetector = new StepDetector();
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        registerDetector();
        mContext = this;
        mStepDisplayer =  new StepDisplayer(StepService.this);
		// Restores the persisted totals so counting resumes after a restart. mSteps is seeded at
		// the same time, so the value reported before the first new step is already right.
		mStepDisplayer.setSteps(mSteps = StepsSettings.getLastSteps(this));	
		mStepDisplayer.addListener(mStepListener);
		mStepDetector.addStepListener(mStepDisplayer);

		mDistanceNotifier = new DistanceNotifier(mDistanceListener, this);
		mDistanceNotifier.setDistance(StepsSettings.getLastDistance(this));
		mStepDetector.addStepListener(mDistanceNotifier);

		mCaloriesNotifier = new CaloriesNotifier(mCaloriesListener, this);

		mCaloriesNotifier.setCalories(StepsSettings.getLastCalories(this));
		mStepDetector.addStepListener(mCaloriesNotifier);
		
		// The receiver is registered last because cleanDayData, which it can trigger, uses the
		// three notifiers created above.
		this.registDataReceiver();

    }
    

    public int onStartCommand(Intent intent, int flags, int startId) {
    	// Each start command pushes the last saved step count to the widget. The return value is
    	// whatever the base implementation gives.
    	sendMsgToWidget(true,StepsSettings.getLastSteps(this));
        return super.onStartCommand(intent, 1, startId);
    }
    
	
	public void cleanDayData(){

		mStepDisplayer.setSteps(0);	
		mDistanceNotifier.setDistance(0);
		mCaloriesNotifier.setCalories(0);
		
	}
	
	public void registDataReceiver(){
		
		IntentFilter filter = new IntentFilter();
		// ACTION_TIME_TICK fires once a minute and reaches only receivers registered in code,
		// which is why the filter is registered here rather than in the manifest.
		filter.addAction("com.mali.jibu.StepService.cleandaydata");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(Intent.ACTION_TIME_TICK);
		this.registerReceiver(datareceiver, filter); 
	}
	
	public void unregistDataReceiver(){
		
		// Must be paired with registDataReceiver. onDestroy makes the matching call.
		this.unregisterReceiver(datareceiver);
	}
	
	public BroadcastReceiver datareceiver = new BroadcastReceiver() {			
	    
	    @Override
	    public void onReceive(Context context, Intent it) {
	        String action = it.getAction();
	        if("com.mali.jibu.StepService.cleandaydata".equals(action)){
	        	
	        	cleanDayData();
	        	
	        }else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
	        	
				if(CommonUtils.isNetWorkConnected(context)){
					
					// When connectivity comes back, every queued failed upload is read from the
					// local database and resent in one request.
					List<FailUpMsg> msgs = JibuDbHandle.getInstance(context).queryAllFailUpMsg();
					if(msgs!=null&&msgs.size()>0){
						
						
						String values = "";
						for(int i=0;i<msgs.size();i++){
							
							FailUpMsg temp = msgs.get(i);
							// Each record becomes "calories,stepnum,distance,date", and records
							// are separated by '♀' with none after the last. Two records give
							// "c1,s1,d1,t1♀c2,s2,d2,t2".
							if(i==msgs.size()-1){
								values+=temp.getCalories()+","+temp.getStepnum()+","+temp.getDistance()+","+temp.getDate();
							}else{
								values+=temp.getCalories()+","+temp.getStepnum()+","+temp.getDistance()+","+temp.getDate()+"♀";
							}
							
						}
						
						String uid;
				    	if(UserObj.isLogined(context)){
							uid = SharedUtils.getUserId(context);
						}else{
							
							uid = SharedUtils.getDeviceIMEI(context);
						}
				    	
				    	String values1 = "step_count" + "~" + uid +"~" + values;
				    	// The reply is handled by handler, whose case 1 deletes the queued records
				    	// only after the server confirms. Until then they stay queued for the next
				    	// reconnect.
				    	CommonUtils.startThread(values1, handler);
					}
				}
	            
	        }else if (action.equals(Intent.ACTION_TIME_TICK)) {	                
	        	
	            Time t = new Time();
	            t.setToNow();
	            int minute = t.minute;
			// Only the tick at minute zero of an hour triggers this. The broadcast then runs 5000
			// ms later on mHandler and resets the hour counter, as task does.
			if (minute == 0) {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent(
								"com.mali.jibu.StepService.hourclock");
						intent.putExtra("hoursteps",StepsSettings.getHourStep(StepService.this));
						intent.putExtra("mSteps", mSteps);
						intent.putExtra("mDistance", mDistance);
						intent.putExtra("mCalories", mCalories);
						sendBroadcast(intent);
						StepsSettings.saveHourStep(StepService.this, 0);
					}
				}, 5000);

	            
	        }
	    }
	   }
	};
	
	private Handler mHandler = new Handler();

	/**
	 * Case 1 expects a JSON reply with a boolean "result". getBooleanValue yields false when the
	 * key is absent, so such a reply keeps the queued records.
	 */
	public Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what){
			case 1:
				
				String resultstr = msg.obj.toString();

				boolean result = JSON.parseObject(resultstr).getBooleanValue("result");
				if(result){
					JibuDbHandle.getInstance(StepService.this).delAllFailUpMsg();
				}
				
				break;
			case 0:
				
	        	Time t = new Time();
				t.setToNow();
				int minute = t.minute;
		              
	        	Toast.makeText(StepService.this, "minute:"+minute, Toast.LENGTH_SHORT).show();
	        	break;
			}
			
			
			
		}
		
		
		
	};
	
	public void onDestroy() {
		System.out.println("service销毁了");
	    super.onDestroy();
	    unregisterDetector();
	    unregistDataReceiver();

	    // Passing false makes the widget show the paused text instead of a count.
	    sendMsgToWidget(false,0);
		// Starts the service again right after it has been torn down.
		Intent it = new Intent(this, StepService.class);
		startService(it);
	}
	
	/**
	 * Register the step detector as a listener of the accelerometer.
	 */
	private void registerDetector() {
		// The detector reads the accelerometer at the fastest rate the sensor manager offers.
		mSensor = mSensorManager.getDefaultSensor(
			Sensor.TYPE_ACCELEROMETER
		);
		mSensorManager.registerListener(mStepDetector,
			mSensor,
			SensorManager.SENSOR_DELAY_FASTEST);
	}
	
	/**
	 * Unregister the step detector from the sensor manager.
	 */
	private void unregisterDetector() {
		mSensorManager.unregisterListener(mStepDetector);
	}
	
	/**
	 *  Binder connect to the client.
	 */
	private final IBinder mBinder = new StepBinder();
	/**
	 * A local binder: a client in the same process gets the service instance directly and can call
	 * registerCallback on it.
	 */
	public class StepBinder extends Binder {
		public StepService getService() {
			return StepService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	public interface ICallback {
		public void stepsChanged(int value);
		public void distanceChanged(float value);
		public void caloriesChanged(float value);
		public void daySteporCaloriesChanged(int stepdata[],float caliriesdata[]);
		public void hourStepChanged(String data);
	}

	/**
	 * Only one client is kept, and registering another replaces it. While this is null, the
	 * listeners skip client updates, and steps also skip saveTodayData.
	 */
	private ICallback mCallback;

	public void registerCallback(ICallback cb) {
		mCallback = cb;
	}


	private StepDisplayer.Listener mStepListener = new StepDisplayer.Listener() {
		public void stepsChanged(int value) {
			
			// Every step event adds one to the persisted hourly counter, which the hourly
			// broadcast reads and then resets.
			StepsSettings.saveHourStep(StepService.this, StepsSettings.getHourStep(StepService.this)+1);
			mSteps = value;
			passValue();
		}
		public void passValue() {
			if (mCallback != null) {
				mCallback.stepsChanged(mSteps);
				saveTodayData(StepService.this);
			}
			
			// The widget is updated on every step, whether or not a client is bound.
			sendMsgToWidget(true, mSteps);
			
		}
	};
	
	private DistanceNotifier.Listener mDistanceListener = new DistanceNotifier.Listener() {
		public void valueChanged(float value) {
			mDistance = value;
			passValue();
		}
		public void passValue() {
			if (mCallback != null) {
				mCallback.distanceChanged(mDistance);
			}
		}
	};


	private CaloriesNotifier.Listener mCaloriesListener = new CaloriesNotifier.Listener() {
		public void valueChanged(float value) {
			mCalories = value;
			passValue();
		}
		public void passValue() {
			if (mCallback != null) {
				mCallback.caloriesChanged(mCalories);
			}
		}
	};
	
	
	/**
	 * Persists the three mirrored totals through StepsSettings. It is called only from the step
	 * listener when a callback is registered.
	 */
	public void saveTodayData(Context context){
		StepsSettings.saveStepsLastday(context, mSteps);
		StepsSettings.saveCaloriesLastday(context, mCalories);
		StepsSettings.saveDistanceLastday(context, mDistance);
	}
	
	public void startClock(){
		if(timer!=null){
			timer=null;
		}
		// Schedules the shared task first after StepsUtils.getCurrHour2Next() milliseconds and
		// then every 3,600,000 ms. A TimerTask can be scheduled only once, so this may run at most
		// once per service instance. Timer(true) runs on a daemon thread.
		timer=new Timer(true);
		System.out.println(System.currentTimeMillis()+" "+StepsUtils.getCurrHour2Next());
		timer.schedule(task, StepsUtils.getCurrHour2Next(), 60*60*1000);
	}
	public void cancelClock(){
		timer.cancel();
	}
	private void sendMsgToWidget(boolean is,int stepNum){
		// Broadcasts only when the widget setting allows it. The text is the count followed by
		// "步", or "暂停" when is is false.
		if(StepsSettings.getIsSendMsg2WidgetJbq(this)){
			
			Intent intent = new Intent("com.mali.home.jibu.UPDATE_WIDGET_JBQ");
			if (is) {
				intent.putExtra("widget_jbq_step", stepNum+"步");

			} else {

				intent.putExtra("widget_jbq_step", "暂停");
			}

	        sendBroadcast(intent);
		}
		
	}
	
	
	
}
