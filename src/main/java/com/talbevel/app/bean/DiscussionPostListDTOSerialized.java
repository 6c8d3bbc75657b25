/*
 * Holds one discussion-forum post as read from JSON by Gson, each annotated field taking the key
 * named in its annotation, plus courseId, fromDevice and messageSpan, which carry no annotation.
 * Accessors read and write single fields, except the message pair: raw text in message and a
 * styled copy in messageSpan, which getMessage keeps in step.
 */
package com.talbevel.app.bean;

import android.text.SpannableStringBuilder;

import com.google.gson.annotations.SerializedName;

public class DiscussionPostListDTOSerialized{
	@SerializedName("userid")
	public String userid;

	@SerializedName("subject")
	public String subject;

	@SerializedName("parent")
	public String parent;

	@SerializedName("discussionid")
	public String discussionid;

	@SerializedName("postid")
	public String postid;

	@SerializedName("message")
	public String message;

	@SerializedName("forumid")
	public String forumid;

	@SerializedName("timemodified")
	public String timemodified;
	
	/**
	 * Filled from the key "localchatpostid" even though the field has a different name.
	 */
	@SerializedName("localchatpostid")
	public String postLocalID;
	
	@SerializedName("imagesizesstring")
	public String filesize;
	
	@SerializedName("filepath")
	public String filepath;
	
	@SerializedName("filename")
	public String fileName;

	/**
	 * Separate from userName: getUsername returns this field and getUserName returns the other,
	 * and no setter writes both.
	 */
	@SerializedName("username")
	public String username;
	
	public String userName;

	public String courseId;
	
	/**
	 * Stays false after deserialization unless a matching key or setFromDevice sets it.
	 */
	public boolean fromDevice = false;
	
	public SpannableStringBuilder messageSpan;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getDiscussionid() {
		return discussionid;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilepath() {
		return filepath;
	}

	public String getFilesize() {
		return filesize;
	}

	public String getForumid() {
		return forumid;
	}

	/** Rebuilds the span from the raw message when one is set, else returns the last span. */
	public SpannableStringBuilder getMessage() {
		// Each non-null pass builds a new span, so styling added to an earlier returned span is
		// lost; after setMessage(span) then setMessage("hi"), this returns a fresh span of "hi"
		// and drops span.
		if(message != null){
			messageSpan = new SpannableStringBuilder(message);
		}
		return messageSpan;
	}
	
	public String getMessageString() {
		return message;
	}

	public String getParent() {
		return parent;
	}
	
	public String getPostLocalID() {
		return postLocalID;
	}

	public String getPostid() {
		return postid;
	}

	public String getSubject() {
		return subject;
	}

	public String getTimemodified() {
		return timemodified;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public boolean isFromDevice() {
		return fromDevice;
	}

	public void setDiscussionid(String discussionid) {
		this.discussionid = discussionid;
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

	public void setForumid(String forumid) {
		this.forumid = forumid;
	}

	public void setFromDevice(boolean fromDevice) {
		this.fromDevice = fromDevice;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * Writes only messageSpan; getMessage returns this span only while message is null.
	 */
	public void setMessage(SpannableStringBuilder messageSpan) {
		this.messageSpan = messageSpan;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public void setPostLocalID(String postLocalID) {
		this.postLocalID = postLocalID;
	}

	public void setPostid(String postid) {
		this.postid = postid;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTimemodified(String timemodified) {
		this.timemodified = timemodified;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
