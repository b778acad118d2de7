/*
 * Hosts four tabs, each running its own activity from an Intent: login, talk, mailbox and games.
 * The launching Intent must carry extras: game_name for the title bar, uniqid copied into the
 * static UserData, and tabtype as the index of the starting tab. That index runs from 0 for Login
 * to 3 for Games, in the order the tabs are added. On every tab change, uniqid is read again from
 * the extras and copied into both this class's and ACLoginActivity's static user data.
 */
package com.quanevex.plus;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.quanevex.R;
import com.quanevex.plus.data.UserData;

public class QuanevexPlus extends TabActivity implements TabHost.OnTabChangeListener {
	
	public static UserData m_userData = new UserData();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content is set.
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_quanevex_center);

		ImageView IButClose = (ImageView) findViewById(R.id.appsmoacenter_close);
		IButClose.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				return false;
			}
		});
		
		Resources resources = this.getResources();
		TabHost tabHost = getTabHost();

		// Tab for Login
		Intent intentLogin = new Intent().setClass(this, ACLoginActivity.class);
		TabHost.TabSpec tabSpecLogin = tabHost
				.newTabSpec("Login")
				.setIndicator("", resources.getDrawable(R.drawable.icon_tab_login))
				.setContent(intentLogin);

		// Tab for Talk
		Intent intentTalk = new Intent().setClass(this, ACTalkActivity.class);
		TabHost.TabSpec tabSpecTalk = tabHost
				.newTabSpec("Talk")
				.setIndicator("", resources.getDrawable(R.drawable.icon_tab_talk))
				.setContent(intentTalk);

		// Tab for Mailbox
		Intent intentMailbox = new Intent()
				.setClass(this, ACMailboxActivity.class);
		TabHost.TabSpec tabSpecMailbox = tabHost
				.newTabSpec("Mailbox")
				.setIndicator("", resources.getDrawable(R.drawable.icon_tab_mailbox))
				.setContent(intentMailbox);
		
		// Tab for Games
		Intent intentGame = new Intent()
				.setClass(this, ACGameActivity.class);
		TabHost.TabSpec tabSpecGame = tabHost
				.newTabSpec("Games")
				.setIndicator("", resources.getDrawable(R.drawable.icon_tab_game))
				.setContent(intentGame);

		// Adding all TabSpec to TabHost
		tabHost.addTab(tabSpecLogin);
		tabHost.addTab(tabSpecTalk);
		tabHost.addTab(tabSpecMailbox);
		tabHost.addTab(tabSpecGame);
		
		tabHost.setOnTabChangedListener(this);
        
		// getExtras gives null when the Intent carries no extras, and the next line then throws,
		// so the caller has to supply them.
		Bundle extras = getIntent().getExtras();
		String game_name = extras.getString("game_name");
		m_userData.m_UniqID = extras.getString("uniqid");
		int tabStart = extras.getInt("tabtype");
		
		tabHost.setCurrentTab(tabStart);
		
        TextView ITextView_TITLE = (TextView)findViewById(R.id.customtitlebar);
        // A missing game_name shows up as the word null in the title.
        ITextView_TITLE.setText("Quanevex Plus for "+game_name);
	}
	
    @Override
    public void onTabChanged(String tabId) {
    	Bundle extras = getIntent().getExtras();
		
		m_userData.m_UniqID = extras.getString("uniqid");
		
		// Also writes ACLoginActivity's static user data, so both hold the same id after any tab
		// switch.
		ACLoginActivity.m_userData.m_UniqID = m_userData.m_UniqID;
		
		System.out.println("m_UniqID = "+m_userData.m_UniqID);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.quanevex_center, menu);
		return true;
	}

}
