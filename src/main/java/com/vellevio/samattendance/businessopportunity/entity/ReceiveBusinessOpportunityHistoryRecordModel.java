/*
 * Pairs header strings for a ki record (isCompany, kiImages, kiName, kiTel, kiCompany,
 * kiRecordCount) with a list of ReceiveBusinessOpportunityHistoryRecordListModel entries. Plain
 * accessors read and replace each field.
 */
package com.vellevio.samattendance.businessopportunity.entity;

import java.util.List;

/**
 * Saas销售机会模块->获取商机历史跟进记录数据模型
 */

public class ReceiveBusinessOpportunityHistoryRecordModel {
    private String isCompany;
    private String kiImages;
    private String kiName;
    private String kiTel;
    private String kiCompany;
    /**
     * A stored string, not a count worked out from records, so it can differ from records.size()
     * when the two are set separately.
     */
    private String kiRecordCount;

    public String getIsCompany() {
        return isCompany;
    }

    public void setIsCompany(String isCompany) {
        this.isCompany = isCompany;
    }

    public String getKiImages() {
        return kiImages;
    }

    public void setKiImages(String kiImages) {
        this.kiImages = kiImages;
    }

    public String getKiName() {
        return kiName;
    }

    public void setKiName(String kiName) {
        this.kiName = kiName;
    }

    public String getKiTel() {
        return kiTel;
    }

    public void setKiTel(String kiTel) {
        this.kiTel = kiTel;
    }

    public String getKiCompany() {
        return kiCompany;
    }

    public void setKiCompany(String kiCompany) {
        this.kiCompany = kiCompany;
    }

    public String getKiRecordCount() {
        return kiRecordCount;
    }

    public void setKiRecordCount(String kiRecordCount) {
        this.kiRecordCount = kiRecordCount;
    }

    private List<ReceiveBusinessOpportunityHistoryRecordListModel> records;

    public List<ReceiveBusinessOpportunityHistoryRecordListModel> getRecords() {
        return records;
    }

    /**
     * Stores the list reference itself, not a copy. Later changes to the caller's list show
     * through getRecords, and null stays null.
     */
    public void setRecords(List<ReceiveBusinessOpportunityHistoryRecordListModel> records) {
        this.records = records;
    }

}
