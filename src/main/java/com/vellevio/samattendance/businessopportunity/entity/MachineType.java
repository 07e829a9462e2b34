/*
 * Groups brandId and tonnageId with saasFlag and userId as four independent strings. Each accessor
 * reads or overwrites its field directly, so an unset field returns null.
 */
package com.vellevio.samattendance.businessopportunity.entity;

public class MachineType {

    private String brandId;
    /**
     * Text, so a value is kept as written with no numeric check.
     */
    private String tonnageId;

    private String saasFlag;

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSaasFlag() {
        return saasFlag;
    }

    public void setSaasFlag(String saasFlag) {
        this.saasFlag = saasFlag;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getTonnageId() {
        return tonnageId;
    }

    public void setTonnageId(String tonnageId) {
        this.tonnageId = tonnageId;
    }

}
