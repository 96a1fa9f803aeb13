/*
 * Shows live pedometer readings: steps on a circle bar, calories, distance and per-period step
 * counts, all fed by StepService. onResume first paints the last values saved in StepsSettings. It
 * then starts and/or binds the service when step counting is enabled. Once connected, the service
 * calls mCallback, which posts messages to mHandler, so every view update goes through one switch
 * on the UI thread. A gridchange broadcast, sent by StepClockReceiver after it saves a period
 * total, makes viewreceiver refresh the period grid; the receiver is registered in initViews and
 * unregistered in onDestroy.
 */
package com.bralavio.healthbank.monitor.jibu;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.custom.CircleBar;
import com.bralavio.healthbank.common.custom.popwin.CommonPopWin;
import com.bralavio.healthbank.common.custom.popwin.WinItemMsg;
import com.bralavio.healthbank.monitor.base.MonitorBaseAty;
import com.bralavio.healthbank.tools.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class StepActivity extends MonitorBaseAty {

	private ArrayList<WinItemMsg> more_list;
	private CommonPopWin popwin;
	/**
	 * Labels for the top-right popup menu; the item click handler compares the clicked text with
	 * items[0] to open the step history.
	 */
	private String[] items = { "历史记录" };
	private int mStepValue;
	private float mCaloriesValue;
	private float mDistanceValue;
	Context context;
	/**
	 * Formats with one decimal and a '.' separator (Locale.US), so Float.parseFloat in the
	 * distance case can read the result under any device locale; e.g. 2.46 formats as "2.5".
	 */
	private DecimalFormat fnum = new DecimalFormat("#.0",
			new DecimalFormatSymbols(Locale.US));
	private StepService mService;
	@ViewInject(R.id.jibu_sports_info_calorie)
	TextView jibu_sports_info_calorie;
	@ViewInject(R.id.jibu_sports_info_distance)
	TextView jibu_sports_info_distance;
	@ViewInject(R.id.jibu_sports_info_stepnum)
	TextView jibu_sports_info_stepnum;
	@ViewInject(R.id.jibu_sports_circle)
	CircleBar jibu_sports_circle;
	@ViewInject(R.id.jibu_sports_times)
	SportsTimesView jibu_sports_times;
	/**
	 * Animation time in milliseconds when onResume repaints saved steps; live step updates pass 0
	 * instead.
	 */
	private static final int durtime = 700;
	public BroadcastReceiver viewreceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.mali.jibu.StepService.gridchange".equals(action)) {
				StepsUtils.changeGrid(StepActivity.this, mCallback);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregistGridAndViewReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Saved values are shown first so the screen is filled before the service reports
		// anything.
		mStepValue = StepsSettings.getLastSteps(context);
		jibu_sports_circle.update(mStepValue, durtime);
		jibu_sports_info_stepnum.setText("" + mStepValue);
		StepsUtils.changeGrid(this, mCallback);
		// Calories and distance go through mHandler with the same codes the service callback uses,
		// so both paths share one formatting step; distance is sent in thousandths because arg1 is
		// an int, e.g. 1.2345 becomes 1234.
		mHandler.sendMessage(mHandler.obtainMessage(
				29,
				(int) StepsSettings.getLastCalories(context), 0));
		mHandler.sendMessage(mHandler.obtainMessage(
				28,
				(int) (StepsSettings.getLastDistance(context) * 1000), 0));
		// The static flag is refreshed from the real service state; the service is started only
		// when it is not running and counting is enabled, and bound in both enabled cases.
		mIsRunning = StepsUtils.isServiceRun(this);
		if (!mIsRunning && StepsSettings.getStepsIsStart(this)) {
			System.out.println("开启");
			startStepService(this);
			bindStepService();
		} else if (mIsRunning && StepsSettings.getStepsIsStart(this)) {
			bindStepService();
			System.out.println("绑定");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unbinds only when mIsRunning is set, matching onResume, which binds only after a start
		// or when the service was found running.
		if (mIsRunning) {
			unbindStepService();
		}
	}

	public void registGridAndViewReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mali.jibu.StepService.gridchange");
		registerReceiver(viewreceiver, filter);
	}

	public void unregistGridAndViewReceiver() {
		unregisterReceiver(viewreceiver);
	}

	/**
	 * Static, so it is shared by every instance and by startStepService callers; onResume
	 * overwrites it from StepsUtils.isServiceRun.
	 */
	private static boolean mIsRunning = false;

	public static void startStepService(Context context) {
		// The flag is set before the start request, so a repeat call while it is set does nothing.
		if (!mIsRunning) {
			mIsRunning = true;
			context.startService(new Intent(context, StepService.class));
		}
	}

	private void bindStepService() {
		bindService(new Intent(this, StepService.class), mConnection,
				Context.BIND_AUTO_CREATE + Context.BIND_DEBUG_UNBIND);
	}

	private void unbindStepService() {
		unbindService(mConnection);
	}

	private void stopStepService() {
		if (mService != null) {
			Intent intent = new Intent(this, StepService.class);
			stopService(intent);
		}
		mIsRunning = false;
	}

	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast holds only for StepService's own binder. Registering mCallback here is what
			// starts the live updates.
			mService = ((StepService.StepBinder) service).getService();
			mService.registerCallback(mCallback);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

	};

	private StepService.ICallback mCallback = new StepService.ICallback() {
		// Each callback only posts a message; mHandler was created on the activity's main thread,
		// so views are touched only there.
		@Override
		public void stepsChanged(int value) {
			mHandler.sendMessage(mHandler.obtainMessage(
					27, value, 0));
		}

		@Override
		public void distanceChanged(float value) {
			mHandler.sendMessage(mHandler.obtainMessage(
					28, (int) (value * 1000), 0));
		}

		@Override
		public void caloriesChanged(float value) {
			// Fractional calories are dropped, e.g. 45.8 becomes 45.
			mHandler.sendMessage(mHandler.obtainMessage(
					29, (int) value, 0));

		}

		@Override
		public void hourStepChanged(String value) {
			mHandler.sendMessage(mHandler.obtainMessage(
					30, value));
		}

		@Override
		public void daySteporCaloriesChanged(int[] sevensort, float[] sevendata) {

		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Codes: 27 total steps, 28 distance in thousandths, 29 calories, 30 the per-period
			// string.
			case 27:
				mStepValue = msg.arg1;
				jibu_sports_circle.update(mStepValue, 0);
				jibu_sports_info_stepnum.setText("" + mStepValue);

				// 计算当前时段的步数
				int curperiod = StepsUtils.getCurrPeriodIn();
				// The current period shows total steps less the value getPrePeriod gives for that
				// period, e.g. 5000 total with 3200 returned shows 1800.
				int presteps = jibu_sports_times.getPrePeriod(curperiod);
				jibu_sports_times.setTimesValue(mStepValue - presteps,
						curperiod);
				break;
			case 29:
				mCaloriesValue = msg.arg1;
				if (mCaloriesValue <= 0) {
					mCaloriesValue = 0;
				}
				jibu_sports_info_calorie.setText(""
						+ (int) mCaloriesValue);
				break;
			case 28:
				mDistanceValue = StepsSettings.getDistance(msg.arg1);
				if (mDistanceValue <= 0) {
					mDistanceValue = 0;
				}
				jibu_sports_info_distance
						.setText(""
								+ Float.parseFloat(fnum
										.format(mDistanceValue)));

				break;
			case 30:
				// The string must hold at least four integers separated by '-', one per period;
				// fewer parts or non-numbers throw here.
				String[] tmp = ((String) msg.obj).split("-");
				int[] values = new int[4];
				for (int i = 0; i < 4; i++) {
					values[i] = Integer.valueOf(tmp[i]);
				}
				jibu_sports_times.setTimesValue(values[0], values[1],
						values[2], values[3]);

				// 计算当前时段的步数
				int curperiod1 = StepsUtils.getCurrPeriodIn();
				int presteps1 = jibu_sports_times.getPrePeriod(curperiod1);
				System.out.println("时段：" + curperiod1 + "  步数"
						+ (mStepValue - presteps1));
				jibu_sports_times
						.setTimesValue(mStepValue - presteps1, curperiod1);
				break;
			default:
				super.handleMessage(msg);
			}
		}

	};

	@Override
	public void initData() {
		context = this;
		JibuConstant.isSteps = true;
		mStepValue = 0;
		popwin = CommonPopWin.getInstance(this);
		more_list = new ArrayList<WinItemMsg>();

		for (int i = 0; i < items.length; i++) {
			WinItemMsg msg = new WinItemMsg();
			msg.setText(items[i]);
			msg.setValue(items[i]);
			more_list.add(msg);
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		// Fills the @ViewInject fields; every later use of those views, in onResume and mHandler,
		// depends on this having run.
		ViewUtils.inject(this);// 注入view和事件
		setViewState(GET_DATA_NORMAL);
		setTitle("计步器");

		StepsSettings.getStepsIsStart(this);

		// Paired with the unregister in onDestroy, which throws if this registration never
		// happened.
		registGridAndViewReceiver();

	}

	@Override
	public void setListeners() {
		super.setListeners();
		// popwin is created in initData, so this must run after initData.
		setRightImage(R.drawable.icon, new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				popwin.setWinWidth(CommonUtils.dip2px(StepActivity.this, 120));
				popwin.refresh(more_list);
				popwin.showAsDropDown(view);
			}
		});
		popwin.setOnWinItemClickListener(new CommonPopWin.OnWinItemClickListener() {

			@Override
			public void onWinItemClick(String text, String value) {
				if (text.equals(items[0])) {
					Intent intent = new Intent(StepActivity.this,
							StepHistoryActivity.class);
					StepActivity.this.startActivity(intent);
				}

			}
		});
		jibu_sports_circle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

			}
		});
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.jibu_sports;
	}

}
