/*
 * One ranking row: rank, player id, name, country, level, score and extra info.
 */
package com.quanevex.plus.data;

public class RankingData {
	public int rank = 0;
	public String uniqid = "";
	public String name = "";
	public String country = "";
	public int level = 0;
	public int score = 0;
	public String info = "";
	
	public RankingData(){
	}
}
