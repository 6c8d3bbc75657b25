/*
 * Holds one message as read from JSON by Gson, with ids, sender, role, timestamps and attachment
 * details kept as strings under their annotated keys. The text lives twice: fullmessage keeps the
 * raw JSON value and messageSpan keeps a styled copy. getFullmessage rebuilds the styled copy from
 * the raw value on each call while that value is non-null.
 */
package com.talbevel.app.bean;

import android.text.SpannableStringBuilder;

import com.google.gson.annotations.SerializedName;

public class MessageListDTOSerialize {
	@SerializedName("id")
	public String id;

	@SerializedName("useridfrom")
	public String useridfrom;

	@SerializedName("useridto")
	public String useridto;

	@SerializedName("fullmessage")
	public String fullmessage;

	@SerializedName("timecreated")
	public String timecreated;

	/**
	 * Set by setFullmessage(SpannableStringBuilder), and overwritten by getFullmessage whenever
	 * fullmessage is non-null.
	 */
	public SpannableStringBuilder messageSpan;

	@SerializedName("filepath")
	public String filepath;

	@SerializedName("filename")
	public String fileName;

	/**
	 * Sized text from the key "imagesizesstring", the same key DiscussionPostListDTOSerialized
	 * maps to its filesize.
	 */
	@SerializedName("imagesizesstring")
	public String filesize;

	@SerializedName("type")
	public String type;

	@SerializedName("mimetype")
	public String mimetype;

	@SerializedName("sendername")
	public String sendername;

	@SerializedName("role")
	public String role;

	public String getFileName() {
		return fileName;
	}

	public String getFilepath() {
		return filepath;
	}

	public String getFilesize() {
		return filesize;
	}

	/** Rebuilds the span from the raw message when one is set, else returns the last span. */
	public SpannableStringBuilder getFullmessage() {
		// A new builder per call: once setFullmessage("hi") has run, an earlier
		// setFullmessage(span) is ignored and each read returns a fresh span of "hi", so styling
		// added to a returned span does not persist.
		if(fullmessage != null){
			messageSpan = new SpannableStringBuilder(fullmessage);
		}
		return messageSpan;
	}
	public String getId() {
		return id;
	}

	public String getMimetype() {
		return mimetype;
	}

	public String getRole() {
		return role;
	}

	public String getSendername() {
		return sendername;
	}

	public String getTimecreated() {
		return timecreated;
	}

	public String getType() {
		return type;
	}

	public String getUseridfrom() {
		return useridfrom;
	}

	public String getUseridto() {
		return useridto;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public void setFullmessage(SpannableStringBuilder messageSpan) {
		this.messageSpan = messageSpan;
	}

	public void setFullmessage(String fullmessage) {
		this.fullmessage = fullmessage;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMimetype(String mimetype) {
		this.mimetype = mimetype;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setSendername(String sendername) {
		this.sendername = sendername;
	}

	public void setTimecreated(String timecreated) {
		this.timecreated = timecreated;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUseridfrom(String useridfrom) {
		this.useridfrom = useridfrom;
	}

	public void setUseridto(String useridto) {
		this.useridto = useridto;
	}
}
