package com.quanevex.plus.data;

/**
 * A mailbox entry; it may carry an item with a count and a usage deadline.
 */
public class MailData {
	public int mail_no = 0; //고유번호
	public int mail_type = 0; //메일 유형
	public String sender_id = ""; //유저 고유번호
	public String sender_name = ""; //유저 이름
	public String title = ""; //게시글 제목
	public String message = ""; //게시글 내용
	public int item_id = 0; //아이템 아이디
	public int item_count = 0; //아이템 갯수
	public String deadline = ""; //사용 마감 시간
	
	public MailData(){
	}
}
