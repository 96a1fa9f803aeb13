/*
 * Lets the user pick one of six health questionnaire types from a grid, shows the picked type's
 * description, and starts the questionnaire screen for it. initData builds the fixed ExamType list
 * and its adapter. initViews injects the annotated views and binds the grid. setListeners wires
 * the grid tap, which records selectType, and the start button, which sends the chosen type's id
 * and title onward. No type counts as chosen until a grid item is tapped, even though the first
 * description is shown at start.
 */
package com.bralavio.healthbank.exam.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver2.BaseAty2;
import com.bralavio.healthbank.common.manage.IntentTask;
import com.bralavio.healthbank.common.manage.LoginHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * (健康答题,选择体验的类型) 3 高血压 2 肥胖 131029121600585老年痴呆
 * 131029121657002高血脂 1 糖尿病 131029121627009疲劳
 */
public class HealthChoiceAty extends BaseAty2 {

	@ViewInject(R.id.choice_gvi)
	private GridView gVi;
	@ViewInject(R.id.choice_txt)
	private TextView txtDescription;
	@ViewInject(R.id.choice_btn)
	private Button btnStart;

	/**
	 * Wraps typeList directly, so a grid position maps straight to the entry at the same index.
	 */
	private ExamTypeAdp typeAdp;
	private List<ExamType> typeList;
	/**
	 * Null until the user taps a grid item; the start button refuses to continue while it is null.
	 */
	private ExamType selectType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		typeList = new ArrayList<ExamType>();
		Resources res = getResources();
		// The order of these additions sets the grid order; this first entry (obesity, type id
		// "2") also supplies the description shown when the screen opens.
		typeList.add(new ExamType(
				res.getDrawable(R.drawable.icon_fat),
				"肥胖",
				"2",
				"       您好：欢迎来到示例健康诊所！我们从遗传、环境、成长史、生活方式、饮食习惯等方面入手，"
						+ "对您的健康状态进行辨识，找到影响您健康的各种因素。帮助您了解分析您的健康状况。\n       说明：肥胖症（obesity，尤其是腹型肥胖）"
						+ "或中心性肥胖、内脏肥胖。它是由遗传和环境因素共同作用下引起的体重增加，尤其是腹部脂肪积聚过多所致，"
						+ "它是引起高血压、冠心病、2型糖尿病、血脂异常、呼吸睡眠暂停、胆囊炎、胆结石、骨关节病、某些癌症和多种"
						+ "心血管疾病的重要诱因和病理基础。通过功能医学健康状态辨识问卷找到您的肥胖病因，运用功能医学个性化分析全面分析您的健康状况。"));

