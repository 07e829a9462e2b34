/*
 * Carries one follow-up record for a customer as plain data: text fields for the address, content,
 * customer, creator, department, date, type and job, up to four full and four compressed image
 * paths, a location coordinate, and a list of WorkLogFootViewModel comments. Every member is a
 * getter or setter over a field, with no checks or conversions, so each field stays null until its
 * setter runs. Counts such as the picture and comment numbers are held as strings, and whoever
 * reads them must parse them. ReceiveCustomerRecordModel groups these records in its list.
 */
package com.vellevio.samattendance.client.entity;

import com.vellevio.samattendance.worklog.entity.WorkLogFootViewModel;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class implements Serializable, writing an instance also writes commentList, so that
 * list and its WorkLogFootViewModel elements must be serializable too, or writing fails with
 * NotSerializableException.
 */
public class ReceiveCustomerRecordListModel implements Serializable {
	/**
	 * 联系地址
	 */
	private String address;
	/**
	 * 跟进内容
	 */
	private String content;
	/**
	 * 图片数量
	 */
	private String pictureNumber;
	/**
	 * 评论次数
	 */
	private String reviewCount;
	/**
	 * 跟进图片缩略图
	 */
	private String imagePath1;
	/**
	 * The second to fourth thumbnail slots follow imagePath1; nothing here ties their use to
	 * pictureNumber, so a reader must check each slot for null.
	 */
	private String imagePath2;
	private String imagePath3;
	private String imagePath4;
	/**
	 * 客户姓名
	 */
	private String  crackedName;
	/**
	 * 创建人电话
	 */
	private String crackedUserPhone;
	/**
	 * 部门名称
	 */
	private String departmentName;
	/**
	 * 跟进时间
	 */
	private String crackedDate;
    /**
     * Kept apart from crackedTypeName; the class never derives either one from the other.
     */
    private String crackedType;
    /**
     *客户id
     */
    private String crackedId;
    /**
     *联系电话
     */
    private String crackedTel;
    /**
     * Separate from crackedDate; the two are set and read independently.
     */
    private String crackedTime;
    private String kiName;
    private String kiRole;

    /**
     * 创建者头像
     */
    private String usreImage;
    /**
     * 图片的地址
     */
    private String compressImagePath1;
    /**
     * Set independently of the matching imagePath fields, so a compressed path may be present
     * while the full path is null, or the other way round.
     */
    private String compressImagePath2;
    private String compressImagePath3;
    private String compressImagePath4;
    /**
     * 评论的内容
     */
    private List<WorkLogFootViewModel> commentList;
    /**
     * 定位的坐标
     */
    private String coordinate;
    
    /**
     * 评论次数
     */
    private String commentNumber;
	/**
	 * 类型
	 */
	private String crackedTypeName;
	/**
	 * 工作id
	 * 
	 * **/
	private String workJobId;
	
	/**
	 * contactName is declared below these accessors; inside a method body Java allows a field to
	 * be used before its declaration, so this order has no effect.
	 */
	public String getContactName() {
		return contactName;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	private String contactName;
	
	public String getCrackedTypeName() {
		return crackedTypeName;
	}
	public void setCrackedTypeName(String crackedTypeName) {
		this.crackedTypeName = crackedTypeName;
	}
	public String getWorkJobId() {
		return workJobId;
	}
	public void setWorkJobId(String workJobId) {
		this.workJobId = workJobId;
	}
	public String getCoordinate() {
		return coordinate;
	}
	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}
	/**
	 * commentNumber and reviewCount are distinct fields; setting one leaves the other unchanged.
	 */
	public String getCommentNumber() {
		return commentNumber;
	}
	public void setCommentNumber(String commentNumber) {
		this.commentNumber = commentNumber;
	}
	public String getCrackedType() {
		return crackedType;
	}
	public String getCrackedDate() {
		return crackedDate;
	}
	public void setCrackedDate(String crackedDate) {
		this.crackedDate = crackedDate;
	}
	public void setCrackedType(String crackedType) {
		this.crackedType = crackedType;
	}
	
	public String getUsreImage() {
		return usreImage;
	}
	public void setUsreImage(String usreImage) {
		this.usreImage = usreImage;
	}
	
	public String getKiName() {
		return kiName;
	}
	public void setKiName(String kiName) {
		this.kiName = kiName;
	}
	public String getKiRole() {
		return kiRole;
	}
	public void setKiRole(String kiRole) {
		this.kiRole = kiRole;
	}
	public String getCompressImagePath1() {
		return compressImagePath1;
	}
	public void setCompressImagePath1(String compressImagePath1) {
		this.compressImagePath1 = compressImagePath1;
	}
	public String getCompressImagePath2() {
		return compressImagePath2;
	}
	public void setCompressImagePath2(String compressImagePath2) {
		this.compressImagePath2 = compressImagePath2;
	}
	public String getCompressImagePath3() {
		return compressImagePath3;
	}
	public void setCompressImagePath3(String compressImagePath3) {
		this.compressImagePath3 = compressImagePath3;
	}
	public String getCompressImagePath4() {
		return compressImagePath4;
	}
	public void setCompressImagePath4(String compressImagePath4) {
		this.compressImagePath4 = compressImagePath4;
	}
	/**
	 * Returns the stored list itself, so changes made through it show up in this record.
	 */
	public List<WorkLogFootViewModel> getCommentList() {
		return commentList;
	}
	/**
	 * Keeps the caller's list reference, so later changes to that list also change this record.
	 */
	public void setCommentList(List<WorkLogFootViewModel> commentList) {
		this.commentList = commentList;
	}
	public String getCrackedTel() {
		return crackedTel;
	}
	public void setCrackedTel(String crackedTel) {
		this.crackedTel = crackedTel;
	}
	public String getCrackedId() {
		return crackedId;
	}
	public void setCrackedId(String crackedId) {
		this.crackedId = crackedId;
	}
	public String getCrackedTime() {
		return crackedTime;
	}
	public void setCrackedTime(String crackedTime) {
		this.crackedTime = crackedTime;
	}
	public String getCrackedName() {
		return crackedName;
	}
	public void setCrackedName(String crackedName) {
		this.crackedName = crackedName;
	}
	public String getCrackedUserPhone() {
		return crackedUserPhone;
	}
	public void setCrackedUserPhone(String crackedUserPhone) {
		this.crackedUserPhone = crackedUserPhone;
	}
	public String getDepartmentName() {
		return departmentName;
	}
	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * The picture count is held as text, for example "3"; nothing here checks it against the image
	 * path fields.
	 */
	public String getPictureNumber() {
		return pictureNumber;
	}
	public void setPictureNumber(String pictureNumber) {
		this.pictureNumber = pictureNumber;
	}
	public String getReviewCount() {
		return reviewCount;
	}
	public void setReviewCount(String reviewCount) {
		this.reviewCount = reviewCount;
	}
	public String getImagePath1() {
		return imagePath1;
	}
	public void setImagePath1(String imagePath1) {
		this.imagePath1 = imagePath1;
	}
	public String getImagePath2() {
		return imagePath2;
	}
	public void setImagePath2(String imagePath2) {
		this.imagePath2 = imagePath2;
	}
	public String getImagePath3() {
		return imagePath3;
	}
	public void setImagePath3(String imagePath3) {
		this.imagePath3 = imagePath3;
	}
	public String getImagePath4() {
		return imagePath4;
	}
	public void setImagePath4(String imagePath4) {
		this.imagePath4 = imagePath4;
	}


}
