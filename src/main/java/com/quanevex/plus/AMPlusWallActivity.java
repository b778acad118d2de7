/*
 * Shows the app's wall page in a WebView and lets the user post a short talk through the shared
 * static connector. onCreate wires the views, builds the wall address from the connector's app id,
 * unique id, device language and market code, and registers a talk callback that onDestroy
 * removes. A send tap runs doSendTalk, and the connector's result then reloads the wall and shows
 * its message in a toast.
 */
package com.quanevex.plus;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.quanevex.PlusConnector;
import com.quanevex.PlusDefine;
import com.quanevex.R;
import com.quanevex.plus.define.SecurityMode;
import com.quanevex.plus.define.TalkType;

public class AMPlusWallActivity extends Activity implements PlusDefine
{	
	WebView wallPage=null;
	EditText IEditText_TalkContent=null;
	ImageView IButSend=null;
	/**
	 * Also serves as a gray placeholder: the touch listener and doSendTalk both compare the field
	 * text against it.
	 */
	String defaultTalkMessage="Write your talk here";
	/**
	 * Built once in onCreate and reused by the callback to reload the same wall after a successful
	 * post.
	 */
	String WALLPAGE_URL="";
	//** static var ***//
	public static PlusConnector AMPlus;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); //remove title bar of android
		setContentView(R.layout.activity_wallpage);
		
		ImageView IVHeaderIcon=(ImageView) findViewById( R.id.imageView_headericon );
		IVHeaderIcon.setMaxHeight( 30 );
		IVHeaderIcon.setMaxWidth( 30 );
		
		IEditText_TalkContent =(EditText) findViewById( R.id.editText_TalkContent );
		IEditText_TalkContent.setTextColor( Color.LTGRAY );
		IEditText_TalkContent.setText( defaultTalkMessage );
		IEditText_TalkContent.setOnTouchListener( 
			new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
					// Clears the placeholder only while it is still shown, so touching a
					// half-written talk keeps the text; returning false lets the field still take
					// focus and place the cursor.
					if( IEditText_TalkContent.getText().toString().equals(defaultTalkMessage))
					{
						IEditText_TalkContent.setText( "" );
						IEditText_TalkContent.setTextColor(Color.BLACK);
					}
					return false;
				}  
			}
		);

		IButSend = (ImageView) findViewById( R.id.imageView_TalkSend );
		IButSend.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doSendTalk();
			}
		});
		
		//---------------
		ImageView IButClose =(ImageView) findViewById( R.id.appsmoacenter_close );
		// Closes on the touch event itself rather than a click, sliding the page down just as the
		// back key does.
		IButClose.setOnTouchListener( 
			new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
					AMPlusWallActivity.this.finish();
					AMPlusWallActivity.this.overridePendingTransition( R.anim.no_change, R.anim.slide_down );
					return false;
				}  
			}
		);
		
		//----------------------------------
		
		
		wallPage = (WebView) findViewById( R.id.webView_WallPage );
		
		WALLPAGE_URL =  "http://www.wallserver.example:30488/plus/"
						+ "api/v1.0/"
					    + "/showWallPage.jsp"
						+ "?appid=" + AMPlus.getAppid()
						+ "&uniqid="+ AMPlus.getUniqID()
						+ "&language="+ AMPlus.getDeviceLanguage()
						+ "&market="+ AMPlus.getMarketCode();
		
		wallPage.loadUrl( WALLPAGE_URL );
		// Keeps followed links inside this WebView; returning true tells it the load was handled
		// here.
		wallPage.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{
				view.loadUrl(url);
				return true;
			}
		});
		// After success talk send, reload the wall page
		AMPlus.setOnQuanevexConnectorTalkCb( onQuanevexConnectorTalkCallBack );
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// the connector outlives this page, so it lets go of the page's callback
		AMPlus.setOnQuanevexConnectorTalkCb( null );
	}
	
	private   PlusConnector.OnQuanevexConnectorTalkCb  onQuanevexConnectorTalkCallBack = new PlusConnector.OnQuanevexConnectorTalkCb() {
		
		@Override
		public void OnTalkSendResult( boolean RESULT, String MESSAGE ) 
		{		
			// The toast below shows the connector's message whether or not the post succeeded.
			if( RESULT )
			{
				IEditText_TalkContent.setText("");
				if(wallPage != null )
					{ wallPage.loadUrl( WALLPAGE_URL ); }
				
			}
			Toast.makeText ( AMPlusWallActivity.this.getBaseContext(), MESSAGE, Toast.LENGTH_SHORT).show();
		}
	};
	
	  
	public void doSendTalk()
	{
		String userMessage = "" + IEditText_TalkContent.getText().toString();
		
		// Checked before the length rule because the 20-character placeholder would otherwise pass
		// it; a 9-character text such as "hi there!" is rejected, while a 10-character one is
		// posted.
		if( userMessage.equals( defaultTalkMessage ) )
		{
			Toast.makeText ( this, "Insert some message please", Toast.LENGTH_SHORT).show();
		}
		else
		if( userMessage.length() < 10 )
		{
			Toast.makeText ( this, "More then 10 characters to submit your talk.", Toast.LENGTH_SHORT).show();
		}
		else
		{
			String USERNAME = "";
			String USERPHOTO = "";
			
			// Name and photo stay empty unless user data exists and reports a Facebook login.
			if( AMPlus.m_UserData != null )
			if( AMPlus.m_UserData.m_FB_IsLogin )
			{
				USERNAME = AMPlus.m_UserData.m_FB_UserName;
				USERPHOTO = AMPlus.m_UserData.m_FB_UserPhoto;
			}
			AMPlus.postTalk("talk",TalkType.USER_TALK,0,0, USERNAME, USERPHOTO , "" , "" + userMessage, SecurityMode.OTHER );
			
			// Restores the placeholder right after posting, before the result arrives.
			IEditText_TalkContent.setTextColor( Color.LTGRAY );
			IEditText_TalkContent.setText( defaultTalkMessage );
			
		}
	}
	
	//-----------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate( R.menu.actalk, menu );
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isProcessed = false;
		// Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AMPlusWallActivity.this.finish();
			AMPlusWallActivity.this.overridePendingTransition( R.anim.no_change, R.anim.slide_down );
			isProcessed = true;
		} else {
			isProcessed = super.onKeyDown(keyCode, event);
		}
		return isProcessed;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

}
