/*
 * Describes one field-work record. It holds when and where it happened, its text, the linked ki
 * contact fields, a type, up to four attached file paths, three string-valued markers and a
 * coordinate pair. The class is a serializable bean with paired getters and setters, and toString
 * reports only the time.
 */
package com.vellevio.samattendance.worklog.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized form's id is derived from the fields.
 * Changing any field invalidates instances that were stored earlier.
 */
public class WorkLogModel implements Serializable {
    private String crackedId;
    private String crackedTime;
    private String crackedLocation;
    private String workContent;
    /**
     * The four ki fields are independent strings. Nothing requires kiName or either phone to be
     * present when kiId is set.
     */
    private String kiId;
    private String kiName;
    private String kiPhone1;
    private String kiPhone2;
    private String crackedType;
    /**
     * Attachments occupy four fixed slots, not a list. A fifth file has no place, and an empty
     * slot is simply null.
     */
    private String filePath1;
    private String filePath2;
    private String filePath3;
    private String filePath4;
    /**
     * These markers are strings, not booleans. The class never interprets them, so which values
     * mean yes or no is set by whatever writes them, and null is a possible state.
     */
    private String isBo;
    private String isAccessory;
    private String isVisitComment;
    /**
     * Coordinates are kept as text. There is no parsing or range check, so a non-numeric or
     * out-of-range value is stored as given.
     */
    private String latitude;
    private String lontitude;

    public String getLontitude() {
        return lontitude;
    }

    public void setLontitude(String lontitude) {
        this.lontitude = lontitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getIsVisitComment() {
        return isVisitComment;
    }

    public void setIsVisitComment(String isVisitComment) {
        this.isVisitComment = isVisitComment;
    }

    public String getCrackedId() {
        return crackedId;
    }

    public void setCrackedId(String crackedId) {
        this.crackedId = crackedId;
    }

    public String getIsBo() {
        return isBo;
    }

    public void setIsBo(String isBo) {
        this.isBo = isBo;
    }

    public String getIsAccessory() {
        return isAccessory;
    }

    public void setIsAccessory(String isAccessory) {
        this.isAccessory = isAccessory;
    }

    public String getFilePath1() {
        return filePath1;
    }

    public void setFilePath1(String filePath1) {
        this.filePath1 = filePath1;
    }

    public String getFilePath2() {
        return filePath2;
    }

    public void setFilePath2(String filePath2) {
        this.filePath2 = filePath2;
    }

    public String getFilePath3() {
        return filePath3;
    }

    public void setFilePath3(String filePath3) {
        this.filePath3 = filePath3;
    }

    public String getFilePath4() {
        return filePath4;
    }

    public void setFilePath4(String filePath4) {
        this.filePath4 = filePath4;
    }

    public String getKiId() {
        return kiId;
    }

    public void setKiId(String kiId) {
        this.kiId = kiId;
    }

    public String getCrackedType() {
        return crackedType;
    }

    public void setCrackedType(String crackedType) {
        this.crackedType = crackedType;
    }

    /**
     * Only crackedTime is returned, so anything that prints or lists this object shows just the
     * time. Two records with the same time print the same, and an unset time yields null.
     */
    @Override
    public String toString() {
        return crackedTime;
    }

    public String getCrackedTime() {
        return crackedTime;
    }

    public void setCrackedTime(String crackedTime) {
        this.crackedTime = crackedTime;
    }

    public String getCrackedLocation() {
        return crackedLocation;
    }

    public void setCrackedLocation(String crackedLocation) {
        this.crackedLocation = crackedLocation;
    }

    public String getWorkContent() {
        return workContent;
    }

    public void setWorkContent(String workContent) {
        this.workContent = workContent;
    }

    public String getKiName() {
        return kiName;
    }

    public void setKiName(String kiName) {
        this.kiName = kiName;
    }

    public String getKiPhone1() {
        return kiPhone1;
    }

    public void setKiPhone1(String kiPhone1) {
        this.kiPhone1 = kiPhone1;
    }

    public String getKiPhone2() {
        return kiPhone2;
    }

    public void setKiPhone2(String kiPhone2) {
        this.kiPhone2 = kiPhone2;
    }
}
