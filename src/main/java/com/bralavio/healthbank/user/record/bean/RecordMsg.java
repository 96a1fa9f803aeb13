/*
 * Carries one record entry as eight plain string fields and a list of image strings. Every
 * accessor stores or returns its value unchanged, with no validation, trimming or conversion, so a
 * value set is the value read back.
 */
package com.bralavio.healthbank.user.record.bean;

import java.util.ArrayList;
import java.util.List;

public class RecordMsg {
    /**
     * Each string field starts null and stays null until its setter is called.
     */
    private String rn;
    private String adddate;
    private String uuid;
    private String type;
    private String descriptorer;
    private String pictureurl;
    private String voiceurl;
    private String healthrecordid;
    public String getRn() {
        return rn;
    }
    public void setRn(String rn) {
        this.rn = rn;
    }
    public String getAdddate() {
        return adddate;
    }
    public void setAdddate(String adddate) {
        this.adddate = adddate;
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
    public String getDescriptorer() {
        return descriptorer;
    }
    public void setDescriptorer(String descriptorer) {
        this.descriptorer = descriptorer;
    }
    public String getPictureurl() {
        return pictureurl;
    }
    public void setPictureurl(String pictureurl) {
        this.pictureurl = pictureurl;
    }
    public String getVoiceurl() {
        return voiceurl;
    }
    public void setVoiceurl(String voiceurl) {
        this.voiceurl = voiceurl;
    }
    public String getHealthrecordid() {
        return healthrecordid;
    }
    public void setHealthrecordid(String healthrecordid) {
        this.healthrecordid = healthrecordid;
    }
    
    // 数组
    private List<String> img = new ArrayList<String>();
    
    /**
     * img starts as an empty list, so getImg returns a non-null list unless setImg has been given
     * null. setImg keeps the reference it receives rather than copying its items, so later changes
     * to the caller's list show up here.
     */
    public List<String> getImg() {
        return img;
    }
    public void setImg(List<String> img) {
        this.img = img;
    }
    
    
}
