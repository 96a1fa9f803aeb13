/*
 * Shows a health report passed in by the intent: the person's details, the report text and a
 * closing message. initData reads the report bean, and initViews injects the views and calls
 * freshViews. freshViews fills the text fields, finds each 【…】 span in the report text and makes
 * it clickable. Clicking a span either opens an appointment screen or asks the server for details
 * and shows them in TestSubjectAty. handleData is another path in: it parses a JSON reply, redraws
 * the views and closes the loading dialog.
 */
package com.bralavio.healthbank.exam.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver2.NetBaseAty2;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.widget.BaseBean;
import com.bralavio.healthbank.consult.SubmitQuestionAty;
import com.bralavio.healthbank.exam.model.bean.BasicDataMsg;
import com.bralavio.healthbank.exam.model.bean.ReportDetailBean;
import com.bralavio.healthbank.report.analysis.HealthMsgBean;
import com.bralavio.healthbank.tools.JsonParser;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.user.appoint.AppointDocAty;
import com.bralavio.healthbank.user.appoint.AppointListAty;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrigReportDetailAty extends NetBaseAty2 {

	private String content;
	/**
	 * Report bean read from the "health" extra in initData; every field freshViews shows comes
	 * from it.
	 */
	private HealthMsgBean data;
	private BasicDataMsg basicData;
	@ViewInject(R.id.report_detail_txt_name)
	private TextView txtName;
	@ViewInject(R.id.report_detail_txt_sex)
	private TextView txtSex;
	@ViewInject(R.id.report_detail_txt_bmi)
	private TextView txtBmi;
	@ViewInject(R.id.report_detail_txt_birthday)
	private TextView txtBirthday;
	@ViewInject(R.id.report_detail_txt_time)
	private TextView txtTime;
	@ViewInject(R.id.report_detail_txt_last)
	private TextView txtLast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@ViewInject(R.id.report_detail_txt_content)
	private TextView txtContent;

	/**
	 * Used by the image button's listener, where a bare this would mean the listener itself.
	 */
	OrigReportDetailAty context = this;

	@ViewInject(R.id.iv)
	private ImageView btn;

	@Override
	public int getLayoutId() {
		return R.layout.report_detail;
	}

	@Override
	public void initData() {
		data = (HealthMsgBean) getIntent().getSerializableExtra("health");
	}

	@Override
	public void initViews() {
		ViewUtils.inject(this);
		freshViews();
	}

	@Override
	public void setListeners() {
		// The image button opens SubmitQuestionAty and passes no extras.
		btn.setOnClickListener(onClick);
	}

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context,SubmitQuestionAty.class);
			context.startActivity(intent);
		}
	};

	/**
	 * The steps run in this order so the views are redrawn after updateData has run, and the
	 * loading dialog stays up until then.
	 */
	public void handleData(String jsonStr) {
		updateData(jsonStr);
		freshViews();
		LoadingDialog.cancelDialog();
	}

	public void updateData(String jsonStr) {
		ReportDetailBean bean = JsonParser.parseReportDetail(jsonStr);
		basicData = bean.getBasicdata();
		content = bean.getData();
	}

	/**
	 * Reads data, so initData must have set it first; a null field or one that won't parse as a
	 * number throws here.
	 */
	public void freshViews() {

		txtName.setText(data.getName());

		// A sex value of "1" shows 男 and any other number shows 女.
		if (1 == Integer.parseInt(data.getSex())) {
			txtSex.setText("男");
		} else {
			txtSex.setText("女");
		}

		// Always shows two decimals, so a BMI of "21.5" appears as "21.50".
		DecimalFormat fnum = new DecimalFormat("##0.00");
		String dd = fnum.format(Float.parseFloat(data.getBmi()));
		txtBmi.setText(dd);

		// Keeps only the text before the first space, which drops any time part.
		txtBirthday.setText(data.getBirthday().split(" ")[0]);
		txtTime.setText(data.getAdddate());

		content = data.getNarrateText() + "\n" + data.getScreeningText();
		// Fills start and end with the bracket positions that getClickableSpan needs, so it has to
		// run before that call.
		stringNumbers(content);
		txtContent.setText(getClickableSpan(content));
		// Without LinkMovementMethod the TextView would not pass taps on to the spans.
		txtContent.setMovementMethod(LinkMovementMethod.getInstance());

		String lastText = "	如果您希望进一步了解有关报告中提到的问题， "
				+ "请您点击示例医疗—功能医学医生，获得免费咨询。\n";

		// The link sits at fixed offsets in this string, so editing the message moves which
		// characters are clickable.
		txtLast.setText(getClickableLast(lastText));
		txtLast.setMovementMethod(LinkMovementMethod.getInstance());
	}

	// 获取所有【】字符与下标
	public void stringNumbers(String str) {
		// For each 【 that has a matching 】 after it, this adds its index to start, and the index
		// just past the matching 】 to end.
		// For example, "ab【cd】e" adds 2 and 6. Entries are added to what the lists already hold.
		for (int i = 0; i < str.length(); i++) {
			if (str.substring(i, i + 1).equals("【")) {
				int s = i;
				// This loop moves i forward itself, so the outer scan picks up again after the
				// matching 】 and a 【 between the two is not paired.
				for (; i < str.length(); i++) {
					if (str.substring(i, i + 1).equals("】")) {
						start.add(s);
						end.add(i + 1);
						break;
					}
				}
			}
		}
	}

	/**
	 * Start index of each 【 in the report text, kept in step with end by position.
	 */
	List<Integer> start = new ArrayList<Integer>();

	/**
	 * Index just past each matching 】, the exclusive end for setSpan.
	 */
	List<Integer> end = new ArrayList<Integer>();

	/**
	 * Sends the bracket text to the server as "matchingRootTestProject~" plus the text.
	 */
	public void sendRequestAndHandle(String content) {
		String action = "matchingRootTestProject~" + content;
		sendRequest(action, true, new DefReturnCallback(this) {
			@Override
			public void onSuccess(String jsonStr) {
				LoadingDialog.cancelDialog();
				BaseBean bean = JSONObject.parseObject(jsonStr,
						new TypeReference<BaseBean>() {
						}.getType());
				// TestSubjectAty opens only when the reply says the result succeeded, and it gets
				// the reply's data as the "content" extra; nothing happens otherwise.
				if (bean.isResult()) {
					Intent intent = new Intent(OrigReportDetailAty.this,
							TestSubjectAty.class);
					intent.putExtra("content", bean.getData());
					startActivity(intent);
				}
			}
		});
	}

	// 为【】内容创建点击方法
	class Clickable extends ClickableSpan {
		/**
		 * Shared listener that gets the click after the span's text has been put on the view's
		 * tag.
		 */
		private final View.OnClickListener mListener;
		private String text;

		public void setText(String text) {
			this.text = text;
		}

		public Clickable(View.OnClickListener l) {
			mListener = l;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Sets only the colour. The base ClickableSpan styling, which would also underline the
			// text, is not applied.
			ds.setColor(Color.RED);
		}

		@Override
		public void onClick(View v) {
			// 将文本内容设置为tag传递
			v.setTag(text);
			mListener.onClick(v);
		}
	}

	/**
	 * Links characters 41 to 44 of str, with the end exclusive, and every click opens
	 * SubmitQuestionAty.
	 */
	private SpannableString getClickableLast(String str) {

		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(OrigReportDetailAty.this,
						SubmitQuestionAty.class);
				startActivity(intent);
			}
		};
		SpannableString spanableInfo = new SpannableString(str);
		Clickable clickable1 = new Clickable(l);
		spanableInfo.setSpan(clickable1, 41, 45,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		clickable1.setText(str.substring(41, 45));

		return spanableInfo;
	}

	private SpannableString getClickableSpan(String str) {

		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = v.getTag().toString();
				// These two labels open the appointment screens, and any other bracket text goes
				// to the server through sendRequestAndHandle.
				if (content.equals("功能医学医生")) {
					Intent intent = new Intent(OrigReportDetailAty.this,
							AppointListAty.class);
					startActivity(intent);
				} else if (content.equals("预约并看医生")) {
					Intent intent = new Intent(OrigReportDetailAty.this,
							AppointDocAty.class);
					startActivity(intent);
				} else {
					sendRequestAndHandle(content);
				}
			}
		};

		SpannableString spanableInfo = new SpannableString(str);
		Clickable clickable = null;
		// Each span covers the brackets themselves, but its tag text leaves them out: for
		// "ab【cd】e" the span runs over 2–6 and the text is "cd".
		for (int i = 0; i < start.size(); i++) {
			clickable = new Clickable(l);
			spanableInfo.setSpan(clickable, start.get(i), end.get(i),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			clickable.setText(str.substring(start.get(i) + 1, end.get(i) - 1));
		}
		return spanableInfo;
	}

}
