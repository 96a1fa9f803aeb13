/*
 * Base for every stored health record, adding a row id, the server-side autoid and a submited
 * flag. New instances start with autoId -1 and submited false, which DbHandle uses to find rows
 * still to upload and to delete submitted rows that still carry -1.
 */
package com.bralavio.healthbank.monitor.utils;

import com.lidroid.xutils.db.annotation.Column;

import java.io.Serializable;

public abstract class EntityBase implements Serializable {

	private static final long serialVersionUID = -3113903866538656940L;
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Column(column = "autoid")
	private long autoId;

	public long getAutoId() {
		return autoId;
	}

	public void setAutoId(long autoId) {
		this.autoId = autoId;
	}

	@Column(column = "submited")
	private boolean isSubmited;

	public boolean isSubmited() {
		return isSubmited;
	}

	public void setSubmited(boolean isSubmited) {
		this.isSubmited = isSubmited;
	}

	public EntityBase() {
		super();
		setSubmited(false);
		setAutoId(-1);
	}
	
}
