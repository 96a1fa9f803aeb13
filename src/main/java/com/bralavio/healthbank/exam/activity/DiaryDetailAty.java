/*
 * Shows the answers to one finished life diary as a read-only list. initData reads the question id
 * from the Intent and creates the empty row list. onCreate then sends "fLfxq~" plus that id. The
 * success callback passes the reply to handleData, which parses and appends the rows through
 * updateData, rebuilds the adapter in freshViews and closes the loading dialog.
 */
package com.bralavio.healthbank.exam.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.Updateable;
import com.bralavio.healthbank.common.activity.ver2.NetBaseAty2;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.custom.TopBarView;
import com.bralavio.healthbank.common.widget.SimpleAdp;
import com.bralavio.healthbank.common.widget.ViewHolder;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 问卷详情
 * 
 */
public class DiaryDetailAty extends NetBaseAty2 implements Updateable {

	private ListView lvi;
	private TopBarView topbarVi;
	/**
	 * Rows shown by the list; updateData only ever appends to it, and freshViews binds the adapter
	 * to this same instance.
	 */
	private List<DiaryDetailMsg> listBean;
	/**
	 * Only initData sets this, from the "Question_Id" extra that DiaryListAty puts on the Intent.
	 */
	private String QuestionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The id must already be set here; for an id of 42 the request string is "fLfxq~42".
		sendRequest("fLfxq~" + QuestionId, true, "正在下载答题结果...", new DefReturnCallback(this) {
			@Override
			public void onSuccess(String jsonStr) {
				DiaryDetailAty.this.handleData(jsonStr);
				// The dialog is closed only after handleData has filled the list, so the loading
				// message stays up while rows are parsed and bound.
				LoadingDialog.cancelDialog();
			}
		});

	}

	@Override
	public void initData() {
		QuestionId = this.getIntent().getStringExtra("Question_Id");
		listBean = new ArrayList<DiaryDetailMsg>();

	}

	@Override
	public void initViews() {
		topbarVi = (TopBarView) findViewById(R.id.examdetail_topbar);
		topbarVi.setTilte("生活日记");
		lvi = (ListView) findViewById(R.id.examdetail_lvi);
	}

	@Override
	public void setListeners() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.examdetail;
	}

	@Override
	public void updateData(String jsonStr) {
		// The anonymous TypeReference keeps the generic type, so fastjson builds typed
		// DiaryDetailMsg rows rather than plain maps.
		DiaryDetailBean bean = JSON.parseObject(jsonStr, new TypeReference<DiaryDetailBean>() {
		}.getType());
		// When result is false nothing is added and no message is shown, so the list stays empty.
		if (bean.isResult()) {
			// addAll appends, so running this twice for the same reply would show every row twice.
			listBean.addAll(bean.getData());
		}

	}

	@Override
	public void handleData(String jsonStr) {
		updateData(jsonStr);
		freshViews();
	}

	@Override
	public void freshViews() {
		// A new adapter is built on every refresh; it reads listBean directly, so the list must be
		// filled before this call.
		lvi.setAdapter(new SimpleAdp<DiaryDetailMsg>(this, listBean) {

			public void findViews(View view, ViewHolder vh) {
				vh.txt1 = (TextView) view.findViewById(R.id.item_examdetail_txt_question);
				vh.txt2 = (TextView) view.findViewById(R.id.item_examdetail_txt_answer);
			}

			public int getLayoutId() {

				return R.layout.item_examdetail;
			}

			// Returning false for every position makes the rows unclickable, which keeps the
			// screen display-only.
			public boolean isEnabled(int position) {
				return false;
			}

			public void freshViews(ViewHolder vh, DiaryDetailMsg bean) {
				vh.txt1.setText(bean.getQname());
				vh.txt2.setText("您的选择:" + bean.getQanswer());
			}
		});
	}

	/**
	 * The reply of "fLfxq": {result, data:[DiaryDetailMsg]}.
	 */
	static class DiaryDetailBean {
		/**
		 * Set by fastjson from the reply's "result" key and read in updateData to decide whether
		 * the rows are kept.
		 */
		private boolean result;
		private List<DiaryDetailMsg> data;

		public boolean isResult() {
			return result;
		}

		public void setResult(boolean result) {
			this.result = result;
		}

		public List<DiaryDetailMsg> getData() {
			return data;
		}

		public void setData(List<DiaryDetailMsg> data) {
			this.data = data;
		}
	}

	/**
	 * One answered diary question: the question and the chosen answer.
	 */
	static class DiaryDetailMsg {
		private String qname;
		private String qanswer;

		public String getQname() {
			return qname;
		}

		public void setQname(String qname) {
			this.qname = qname;
		}

		public String getQanswer() {
			return qanswer;
		}

		public void setQanswer(String qanswer) {
			this.qanswer = qanswer;
		}
	}
}
