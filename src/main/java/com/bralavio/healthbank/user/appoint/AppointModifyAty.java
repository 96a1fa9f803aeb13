/*
 * Reuses the AppointDocAty booking form to edit an existing appointment named by the "appoint_id"
 * extra. initRequest chains three steps. It fetches the appointment, then requests doctors and
 * helpers for its rreg, then fetches the address list into spnAddress. It then restores the saved
 * choices in setSpnsSelected and only then attaches the address listener, which this class's
 * override otherwise suppresses.
 */
package com.bralavio.healthbank.user.appoint;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.custom.TopBarView;
import com.bralavio.healthbank.common.widget.SimpleSpnAdp;
import com.bralavio.healthbank.common.widget.ver2.BaseBean2;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;

public class AppointModifyAty extends AppointDocAty {
	private AppointBean appointBean;

	@Override
	public void setListeners() {
		super.setListeners();
	}

	@Override
	public void initData() {
		super.initData();
		appointId = this.getIntent().getStringExtra("appoint_id");
		// The result defaults to cancel, so the list screen does not reload if the user leaves
		// without saving.
		this.setResult(AppointListAty.RESULT_CANCEL);
	}

	@Override
	public void initViews() {
		super.initViews();
		btnConfirm.setText("确认修改");
		((TopBarView) this.findViewById(R.id.appointdoc_topbar)).setTilte("修改医生预约");
	}

	@Override
	protected void initRequest() {
		sendRequest("fbbid~" + appointId, true, new DefReturnCallback(this) {

			@Override
			public void onSuccess(String json) {
				BaseBean2<AppointBean> bean = JSON.parseObject(json, new TypeReference<BaseBean2<AppointBean>>() {
				}.getType());
				if (bean.isResult()) {
					appointBean = bean.getObj();

					// Doctor and helper lists are requested for the appointment's rreg before the
					// address list is fetched.
					requestDocsAndDisplay(appointBean.getRreg());
					requestHelpersAndDisplay(appointBean.getRreg());

					sendRequest("faddress", true, new DefReturnCallback(AppointModifyAty.this) {

						@Override
						public void onSuccess(String json) {
							BaseBean2<AddressBean> bean = JSON.parseObject(json, new TypeReference<BaseBean2<AddressBean>>() {
							}.getType());
							if (bean.isResult()) {
								listAddress = bean.getArray();
								spnAddress.setAdapter(new SimpleSpnAdp<AppointDocAty.AddressBean>(AppointModifyAty.this, listAddress) {

									@Override
									public String getItemData(AddressBean dataItem) {
										return dataItem.getAddname();
									}
								});
								setSpnsSelected();
								// The qualified super call reaches AppointDocAty's implementation,
								// because this class's own override does nothing.
								AppointModifyAty.super.setAddressListener();
							} else {
								LoadingDialog.cancelDialog();
								AppointModifyAty.this.toast(bean.getError());
							}
						}
					});
				} else {
					// If the appointment cannot be loaded, only the loading dialog closes; no
					// message is shown and the form keeps its defaults.
					LoadingDialog.cancelDialog();
				}
			}
		});
	}

	/**
	 * Each spinner is set to the first entry whose id matches the saved appointment, or to
	 * position 0 when none matches. Doctor and helper positions use listDoc and listHelper as they
	 * stand when this runs.
	 */
	private void setSpnsSelected() {
		int position = 0;
		for (int i = 0; i < listAddress.size(); i++) {
			if (appointBean.getRreg().equals(listAddress.get(i).getAddid())) {
				position = i;
				break;
			}
		}
		spnAddress.setSelection(position);
		position = 0;
		for (int i = 0; i < listDoc.size(); i++) {
			if (appointBean.getRdoc().equals(listDoc.get(i).getMid())) {
				position = i;
				break;
			}
		}
		spnDoctor.setSelection(position);
		position = 0;
		for (int i = 0; i < listHelper.size(); i++) {
			if (appointBean.getRhelp().equals(listHelper.get(i).getMid())) {
				position = i;
				break;
			}
		}
		spnAssistant.setSelection(position);
		txtDate.setText(appointBean.getRdate());
		spnTime.setSelection(appointBean.getRrtime());
	}

	// the address listener is attached only after the saved selections are restored
	@Override
	protected void setAddressListener() {
	}

	static class AppointBean {
		private String rreg;
		private String rdate;
		private String rdoc;
		private String rhelp;
		private int rrtime;

		public String getRdate() {
			return rdate.length() <= 10 ? rdate : rdate.substring(0, 10);
		}

		public void setRdate(String rdate) {
			this.rdate = rdate;
		}

		public String getRreg() {
			return rreg;
		}

		public void setRreg(String rreg) {
			this.rreg = rreg;
		}

		public String getRdoc() {
			return rdoc;
		}

		public void setRdoc(String rdoc) {
			this.rdoc = rdoc;
		}

		public String getRhelp() {
			return rhelp;
		}

		public void setRhelp(String rhelp) {
			this.rhelp = rhelp;
		}

		public int getRrtime() {
			// Stored slot codes start at 1 while spinner positions start at 0, so code 3 selects
			// position 2.
			return rrtime - 1;
		}

		public void setRrtime(int rrtime) {
			this.rrtime = rrtime;
		}
	}
}
