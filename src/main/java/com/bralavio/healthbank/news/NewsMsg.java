/*
 * Serializable news record (id, title, HTML body, publish date, sort order), so it can travel as
 * an intent extra between screens.
 */
package com.bralavio.healthbank.news;

import java.io.Serializable;

public class NewsMsg implements Serializable{

	//必须实现Serializable的序列化
	
	private static final long serialVersionUID = -487121038102620583L;

	private String nid;			//资讯ID
	
	private String ntit;		//资讯标题
	
	private String ncon;		//资讯内容
	
	private String ndat;		//发布日期
	
	private String nord;		//资讯排序
	

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public String getNtit() {
		return ntit;
	}

	public void setNtit(String ntit) {
		this.ntit = ntit;
	}

	public String getNdat() {
		return ndat;
	}

	public void setNdat(String ndat) {
		// Keeps at most the first 19 characters; a 21-character value loses its last two. A null
		// argument throws here.
		if(ndat.length()>19){
			this.ndat = ndat.substring(0, 19);
		}else{
			this.ndat = ndat;
		}
	}

	public String getNcon() {
		return ncon;
	}

	public void setNcon(String ncon) {
		this.ncon = ncon;
	}

	public String getNord() {
		return nord;
	}

	public void setNord(String nord) {
		this.nord = nord;
	}
	
}
