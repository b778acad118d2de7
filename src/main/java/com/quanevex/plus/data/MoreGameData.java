/*
 * Holds one entry of the more-games list as public fields. They start as empty strings, so a field
 * the source never sets reads as "" rather than null. Expanded records whether the row is shown
 * open, and it is the only field with a setter.
 */
package com.quanevex.plus.data;

/**
 * One row of the more-games list; type "header" marks a banner row.
 */
public class MoreGameData {
	public String type = "";
	public String name = "";
	public String info = "";
	public String banner1 = "";
	public String icon2 = "";
	public String link_url = "";
	public boolean expanded = false;

	public MoreGameData(){
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getInfo() {
		return info;
	}

	public String getBanner1() {
		return banner1;
	}

	public String getIcon2() {
		return icon2;
	}

	public String getLink_url() {
		return link_url;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
