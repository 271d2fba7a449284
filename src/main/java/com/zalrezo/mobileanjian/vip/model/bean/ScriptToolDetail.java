/*
 * A plain data holder for the details of one script: app id, UUID, name, icon URL, size, version,
 * file MD5, download URL and count, introduction, author, update time, resolution, a charge flag,
 * trial count and minutes, and image URLs. Each field is reached through a getter, and every field
 * except ScriptFileMD5 also has a setter. There is no other logic.
 */
package com.zalrezo.mobileanjian.vip.model.bean;

import java.util.List;

/**
 * 描述：脚本详情实体
 */
public class ScriptToolDetail {

	/**
	 * Stays 0 until set.
	 */
	private int AppId;
	private String ScriptUUId;
	private String ScriptName;
	private String ScriptIconURL;
	/**
	 * Size, download count and update time are kept as text, and nothing here parses them.
	 */
	private String ScriptSize;
	private String Version;
	/**
	 * This field has a getter but no setter in this class.
	 */
	private String ScriptFileMD5;
	private String DownloadURL;
	private String DownloadCount;
	private String Introduce;
	private String AuthorName;
	private String UpdateTime;
	private String Resolution;
	/**
	 * Defaults to false. Its getter is named getIsCharge, not isCharge.
	 */
	private boolean IsCharge;
	/**
	 * Trial count and trial minutes both default to 0 until set.
	 */
	private int TrialCount;
	private int TrialMinute;
	/**
	 * The setter stores the caller's list itself and the getter returns that same list, so a
	 * change made through either is seen by both.
	 */
	private List<String> Images;

	public void setAppId(int AppId) {
		this.AppId = AppId;
	}

	public int getAppId() {
		return AppId;
	}

	public void setScriptUUId(String ScriptUUId) {
		this.ScriptUUId = ScriptUUId;
	}

	public String getScriptUUId() {
		return ScriptUUId;
	}

	public void setScriptName(String ScriptName) {
		this.ScriptName = ScriptName;
	}

	public String getScriptName() {
		return ScriptName;
	}

	public void setScriptIconURL(String ScriptIconURL) {
		this.ScriptIconURL = ScriptIconURL;
	}

	public String getScriptIconURL() {
		return ScriptIconURL;
	}

	public void setScriptSize(String ScriptSize) {
		this.ScriptSize = ScriptSize;
	}

	public String getScriptSize() {
		return ScriptSize;
	}

	public void setVersion(String Version) {
		this.Version = Version;
	}

	public String getVersion() {
		return Version;
	}

	public String getScriptFileMD5() {
		return ScriptFileMD5;
	}

	public void setDownloadURL(String DownloadURL) {
		this.DownloadURL = DownloadURL;
	}

	public String getDownloadURL() {
		return DownloadURL;
	}

	public void setDownloadCount(String DownloadCount) {
		this.DownloadCount = DownloadCount;
	}

	public String getDownloadCount() {
		return DownloadCount;
	}

	public void setIntroduce(String Introduce) {
		this.Introduce = Introduce;
	}

	public String getIntroduce() {
		return Introduce;
	}

	public void setAuthorName(String AuthorName) {
		this.AuthorName = AuthorName;
	}

	public String getAuthorName() {
		return AuthorName;
	}

	public void setUpdateTime(String UpdateTime) {
		this.UpdateTime = UpdateTime;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setResolution(String Resolution) {
		this.Resolution = Resolution;
	}

	public String getResolution() {
		return Resolution;
	}

	public void setIsCharge(boolean IsCharge) {
		this.IsCharge = IsCharge;
	}

	public boolean getIsCharge() {
		return IsCharge;
	}

	public void setTrialCount(int TrialCount) {
		this.TrialCount = TrialCount;
	}

	public int getTrialCount() {
		return TrialCount;
	}

	public void setTrialMinute(int TrialMinute) {
		this.TrialMinute = TrialMinute;
	}

	public int getTrialMinute() {
		return TrialMinute;
	}

	public void setImages(List<String> Images) {
		this.Images = Images;
	}

	public List<String> getImages() {
		return Images;
	}

}
