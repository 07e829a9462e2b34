/*
 * Bundles customer-related string values such as kiId, kiName, kiProgress, keyWord, page and
 * isManager. Each value has a getter and setter and there is no other logic. Implementing
 * Serializable lets Java serialization write and read instances.
 */
package com.vellevio.samattendance.attendence.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class
 * structure. Adding or removing a field changes it and makes earlier serialized instances
 * unreadable.
 */
public class TransCustomerModel implements Serializable {

    private String assKi;

    public String getAssKi() {
        return assKi;
    }

    public void setAssKi(String assKi) {
        this.assKi = assKi;
    }

    public String getSaasFlag() {
        return saasFlag;
    }

    public void setSaasFlag(String saasFlag) {
        this.saasFlag = saasFlag;
    }

    private String saasFlag;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String userId;

    public String getKiId() {
        return kiId;
    }

    public void setKiId(String kiId) {
        this.kiId = kiId;
    }

    public String getKiName() {
        return kiName;
    }

    public void setKiName(String kiName) {
        this.kiName = kiName;
    }

    public String getKiProgress() {
        return kiProgress;
    }

    public void setKiProgress(String kiProgress) {
        this.kiProgress = kiProgress;
    }

    public String getQueryId() {
        return queryId;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * Stored as a string rather than a boolean, so callers decide which text counts as true.
     * Returns null when unset.
     */
    public String getIsManager() {
        return isManager;
    }

    public void setIsManager(String isManager) {
        this.isManager = isManager;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    private String kiId;
    private String kiName;
    private String kiProgress;
    private String queryId;
    private String keyWord;
    private String isManager;
    /**
     * page is text, so a caller doing paging must parse it and handle null or non-numeric values
     * itself.
     */
    private String page;
}
