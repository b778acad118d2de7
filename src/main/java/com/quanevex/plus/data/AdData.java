/*
 * Plain record of one ad: number, type, banner and link addresses, and key.
 */
package com.quanevex.plus.data;

public class AdData {
	public int ad_no = 0;
	public int ad_type = 0;
	public String ad_banner_url = "";
	public String ad_link_url = "";
	public String admob_key = "";
}
