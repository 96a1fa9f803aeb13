/*
 * Chart screen that gets its data in one of two ways. A HealthMsgBean passed in the intent under
 * health is drawn right away. If an rid is passed, a findRootMedicalReport request fetches the
 * bean instead. Both paths mark the repair and damage indexes, parsed from strings, on the chart.
 * The next button forwards the current bean to the original report detail screen.
 */
package com.bralavio.healthbank.report.analysis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.exam.activity.OrigReportDetailAty;
import com.bralavio.healthbank.report.analysis.view.HealthChartTwoView;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.user.utils.SharedUtils;

public class HealthChartTwoAty extends NetBaseAty3 {

	private HealthChartTwoView chartVi;
	private Button btn_next;
	/**
	 * Holds the indexes as strings and is replaced by a successful reply.
	 */
	private HealthMsgBean data=null;
	private  String rid=null;

	@Override
	public void initData() {
		rid = getIntent().getStringExtra("rid");
		data =  (HealthMsgBean)getIntent().getSerializableExtra("health");
	}

	@Override
	public void initViews() {
		chartVi = (HealthChartTwoView) findViewById(R.id.healthchart_chartvi);
		btn_next=(Button)findViewById(R.id.next);
		if(data!=null){
			init();
		}
	}
	
	private void init(){
		// Example: repair "0.8" and damage "0.3" mark the point (0.8, 0.3).
		chartVi.setMarkPoint(Double.parseDouble(data.getRepairIndex()), Double.parseDouble(data.getDamageIndex()));
	}

	@Override
	public void setListeners() {
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(HealthChartTwoAty.this,OrigReportDetailAty.class);
				Bundle b = new Bundle();
				// Uses the same key, health, that this screen reads in initData.
				b.putSerializable("health", data);
				i.putExtras(b);
				startActivity(i);
			}
		});
		
		chartVi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.healthcharttwo;
	}
/*------------------以下是处理数据的代码----------------------*/
	public void handleData(String jsonStr){
		// Parses, draws, then closes the dialog that sendRequest opened because of the true flag.
		this.updateData(jsonStr);
		this.freshViews();
		LoadingDialog.cancelDialog();
	}

	public void freshViews() {
		//分别判断用户传回的Repairindex，Damageindex是否是双精度
		if(data!=null&&isDouble(data.getRepairIndex())&&isDouble(data.getDamageIndex())){
			chartVi.setMarkPoint(Double.parseDouble(data.getRepairIndex()), Double.parseDouble(data.getDamageIndex()));
		}else{
			toast("请求数据错误!");
		}
	}
	
	/**
	 * Reports whether str parses with Double.parseDouble: "1e3" and " 2.5 " count as numbers,
	 * while "abc" does not.
	 */
	boolean isDouble(String str)  
	{  
	  try  
	  {  
	    double d = Double.parseDouble(str);  
	  }  
	  catch (NumberFormatException nfe)  
	  {  
	    return false;  
	  }  
	  return true;  
	}

	@SuppressWarnings("unchecked")
	public void updateData(String jsonStr) {
		JSONObject jsonObj = JSONObject.parseObject(jsonStr);
		// When result is true, data is a JSON object converted to HealthMsgBean. Otherwise data
		// holds an error message that is toasted, and the field keeps its old value.
		if ((Boolean) jsonObj.get("result")) {// 如果成功获取后台的数据
			data = JSONObject.parseObject(
					jsonObj.get("data").toString(),
					new TypeReference<HealthMsgBean>() {
					}.getType());
		} else {
			String msg = (String) jsonObj.get("data");
			toast(msg);
		}
	}
	public void sendRequestAndHandle() {
		if (rid != null) {
			// Example: user 12 and rid 40 give findRootMedicalReport~12~40~1.
			sendRequest("findRootMedicalReport~" + SharedUtils.getUserId(this) + "~"+rid+"~1", true, new DefReturnCallback(
					this) {
				@Override
				public void onSuccess(String json) {
					handleData(json);
				}
			});
		} 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the rid path goes to the network; the passed bean was already drawn in initViews.
		if(rid!=null){
			sendRequestAndHandle();
		}
	}

	
}
