package com.pelrarex.livetver.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no serialVersionUID, so the default computed id changes whenever the class
 * shape changes.
 */
public class UserTagsModel implements Serializable{

	private List<String> Tags;
	private Long To_Account;
	/**
	 * @return the to_Account
	 */
	public Long getTo_Account() {
		return To_Account;
	}
	/**
	 * @param to_Account the to_Account to set
	 */
	public void setTo_Account(Long to_Account) {
		To_Account = to_Account;
	}
	/**
	 * @return the tags
	 */
	public List<String> getTags() {
		return Tags;
	}
	/**
	 * @param tags the tags to set
	 */
	public void setTags(List<String> tags) {
		Tags = tags;
	}

}
