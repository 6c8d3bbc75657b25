/*
 * Wraps the array under the JSON key "data", which Gson fills as an ArrayList of
 * InstructorLedSessionBean.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class InstructorLedSessionBeanList implements Serializable{

	@SerializedName("data")
	public ArrayList<InstructorLedSessionBean> sessions;

	public ArrayList<InstructorLedSessionBean> getSessions() {
		return sessions;
	}
}
