/*
 * A plain holder with no checks. It is Serializable, so a doctor can be put in an Intent extra or
 * a Bundle. head is a resource id, so it must go to a drawable setter rather than be shown as a
 * number.
 */
package com.bralavio.healthbank.consult;

import java.io.Serializable;

/**
 * 医生名录中的一位医生（数据来自资源数组），head是头像的drawable id
 */
public class RDoctorBean implements Serializable {
	private int head;
	private String name;
	private String section;
	private String post;
	private String addr;
	private String describe;

	public int getHead() {
		return head;
	}

	public void setHead(int head) {
		this.head = head;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}
}
