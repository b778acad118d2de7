/*
 * Plain record of one gift: its number, sender, item id, count and message.
 */
package com.quanevex.plus.data;

public class GiftItemData {
	public int gift_no = 0; //고유번호
	public String sender = "";
	public int item_id = 0; //상품아이디
	public int item_count = 0; //갯수
	public String message = "";
	
	public GiftItemData(){
	}
}
