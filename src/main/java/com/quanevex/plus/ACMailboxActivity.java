/*
 * Shows a mailbox as a list backed by mailBuffer through MyArrayAdapterForMailbox. onResume starts
 * a DownloadMailboxTask only when a connector is set and the buffer is empty. The task receives
 * this activity through setPapa. Clicking a row looks up its MailData by position along with the
 * row's title, content and icon views.
 */
package com.quanevex.plus;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevex.PlusConnector;
import com.quanevex.R;
import com.quanevex.plus.data.MailData;
import com.quanevex.plus.tool.DownloadMailboxTask;
import com.quanevex.plus.tool.MyArrayAdapterForMailbox;

import java.util.ArrayList;

public class ACMailboxActivity extends Activity implements AdapterView.OnItemClickListener  
{
	/** QuaneVex Plus Connector. */
	static public PlusConnector AMCon = null;

	/**
	 * This is the adapter's backing list, and onResume's download test depends on it being empty,
	 * so clearing it brings a fresh fetch on the next resume.
	 */
	public ArrayList<MailData> 					mailBuffer 		= new ArrayList<MailData>(); 	
	public MyArrayAdapterForMailbox            m_AAForMailbox           = null; 
	DownloadMailboxTask							m_DLMailboxTask		  = null;
	public ListView 								m_ListViewMailbox		  = null; 

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acmailbox);
		
		m_ListViewMailbox = (ListView)findViewById(R.id.listView_Mailbox);
		m_AAForMailbox = new MyArrayAdapterForMailbox(this, R.layout.row_mail, mailBuffer);
		m_ListViewMailbox.setAdapter( m_AAForMailbox);

		m_ListViewMailbox.setOnItemClickListener(this);
		
		// Initializing 
		m_DLMailboxTask = new DownloadMailboxTask();
		m_DLMailboxTask.setPapa(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Need to get data from server ?
		if( AMCon != null && mailBuffer.isEmpty() && m_DLMailboxTask.getStatus() != AsyncTask.Status.RUNNING)
		{
 			// A task instance runs only once, so a used one is replaced; one still running is left
 			// to finish.
 			if( m_DLMailboxTask.getStatus() != AsyncTask.Status.PENDING )
 			{
 				m_DLMailboxTask = new DownloadMailboxTask();
 				m_DLMailboxTask.setPapa(this);
 			}
 			// The four strings are passed to the task unchanged.
 			m_DLMailboxTask.execute("all", "0", "0", "20");
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.acmailbox, menu);
		return true;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The position indexes mailBuffer directly, so rows and buffer entries must stay in the
		// same order.
		MailData mail =  mailBuffer.get(position);
		TextView labelTitle = (TextView)view.findViewById(R.id.labelTitle_MailTitle);
		TextView txtContent = (TextView)view.findViewById(R.id.txtContent_MailContent);
		ImageView senderIcon = (ImageView)view.findViewById(R.id.Mail_SenderIcon);
		ImageView typeIcon = (ImageView)view.findViewById(R.id.Mail_TypeIcon);
	}
}
