/*
 * Holds a version check result: status code and message, newest version code and name, info text,
 * update link and type, and two times.
 */
package com.quanevex.plus.data;

public class VersionControlData {
	public int result = 0;
	public String result_message = "";
	public int version_code = 0;
	public String version_name = "1.0.0";
	public String info = "";
	public String update_url = "";
	public int update_type = 20;
	
	public long server_time = 0;
	public long process_time = 0;
	
	/**
	 * These accessor pairs use other names for version_code, info and update_url, and each one
	 * only reads or writes that field.
	 */
	public int getNewVersionCode() {
		return version_code;
	}
	public void setNewVersionCode(int m_NewVersionCode) {
		this.version_code = m_NewVersionCode;
	}

	public String getMessage() {
		return info;
	}
	public void setMessage(String m_Message) {
		this.info = m_Message;
	}

	public String getDownloadLink() {
		return update_url;
	}
	public void setDownloadLink(String m_DownloadLink) {
		this.update_url = m_DownloadLink;
	}
}
