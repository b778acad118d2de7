/*
 * One talk post with ids, author fields, title, content, date and counters. Every field is public
 * and starts at zero or an empty string.
 */
package com.quanevex.plus.data;

public class TalkData {

	public int talk_no = 0;
	public int parent_no = 0;
	public int talk_type = 0;
	public int group_no = 0;
	
	public String user_id = "";
	public String user_name = "";
	public String user_photo = "";
	
	public String title = ""; //게시글 제목
	public String content = "";
	public String write_date = "";
	
	public int sub_count = 0;
	public int view_count = 0;

	
	public TalkData(){
	}
}
