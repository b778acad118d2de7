package com.quanevex.plus;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevex.PlusConnector;
import com.quanevex.R;
import com.quanevex.plus.data.MoreGameData;
import com.quanevex.plus.tool.DownloadMoreGameTask;
import com.quanevex.plus.tool.MyArrayAdapterForMoreGame;

import java.util.ArrayList;

/**
 * Lists more-game entries and toggles each row between its full text and a 60-character preview
 * when tapped.
 */
public class ACGameActivity extends Activity implements AdapterView.OnItemClickListener  
{
	/** QuaneVex Plus Connector. */
	static public PlusConnector AMCon = null;

	public ArrayList<MoreGameData> 					moreGameBuffer 		= new ArrayList<MoreGameData>(); 	
	public MyArrayAdapterForMoreGame       	 	m_AAForMoreGame           = null; 
	DownloadMoreGameTask							m_DLMoreGameTask		  = null;
	public ListView 								m_ListViewMoreGame		  = null; 

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acgame);
		
		m_ListViewMoreGame = (ListView)findViewById(R.id.listView_MoreGame);
		m_AAForMoreGame = new MyArrayAdapterForMoreGame(this, R.layout.row_talk, moreGameBuffer);
		m_ListViewMoreGame.setAdapter( m_AAForMoreGame);

		m_ListViewMoreGame.setOnItemClickListener(this);
		
		// Initializing 
		m_DLMoreGameTask = new DownloadMoreGameTask();
		m_DLMoreGameTask.setPapa(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Need to get data from server ?
		if( AMCon != null && moreGameBuffer.isEmpty() && m_DLMoreGameTask.getStatus() != AsyncTask.Status.RUNNING)
		{
 			// An AsyncTask instance runs only once, so a used one is replaced; the empty-buffer
 			// check keeps a refilled list from asking again, and one still running is left to finish.
 			if( m_DLMoreGameTask.getStatus() != AsyncTask.Status.PENDING )
 			{
 				m_DLMoreGameTask = new DownloadMoreGameTask();
 				m_DLMoreGameTask.setPapa(this);
 			}
 			m_DLMoreGameTask.execute("0", "20");
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.acgame, menu);
		return true;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		MoreGameData game =  moreGameBuffer.get(position);
		TextView tvContent = (TextView)view.findViewById(R.id.txtContent_forGame);
		String CONTENT = game.getInfo();
		if( !game.isExpanded()) // not expanding yet
		{
			game.setExpanded(true);	
			// Expanding shows the whole info text with the orange suffix appended.
			tvContent.setText(Html.fromHtml(CONTENT+ "  <Font color=\"#FF6600\">" + "</Font>" +
            		"<Font color=\"#FF6600\">" + "\u5360\uc3d9\uc619"+"</Font>"));
		}
		else
		{
			game.setExpanded(false);
			// Collapsing cuts to the first 60 characters plus "...."; text of 60 or fewer
			// characters is shown whole.
			if( CONTENT.length() > 60)
			{
				// Line breaks are removed before cutting so the preview stays on one line, and the
				// cut stops at the shortened text's end; a tag cut in half at character 60 can
				// still reach Html.fromHtml.
				CONTENT = CONTENT.replace("<br />", "");
				tvContent.setText(Html.fromHtml(CONTENT.substring(0, Math.min(60, CONTENT.length())) + "...." + "<Font color=\"#FF6600\">" + "</Font>" +
	            		"<Font color=\"#FF6600\">" + "\u5360\uc3d9\uc619"+"</Font>"));	
			}
			else
			{
				tvContent.setText(Html.fromHtml(CONTENT+ "  <Font color=\"#FF6600\">" + "</Font>" +
	            		"<Font color=\"#FF6600\">" + "\u5360\uc3d9\uc619"+"</Font>"));
			}
		}
	}
}
