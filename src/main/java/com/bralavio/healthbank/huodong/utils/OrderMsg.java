package com.bralavio.healthbank.huodong.utils;

import java.io.Serializable;

/**
 * Plain serializable order record. OrderAdp displays every text field except aoid, uuid, aid and
 * fpath. It uses status alone to decide which date rows show and which buttons are enabled.
 */
public class OrderMsg implements Serializable {
	/**
	 * Kept fixed so serialized instances still load after fields change. Changing it makes earlier
	 * serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = -9183201857570107708L;
	private String atitl;
	private String aodate;
	private String aoname;
	/**
	 * Only exact matches of the six status texts in OrderAdp change the row's layout and buttons.
	 */
	private String status;
	private String fdate;
	private String aoid;
	private String uuid;
	private String docdate;
	private String aopho;
	private String aoadress;
	private String aid;
	private String fpath;

	/**
	 * @return the aoadress
	 */
	public String getAoadress() {
		return aoadress;
	}

	/**
	 * @param aoadress
	 *            the aoadress to set
	 */
	public void setAoadress(String aoadress) {
		this.aoadress = aoadress;
	}

	/**
	 * @return the docdate
	 */
	public String getDocdate() {
		return docdate;
	}

	/**
	 * @param docdate
	 *            the docdate to set
	 */
	public void setDocdate(String docdate) {
		this.docdate = docdate;
	}

	/**
	 * @return the atitl
	 */
	public String getAtitl() {
		return atitl;
	}

	/**
	 * @param atitl
	 *            the atitl to set
	 */
	public void setAtitl(String atitl) {
		this.atitl = atitl;
	}

	/**
	 * @return the aodate
	 */
	public String getAodate() {
		return aodate;
	}

	/**
	 * @param aodate
	 *            the aodate to set
	 */
	public void setAodate(String aodate) {
		this.aodate = aodate;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the fdate
	 */
	public String getFdate() {
		return fdate;
	}

	/**
	 * @param fdate
	 *            the fdate to set
	 */
	public void setFdate(String fdate) {
		this.fdate = fdate;
	}

	/**
	 * @return the aoid
	 */
	public String getAoid() {
		return aoid;
	}

	/**
	 * @param aoid
	 *            the aoid to set
	 */
	public void setAoid(String aoid) {
		this.aoid = aoid;
	}

	/**
	 * @return the aoname
	 */
	public String getAoname() {
		return aoname;
	}

	/**
	 * @param aoname
	 *            the aoname to set
	 */
	public void setAoname(String aoname) {
		this.aoname = aoname;
	}

	/**
	 * @return the uuid
	 */
	public String getUuid() {
		return uuid;
	}

	/**
	 * @param uuid
	 *            the uuid to set
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * @return the aopho
	 */
	public String getAopho() {
		return aopho;
	}

	/**
	 * @param aopho
	 *            the aopho to set
	 */
	public void setAopho(String aopho) {
		this.aopho = aopho;
	}

	/**
	 * @return the aid
	 */
	public String getAid() {
		return aid;
	}

	/**
	 * @param aid
	 *            the aid to set
	 */
	public void setAid(String aid) {
		this.aid = aid;
	}

	/**
	 * @return the fpath
	 */
	public String getFpath() {
		return fpath;
	}

	/**
	 * @param fpath
	 *            the fpath to set
	 */
	public void setFpath(String fpath) {
		this.fpath = fpath;
	}
}
