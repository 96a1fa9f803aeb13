/*
 * Plain data holders for monitor records (BMI, blood pressure, waist-hip ratio, pH, heart rate and
 * blood sugar), grouped as static nested classes. Each bean keeps private fields with matching
 * getters and setters and no logic, so nothing is validated, computed or defaulted beyond Java's
 * own field defaults. Most values, including numeric readings and dates, are kept as text exactly
 * as set. Every bean has a uuid. The local id is a String in BMIBean and PressBean and a long in
 * the others.
 */
package com.bralavio.healthbank.monitor.change;

public class Beans {
	//=============================BMI==============================
	public static class BMIBean{
		
		private String bmiid;//BMI 值 id
		private String uuid;// ＴＤ＿Users 的XL
		/**
		 * Unlike the long autoid of most other beans, this one is a String and starts as null.
		 */
		private String autoid;
		/**
		 * Stored as given; nothing here derives it from weight and height, so callers must keep
		 * the three consistent.
		 */
		private String value;//BMI 值 
		private String weight;//体重
		private String height;//身高
		private String recorddate;//测量时间
		public String getWeight() {
			return weight;
		}
		public void setWeight(String weight) {
			this.weight = weight;
		}
		public String getHeight() {
			return height;
		}
		public void setHeight(String height) {
			this.height = height;
		}
		public String getBmiid() {
			return bmiid;
		}
		public void setBmiid(String bmiid) {
			this.bmiid = bmiid;
		}
		public String getUuid() {
			return uuid;
		}
		public void setUuid(String uuid) {
			this.uuid = uuid;
		}
		public String getAutoid() {
			return autoid;
		}
		public void setAutoid(String autoid) {
			this.autoid = autoid;
		}
		public String getRecorddate() {
			return recorddate;
		}
		/**
		 * Writes recorddate even though the parameter is named checkdate; this bean has no
		 * separate check-date field.
		 */
		public void setRecorddate(String checkdate) {
			this.recorddate = checkdate;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
	
	}
	
	//==============================血压=============================
	/**
	 * 血压Bean
	 */
	public static final class PressBean {
		/**
		 * Blood-pressure ids and readings are all Strings, so callers must parse hypotension,
		 * hypertension and pulserate before comparing them.
		 */
		private String bloodpressureid;
		private String uuid;
		/**
		 * A String here, as in BMIBean, so an unset id reads null, not 0.
		 */
		private String autoid;
		private String hypotension;// 低血压
		private String hypertension;// 高血压
		private String pulserate;//脉率
		private String recorddate;//测量时间
		/**
		 * Free text, set and returned unchanged.
		 */
		private String description;// 描述
		public String getBloodpressureid() {
			return bloodpressureid;
		}
		public void setBloodpressureid(String bloodpressureid) {
			this.bloodpressureid = bloodpressureid;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public String getHypertension() {
			return hypertension;
		}
		public void setHypertension(String hypertension) {
			this.hypertension = hypertension;
		}
		public String getHypotension() {
			return hypotension;
		}
		public void setHypotension(String hypotension) {
			this.hypotension = hypotension;
		}
		public String getUuid() {
			return uuid;
		}
		public void setUuid(String uuid) {
			this.uuid = uuid;
		}
		public String getAutoid() {
			return autoid;
		}
		public void setAutoid(String autoid) {
			this.autoid = autoid;
		}
		public String getPulserate() {
			return pulserate;
		}
		public void setPulserate(String pulserate) {
			this.pulserate = pulserate;
		}
		public String getRecorddate() {
			return recorddate;
		}
		public void setRecorddate(String recorddate) {
			this.recorddate = recorddate;
		}
	}
	
	//=============================WHR==============================
		
