/*
 * Shows a talk board screen with a list backed by talkBuffer through MyArrayAdapterForTalk, a text
 * field and a send button. onCreate wires the list, a DownloadTalkTask that is given this activity
 * through setPapa, and the touch handlers. onResume starts that task with fixed arguments. Loading
 * and sending both go through the static PlusConnector AMCon, which must be assigned from outside.
 * While it is unset, onResume loads nothing and a send throws.
 */
package com.quanevex.plus;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import com.quanevex.PlusConnector;
import com.quanevex.R;
import com.quanevex.plus.data.TalkData;
import com.quanevex.plus.define.SecurityMode;
import com.quanevex.plus.define.TalkType;
import com.quanevex.plus.tool.DownloadTalkTask;
import com.quanevex.plus.tool.MyArrayAdapterForTalk;

import java.util.ArrayList;

public class ACTalkActivity extends Activity implements AdapterView.OnItemClickListener {
	
	SlidingDrawer slidingDrawer;
	ImageView mNewsBanner_Button = null;
	/**
	 * The adapter is built over this same list object, and onResume loads only while it is still
	 * empty.
	 */
	public ArrayList<TalkData> talkBuffer = new ArrayList<TalkData>();
	public MyArrayAdapterForTalk m_AAForTalk = null;
	DownloadTalkTask m_DLTalkTask = null;
	public ListView m_ListViewTalk = null;
	
	public static PlusConnector AMCon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_actalk);
				
		m_ListViewTalk = (ListView)findViewById(R.id.listView_MoreGame);
        m_AAForTalk = new MyArrayAdapterForTalk(this, R.layout.row_talk, talkBuffer);
        m_ListViewTalk.setAdapter(m_AAForTalk);
        m_ListViewTalk.setOnItemClickListener(this);
        
        m_DLTalkTask = new DownloadTalkTask();
        // setPapa hands the task this activity, and any replacement task made in onResume gets the
        // same call before it runs.
        m_DLTalkTask.setPapa(this);
        
		ImageView IButSend = (ImageView) findViewById(R.id.imageView_TalkSend);
		IButSend.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				doSendTalk();
				// Returning false leaves the touch unconsumed, so the view's own handling still
				// runs.
				return false;
			}
		});
		
		
		
		final EditText IEditText_TalkContent = (EditText)findViewById(R.id.editText_TalkContent);
		// Grey marks the default hint text, and the touch handler below switches to black once
		// that text is cleared.
		IEditText_TalkContent.setTextColor(Color.LTGRAY);
		// Clears the placeholder text on first touch
		IEditText_TalkContent.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				String mystring = getResources().getString(R.string.text_talk_content_default);
				// Only the exact default string is cleared, so anything the user has typed
				// survives later touches.
				if(IEditText_TalkContent.getText().toString().equals(mystring)){
					IEditText_TalkContent.setText("");
					IEditText_TalkContent.setTextColor(Color.BLACK);
				}
				return false;
			}
		});
		
	}

	public void doSendTalk(){
		EditText IEditText_TalkContent = (EditText)findViewById(R.id.editText_TalkContent);
		// Counts the characters in the field. Below 10, only a toast is shown and nothing is
		// posted, so "hello" (5 characters) is rejected.
		if(IEditText_TalkContent.length() < 10){
			Toast.makeText(this, "More then 10 characters to submit your talk.", 3000).show();
		}else{
			// Name and photo come from whichever login service m_UserData currently selects. AMCon
			// must be set by this point or this line throws.
			String sender = AMCon.m_UserData.getUserName();
			AMCon.postTalk("talk", TalkType.USER_TALK, 0, 0, sender, AMCon.m_UserData.getUserPhoto(), "", IEditText_TalkContent.getText().toString(), SecurityMode.OTHER);
		}
		
	}

	@Override
	public void onResume(){
		super.onResume();
		

        // Loads only when a connector is set and nothing is loaded yet; a task instance runs only
        // once, so a used one is replaced, and one still running is left to finish.
        if(AMCon != null && talkBuffer.isEmpty() && m_DLTalkTask.getStatus() != AsyncTask.Status.RUNNING){
	        if(m_DLTalkTask.getStatus() != AsyncTask.Status.PENDING){
	        	m_DLTalkTask = new DownloadTalkTask();
	        	m_DLTalkTask.setPapa(this);
	        }
	        m_DLTalkTask.execute("all", "0", "0", "20");
        }
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.actalk, menu);
		return true;
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
