/*
 * Holds one serializable result: a boolean success flag and a list of RecordMsg entries, each
 * stored and returned unchanged through a plain getter and setter.
 */
package com.bralavio.healthbank.user.record.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RecordBean implements Serializable {
    private boolean isResult;
    private static final long serialVersionUID = 1L;
    /**
     * Starts null until setData is called, so callers must check it before iterating.
     */
    private ArrayList<RecordMsg> data;
    public boolean isResult() {
        return isResult;
    }
    public void setResult(boolean result) {
        this.isResult = result;
    }
    public ArrayList<RecordMsg> getData() {
        return data;
    }
    public void setData(ArrayList<RecordMsg> data) {
        this.data = data;
    }
    

}
