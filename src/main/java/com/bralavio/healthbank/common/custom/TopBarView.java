/*
 * Top bar with a back button, a title and an optional right-hand button. Only the two-argument
 * constructor reads the title and hideBack attributes and inflates layout_topbar; the setters rely
 * on the child views it finds. By default the back button finishes the hosting Activity.
 */
package com.bralavio.healthbank.common.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralavio.healthbank.R;

/**
 * 自定义 主页面顶部栏
 */
public class TopBarView extends LinearLayout {
	private ImageView imgViBack;
	private ImageView imgViExtra;
	private TextView txtTilte;
    private String title;
    private boolean hideBackBtn;
    private Context context;
	public TopBarView(Context context) {
		super(context);
		// Inflates nothing, so the child views stay null.
		this.context=  context;
	}

	public TopBarView(Context context, AttributeSet attrs) {
		super( context, attrs);
		this.context=  context;
		initAttrs(attrs);
		initViews(context);
	}
	
	private void initAttrs(AttributeSet attrs) {
		title = attrs.getAttributeValue(null, "title");
		hideBackBtn = attrs.getAttributeBooleanValue(null, "hideBack", false);
	}
	private void initViews(Context context) {
		
		 View topbar = LayoutInflater.from(context).inflate(R.layout.layout_topbar, this);
		 imgViBack=(ImageView) topbar.findViewById(R.id.layout_topbar_imgvi_back);
		 imgViExtra=(ImageView) topbar.findViewById(R.id.layout_topbar_imgvi_right);
		 txtTilte =(TextView)topbar.findViewById(R.id.layout_topbar_txt);
		 txtTilte.setText(title);
		 // The back button is only made visible here; with hideBack true it keeps the visibility
		 // the layout gives it.
		 if (!hideBackBtn) {
			imgViBack.setVisibility(View.VISIBLE);
		}
		 // Casting context to Activity requires the bar to be created with an Activity context.
		 setBackListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((Activity)context).finish();
			}
		});
	}
	public void setTilte(String title){
		txtTilte.setText(title);
	}

	public void setBackListener(OnClickListener backListener) {
		// A null listener is ignored, so the default finish handler can only be replaced, not
		// removed.
		if (backListener!=null) {
			imgViBack.setOnClickListener(backListener);
		}
	}
	public void setExtraListener(Drawable image,OnClickListener extraListener) {
		// Without a listener the right button is left unchanged.
		if (extraListener!=null) {
			imgViExtra.setImageDrawable(image);
			imgViExtra.setVisibility(View.VISIBLE);
			imgViExtra.setOnClickListener(extraListener);
		}
	}
	

}