		public static final class WHRBean {
			/**
			 * A primitive long, so it reads 0 until set and is never null, unlike the String ids
			 * beside it.
			 */
			private long autoid;
			private String whrid;
			private String uuid;
			private String waistline;// 腰围
			private String hipline;// 臀围
			/**
			 * Not computed from waistline and hipline here: for 80 and 100 the bean holds "0.8"
			 * only if the caller stores it.
			 */
			private String whrrate;// 腰臀比(腰围/臀围)
			private String recorddate;// 测量时间
			/**
			 * Kept as plain text; this bean sets no format for it.
			 */
			private String sex;// 性别
			public String getSex() {
				return sex;
			}
			public void setSex(String sex) {
				this.sex = sex;
			}
			public String getWaistline() {
				return waistline;
			}
			public void setWaistline(String waistline) {
				this.waistline = waistline;
			}
			public String getWhrid() {
				return whrid;
			}
			public void setWhrid(String whrid) {
				this.whrid = whrid;
			}
			public String getHipline() {
				return hipline;
			}
			public void setHipline(String hipline) {
				this.hipline = hipline;
			}
			public String getWhrrate() {
				return whrrate;
			}
			public void setWhrrate(String whrrate) {
				this.whrrate = whrrate;
			}
			public String getUuid() {
				return uuid;
			}
			public void setUuid(String uuid) {
				this.uuid = uuid;
			}
			public long getAutoid() {
				return autoid;
			}
			public void setAutoid(long autoid) {
				this.autoid = autoid;
			}
			public String getRecorddate() {
				return recorddate;
			}
			public void setRecorddate(String recorddate) {
				this.recorddate = recorddate;
			}
			
			
		}
		
		
		//===============================PH值================================
		public static final class PHBean{
			/**
			 * A primitive long, so it reads 0 until set.
			 */
			private long autoid;//本地id
			private String urineid;//PH测量id
			private String uuid;//用户id
			/**
			 * Held as text, so a reading such as "6.5" must be parsed before any range check.
			 */
			private String phvalue;//PH值
			private String recorddate;//测量日期
			private String description;//描述
			public String getDescription() {
				return description;
			}
			public void setDescription(String description) {
				this.description = description;
			}
			public String getUrineid() {
				return urineid;
			}
			public void setUrineid(String urineid) {
				this.urineid = urineid;
			}
			public String getPhvalue() {
				return phvalue;
			}
			public void setPhvalue(String phvalue) {
				this.phvalue = phvalue;
			}
			public String getUuid() {
				return uuid;
			}
			public void setUuid(String uuid) {
				this.uuid = uuid;
			}
			public long getAutoid() {
				return autoid;
			}
			public void setAutoid(long autoid) {
				this.autoid = autoid;
			}
			public String getRecorddate() {
				return recorddate;
			}
			public void setRecorddate(String recorddate) {
				this.recorddate = recorddate;
			}
			
		}
		
		//===============================心率================================
		public static final class HrBean{
			private String heartrateid;
			private String uuid;
			/**
			 * Free text with no fixed set of values in this bean.
			 */
			private String type;
			private long autoid;
			private String recorddate;//测量时间
			/**
			 * Held as a String while feel is an int, so the two fields are read and checked
			 * differently.
			 */
			private String heartrate;//心率值
			/**
			 * A primitive int, so an unset feel reads 0.
			 */
			private int feel;//感觉
			public int getFeel() {
				return feel;
			}
			public void setFeel(int feel) {
				this.feel = feel;
			}
			public String getHeartrateid() {
				return heartrateid;
			}
			public void setHeartrateid(String heartrateid) {
				this.heartrateid = heartrateid;
			}
			public String getHeartrate() {
				return heartrate;
			}
			public void setHeartrate(String heartrate) {
				this.heartrate = heartrate;
			}
			public String getUuid() {
				return uuid;
			}
			public void setUuid(String uuid) {
				this.uuid = uuid;
			}
			public String getType() {
				return type;
			}
			public void setType(String type) {
				this.type = type;
			}
			public long getAutoid() {
				return autoid;
			}
			public void setAutoid(long autoid) {
				this.autoid = autoid;
			}
			public String getRecorddate() {
				return recorddate;
			}
			public void setRecorddate(String recorddate) {
				this.recorddate = recorddate;
			}
		}
		
		
		//=============================血糖==============================
		
		public static final class BloodBean {
			/**
			 * Named autoId with a capital I, unlike autoid in the other beans, so its accessors
			 * are getAutoId and setAutoId.
			 */
			private long autoId;
			private String bloodsugarid;
			private String equipment;// 血糖仪器
			private String uuid;
			/**
			 * A primitive int, so an unset period reads 0.
			 */
			private int periodid;// 时间ID
			/**
			 * Held as text, like the other readings, and stored exactly as set.
			 */
			private String value;// 血糖值
			private String description;// 血糖其他描述
			private String result;// 血糖结果
			private String checkdate;// 血糖测量时间
			/**
			 * Held as a String, so sorting by it must parse it first; plain text comparison puts
			 * "9" after "10".
			 */
			private String milliscond;// 毫秒数，用于排序
			public long getAutoId() {
				return autoId;
			}
			public void setAutoId(long autoId) {
				this.autoId = autoId;
			}
			public String getResult() {
				return result;
			}
			public void setResult(String result) {
				this.result = result;
			}
			public String getCheckdate() {
				return checkdate;
			}
			public void setCheckdate(String checkdate) {
				this.checkdate = checkdate;
			}
			public String getBloodsugarid() {
				return bloodsugarid;
			}
			public void setBloodsugarid(String bloodsugarid) {
				this.bloodsugarid = bloodsugarid;
			}
			public String getDescription() {
				return description;
			}
			public void setDescription(String description) {
				this.description = description;
			}
			public int getPeriodid() {
				return periodid;
			}
			public void setPeriodid(int periodid) {
				this.periodid = periodid;
			}
			public String getValue() {
				return value;
			}
			public void setValue(String value) {
				this.value = value;
			}
			public String getEquipment() {
				return equipment;
			}
			public void setEquipment(String equipment) {
				this.equipment = equipment;
			}
			public String getUuid() {
				return uuid;
			}
			public void setUuid(String uuid) {
				this.uuid = uuid;
			}
			public String getMilliscond() {
				return milliscond;
			}
			public void setMilliscond(String milliscond) {
				this.milliscond = milliscond;
			}
			
		}
}
