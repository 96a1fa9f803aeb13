/*
 * Shows a small draggable icon in a phone-type overlay window and opens the chat screen when it is
 * tapped. The constructor inflates the layout, adds it to the WindowManager as a square one 8.5th
 * of the display width, and then attaches the click listener. The touch listener is attached
 * earlier, inside initFloatingView. Dragging moves the window by rewriting the shared layoutParams
 * and calling updateViewLayout. The shared processFlag and a one-second TimeThread keep repeated
 * taps from opening the chat more than once. removeFloating takes the same view back out of the
 * window.
 */
package com.bralavio.healthbank.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.consult.ChatAty;

/**
 * 可拖动的悬浮客服图标，点击打开客服聊天界面
 */
public class Floating {
    public WindowManager mWm;
    public WindowManager.LayoutParams layoutParams;
    private Context mContext;
    /**
     * Marked volatile because TimeThread writes this flag from a background thread while onClick
     * reads it on the UI thread.
     */
    private volatile boolean processFlag = true;
    private View view;
    public Floating(Context context) {
        mContext = context;
        initFloatingView();
        // Must follow initFloatingView, which assigns view; the other order would call
        // setOnClickListener on a null view.
        setListener();
    }

    private void setListener() {
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click opens the chat; further clicks are ignored until TimeThread sets
                // processFlag back to true.
                if (processFlag) {
                    processFlag = false;
                    new TimeThread().start();
                    Intent intent = new Intent(mContext, ChatAty.class);
                    intent.putExtra("doctor_id", "150504102317419");
                    intent.putExtra("doctor_name", "客服");
                    // Needed because mContext may not be an Activity, and starting an activity
                    // from a non-activity context requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });

    }

    private View createNewView() {
        // 初始化图标的布局
        view = LayoutInflater.from(mContext).inflate(R.layout.floating, null);
        return view;
    }

    public void initFloatingView() {
        // 创建一个新的图标
        view = createNewView();
        // 设置浮动图标可点击、可拖动
        view.setOnTouchListener(new TouchListener());
        // 获取系统的WindowManager，用来管理所有的Window
        // 这里传入的是WINDOW_SERVICE哦！
        mWm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        // 设置浮动图标的大小和属性
        layoutParams = new WindowManager.LayoutParams();
        // Display width in pixels, used both for the starting x and for the icon size.
        int width = mWm.getDefaultDisplay().getWidth();
        // With LEFT and TOP gravity, x and y are pixel offsets from the top-left corner, which the
        // drag code depends on when it writes raw screen coordinates.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // TYPE_PHONE ： 手机显示的window，在所有window的上方
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.x = width - view.getWidth();
        layoutParams.y = 100;
        // For example, a 1080-pixel-wide display gives 1080 / 8.5 = 127.05, which the int cast
        // truncates to a 127-pixel square.
        layoutParams.width = (int)(width / 8.5f);
        layoutParams.height = (int)(width / 8.5f);
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.alpha = 1;
        // The overlay takes no key focus, so keyboard input keeps going to the windows beneath it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 添加浮动图标到WindowManager
        mWm.addView(view, layoutParams);
    }

    public void removeFloating() {
        mWm.removeView(view);
    }

    class TouchListener implements View.OnTouchListener {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        int lastX;
        int lastY;
        int screenWidth;
        int screenHeight;

        /**
         * Screen size is read once, when the listener is built.
         */
        public TouchListener() {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_MOVE changes anything; down and up fall through so the view's own click
            // handling still sees them.
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // This centers the icon under the finger. With a touch at raw (500, 800) and a
                // 127-pixel view, 127 / 2 = 63, so x = 437 and y = 800 - 63 - 25 = 712.
                layoutParams.x = (int)event.getRawX() - view.getMeasuredWidth() / 2;
                // 减25为状态栏的高度
                layoutParams.y = (int)event.getRawY() - view.getMeasuredHeight() / 2 - 25;
                // 刷新
                mWm.updateViewLayout(view, layoutParams);
                break;
            }
            // 如果返回true，onClick事件将被忽略
            return false;
        }
    }
    private class TimeThread extends Thread {
        @Override
        public void run() {
            try {
                // After one second, taps are accepted again; if the sleep is interrupted,
                // processFlag is never reset and later taps stay ignored.
                sleep(1000);
                processFlag = true;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
