package com.quanevex.plus;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevex.PlusConnector;
import com.quanevex.R;
import com.quanevex.plus.data.RankingData;
import com.quanevex.plus.tool.DownloadRankingTask;
import com.quanevex.plus.tool.MyArrayAdapterForRanking;

import java.util.ArrayList;

/**
 * Shows a ranking list filled by a DownloadRankingTask and a countdown to the next ranking reset.
 */
public class ACRankingActivity extends Activity implements AdapterView.OnItemClickListener {
	public ArrayList<RankingData> rankingBuffer = new ArrayList<RankingData>();
	
	public MyArrayAdapterForRanking m_AAForRanking = null;
	DownloadRankingTask m_DLRankingTask = null;
	public ListView m_ListViewRanking = null;
	
	public static PlusConnector AMCon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_acranking);
		
		ImageView IButClose = (ImageView) findViewById(R.id.appsmoacenter_close);
		IButClose.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				return false;
			}
		});
		
		m_ListViewRanking = (ListView)findViewById(R.id.listView_Ranking);
        m_AAForRanking = new MyArrayAdapterForRanking(this, R.layout.row_ranking, rankingBuffer);
        m_ListViewRanking.setAdapter(m_AAForRanking);
        m_ListViewRanking.setOnItemClickListener(this);
        
        m_DLRankingTask = new DownloadRankingTask();
        m_DLRankingTask.setPapa(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.acranking, menu);
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	CountDownTimer tripTimeCounter;
	
	@Override
	public void onResume(){
		super.onResume();
		
        // Only fetches while the buffer is empty, so returning to this screen does not reload rows
        // already shown; an AsyncTask instance runs only once, so a used one is replaced, and one
        // still running is left to finish.
        if(AMCon != null && rankingBuffer.isEmpty() && m_DLRankingTask.getStatus() != AsyncTask.Status.RUNNING){
			if(m_DLRankingTask.getStatus() != AsyncTask.Status.PENDING){
				m_DLRankingTask = new DownloadRankingTask();
				m_DLRankingTask.setPapa(this);
			}
			m_DLRankingTask.execute("all", "0", "0", "20");
        }else if(tripTimeCounter != null && m_DLRankingTask.getStatus() == AsyncTask.Status.FINISHED){
        	// rows are shown already: the countdown that onPause cancelled starts again
        	startTimeCounter();
        }
	}
	
	@Override
	public void onPause(){
		super.onPause();
		// The timer restarts itself from onFinish, so cancelling here is what stops the one-second
		// loop while paused; onResume starts it again.
		if(tripTimeCounter != null){
			tripTimeCounter.cancel();
		}
	}
	
	public void displayRefrashTime(){
        String TimeLeft = getTimeLeftForRankingReset();
        System.out.println("displayRefrashTime() = " + TimeLeft);
        
		TextView tvTimeLeft = (TextView) findViewById(R.id.textView_TimeLeft);
		tvTimeLeft.setText(TimeLeft+"");
	}
	
	int repeatCounter = 1;
	// Restarts itself every second so the remaining time keeps refreshing
	public void startTimeCounter(){
		// A one-second timer whose onFinish starts a new one, giving a tick roughly every second
		// until cancelled.
		tripTimeCounter = new CountDownTimer(1000,1000) {
			@Override
			public void onFinish() {
				repeatCounter++;
				startTimeCounter();
		    }
			@Override
		    public void onTick(long millisUntilFinished) {
				displayRefrashTime();
		    }
		}.start();
		
		
	}
	
	public String getTimeLeftForRankingReset(){
		String TIME = "";
		// Zero or negative remaining time is shown as the bare string "0" rather than a clock.
		if(m_DLRankingTask.m_ResetTimeLeftSec <= 0){
			TIME = "0";
		}else{
			long DIF = m_DLRankingTask.m_ResetTimeLeftSec;
			// Subtracts the seconds elapsed since the remaining time was received, e.g. 3700 sent
			// 100 s ago leaves 3600.
			DIF -= (System.currentTimeMillis() - m_DLRankingTask.m_ResetTimeLeftSecRecivedTime) / 1000;
			// once the reset moment has passed the clock stays at zero
			if(DIF < 0) DIF = 0;
			
			int HOUR = (int)(DIF / 60 / 60);
			int MIN = (int)((DIF / 60) % 60);
			// Holds total seconds; only SEC%60 is printed, so 3661 shows as 01:01:01.
			int SEC = (int)DIF;
			
			if(HOUR < 10){
				TIME += "0"+HOUR+":";
			}else{
				TIME += HOUR+":";
			}
			if(MIN < 10){
				TIME += "0"+MIN+":";
			}else{
				TIME += MIN+":";
			}
			if(SEC%60 < 10){
				TIME += "0"+SEC%60;
			}else{
				TIME += SEC%60;
			}
		}
		return TIME;
	}
	
	
}