		typeList.add(new ExamType(
				res.getDrawable(R.drawable.icon_blood_pressure),
				"高血压",
				"3",
				"       您好：欢迎来到示例健康诊所！我们从遗传、环境、成长史、生活方式、饮食习惯等方面入手，"
						+ "对您的健康状态进行辨识，找到影响您健康的各种因素。帮助您了解分析您的健康状况。"
						+ "\n       说明：高血压（hypertension）是一种以体循环动脉压升高为主要特点由多基因遗传、"
						+ "环境及多重危险因素相互作用所致的全身性疾病。通过功能医学健康状态辨识问卷找到"
						+ "您血压升高的病因，运用功能医学个性化分析全面分析您的健康状况。"));
		typeList.add(new ExamType(
				res.getDrawable(R.drawable.icon_old),
				"老年痴呆",
				"131029121600585",
				"       您好：欢迎来到示例健康诊所！我们从遗传、环境、成长史、生活方式、饮食习惯等方面入手，"
						+ "对您的健康状态进行辨识，找到影响您健康的各种因素。帮助您了解分析您的健康状况。"
						+ "\n       说明：阿尔茨海默病（AD）是一种起病隐匿的进行性发展的神经系统退行性疾病。"
						+ "临床上以记忆障碍、失语、失用、失认、视空间技能损害、执行功能障碍以及人格和行"
						+ "为改变等全面性痴呆表现为特征，病因迄今未明。65岁以前发病者，称早老性痴呆；65"
						+ "岁以后发病者称老年性痴呆。"));
		typeList.add(new ExamType(
				res.getDrawable(R.drawable.icon_diabetes),
				"糖尿病",
				"1",
				"       您好：欢迎来到示例健康诊所！我们从遗传、环境、成长史、生活方式、饮食习惯等方面入手，"
						+ "对您的健康状态进行辨识，找到影响您健康得各种因素。帮助您了解分析您的健康状况。"
						+ "\n       说明：糖尿病(Diabetes)是一组以高血糖为特征的代谢性疾病。高血糖则是由于"
						+ "胰岛素分泌缺陷或其生物作用受损，或两者兼有引起。糖尿病时长期存在的高血糖，"
						+ "导致各种组织，特别是眼、肾、心脏、血管、神经的慢性损害、功能障碍。"
						+ "通过功能医学健康状态辨识问卷找您的病因，运用功能医学个性化分析全面分析您的健康状况。"));
		typeList.add(new ExamType(
				res.getDrawable(R.drawable.icon_tired),
				"慢性疲劳综合征",
				"131029121627009",
				"       您好：欢迎来到示例健康诊所！我们从遗传、环境、成长史、生活方式、饮食习惯等方面入手，"
						+ "对您的健康状态进行辨识，找到影响您健康的各种因素。帮助您了解分析您的健康状况。"
						+ "\n       说明：慢性疲劳综合征（CFS），是由美国疾病控制中心（CDC）提出来的，本病得临床表现以长期疲劳围主要特征，合并咽炎、淋巴结肿大，头痛、肌肉疼和关节痛等复合症状，病程长，且反复发作。"));
		typeList.add(new ExamType(
				res.getDrawable(R.drawable.icon_blood_fat),
				"高血脂",
				"131029121657002",
				"       您好：欢迎来到示例健康诊所！我们从遗传、环境、成长史、生活方式、饮食习惯等方面入手，"
						+ "对您的健康状态进行辨识，找到影响您健康的各种因素。帮助您了解分析您的健康状况。"
						+ "\n       说明：高血脂（hyperlipemia,hp）是指由于脂肪代谢或运转异常使血浆中一种或多种脂质高"
						+ "于正常，可表现为高胆固醇症、高甘油三脂血症，此病多见于中年以后身体肥胖者。通过功能医学健康状态辨识问卷找到"
						+ "您影响您血脂升高的根本因素，运用功能医学个性化分析全面分析您的健康状况。 "));
		// Built here because initViews attaches it to the grid, so initData has to run before
		// initViews.
		typeAdp = new ExamTypeAdp(HealthChoiceAty.this, typeList);
	}

	@Override
	public void initViews() {
		// Fills the @ViewInject fields; gVi, txtDescription and btnStart stay null until this
		// call, so it must come before any use of them.
		ViewUtils.inject(HealthChoiceAty.this);
		gVi.setAdapter(typeAdp);
		// Only the text is preset; selectType stays null, so pressing start still asks for a
		// choice.
		txtDescription.setText(typeList.get(0).getDescription());
	}

	@Override
	public void setListeners() {
		gVi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each tap replaces the previous selection and its shown description.
				selectType = (ExamType) typeAdp.getItem(position);
				txtDescription.setText(selectType.getDescription());
			}
		});

		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards against starting before any grid tap, which includes the state right
				// after launch.
				if (selectType == null) {
					toast("请选择答题类型:)");
					return;
				}
				Intent intent = new Intent(HealthChoiceAty.this,
						HealthExamAty.class);
				// type_id carries the id string given in initData, for example "3" for the
				// blood-pressure entry; type_name carries the displayed title.
				intent.putExtra("type_id", selectType.getTypeId());
				intent.putExtra("type_name", selectType.getTitle());
				// The launch goes through LoginHelper with an IntentTask that wraps the prepared
				// intent, instead of a direct startActivity call.
				LoginHelper.getInstance().startActivity(
						new IntentTask(HealthChoiceAty.this,
								HealthExamAty.class, intent));
			}
		});
	}

	/**
	 * Grid adapter over the ExamType list, in which each cell shows an icon and a title.
	 */
	private class ExamTypeAdp extends BaseAdapter {
		private Context context;
		private List<ExamType> list;

		public ExamTypeAdp(Context context, List<ExamType> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is simply the position, because the entries carry no numeric id of their
			// own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new item_choice cell is inflated only when no recycled view is offered; otherwise
			// convertView is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_choice, null);
			}
			ImageView imgVi = (ImageView) convertView
					.findViewById(R.id.item_choice_imgvi);
			TextView txt = (TextView) convertView
					.findViewById(R.id.item_choice_txt);
			// The icon and title are set on every call because a recycled cell may still show
			// another entry.
			imgVi.setImageDrawable(list.get(position).getIcon());
			txt.setText(list.get(position).getTitle());
			return convertView;
		}

	}

	/**
	 * Holds a grid icon and title together with the id sent to HealthExamAty and the description
	 * shown below the grid; all four values are set once in the constructor.
	 */
	private class ExamType {
		private Drawable icon;
		private String title;
		private String description;
		// 题型Id
		private String typeId;

		/**
		 * The arguments go icon, title, typeId, description, which is the order the initData calls
		 * use; the description text is always the last argument.
		 */
		public ExamType(Drawable icon, String title, String typeId,
				String description) {
			super();
			this.icon = icon;
			this.title = title;
			this.description = description;
			this.typeId = typeId;
		}

		public Drawable getIcon() {
			return icon;
		}

		public String getTitle() {
			return title;
		}

		public String getDescription() {
			return description;
		}

		public String getTypeId() {
			return typeId;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.choice;
	}
}
