/*
 * Wraps a single file path string in a Serializable object.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

public class FileChooseDto implements Serializable{
	
	public String path;

}
