/*
 * List adapter that shows a question's options one per row and draws the selected option in blue
 * and the others in black. Each row's holder is created once, stored as the view's tag and reused
 * when Android recycles the row. The holder reads the option through the adapter's getItem, so the
 * rows always follow the question's current option list and selection.
 */
package com.bralavio.healthbank.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.exam.model.question.IQuestion;
import com.bralavio.healthbank.exam.model.question.OptionObj;

/**
 * question options title的adp
 */
public class ExamAdp extends BaseAdapter {

	private IQuestion question;
	private Context context;
	/**
	 * Reset on every getView call, so it holds only the holder of the row drawn last.
	 */
	private ViewHolder holder;

	public ExamAdp(Context context, IQuestion question) {
		this.question = question;
		this.context = context;
	}

	@Override
	public int getCount() {
		return question.getOptions().size();
	}

	@Override
	public OptionObj getItem(int position) {
		// The cast assumes every entry in the option list is an OptionObj.
		return (OptionObj) question.getOptions().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_exam, null);
			holder = new ViewHolder(convertView, R.id.item_exam_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setData(question, position);

		return convertView;
	}

	private class ViewHolder {
		private TextView txt;
		/**
		 * Full ARGB values with alpha 0xff, so the colours are opaque.
		 */
		private final int BLUE = 0xff41b3e9;
		private final int BLACK = 0xff000000;

		public ViewHolder(View convertView, int txtId) {
			txt = (TextView) convertView.findViewById(txtId);
		}

		public void setData(IQuestion question, int position) {
			txt.setText(getItem(position).getOptionName());

			// Blue only when this row's index matches the question's selected index.
			if (question.getSelected() == position) {
				txt.setTextColor(BLUE);
			} else {
				txt.setTextColor(BLACK);
			}

		}

	}

}
