/*
 * Manages login state for guest and Facebook sign-in. One of three panel layouts is shown: the
 * guest id with an id/password form, a "checking login" panel, or a Facebook panel with name and
 * photo. The Facebook login buttons, the session callbacks and the dialog callback update the
 * static m_userData, m_user and m_DoCheckLogin, then call updateUI, which picks the layout from
 * them. When m_DoCheckLogin is set, updateUI clears it and finishes the activity on the first call
 * that sees it. Every lifecycle call and activity result is forwarded to a UiLifecycleHelper so
 * the Facebook session follows this activity.
 */
package com.quanevex.plus;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevex.PickFriendsActivity;
import com.quanevex.PlusConnector;
import com.quanevex.PlusDefine;
import com.quanevex.R;
import com.quanevex.plus.data.UserData;
import com.quanevex.tool.ImageDownloader;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LoginButton;

import java.util.ArrayList;
import java.util.Collection;

public class ACLoginActivity extends FragmentActivity 
{
	/**
	 * Static connector that doLogin calls to log in and that updateUI writes the user's name,
	 * photo and service into; both dereference it directly, so it must be assigned before those
	 * paths run.
	 */
	static public  PlusConnector 	    	AMCon 	  		= null; 
	
	/**
	 * Static flag for check-only mode: onResume shows the checking panel when it is set, updateUI
	 * clears it and finishes the activity, and failure paths (dialog error, null user, closed
	 * session, refused permission) clear it.
	 */
	public  	static  	boolean  		m_DoCheckLogin 	= false;
	/**
	 * Static user record shared across instances: the Facebook login button fills id, name and
	 * photo address, the session callbacks set m_FB_IsLogin, and updateUI reads it to choose a
	 * layout.
	 */
	public static UserData m_userData            = new UserData();

	/**
	 * These four panels are toggled as a set: the Facebook layout shows only the Facebook panel,
	 * checking shows only the check panel, and the guest layout shows the login and service-select
	 * panels together.
	 */
	LinearLayout 						linearLayout_LoginPan 	= null; 
	LinearLayout 						linearLayout_LoginCheckPan 	= null; 
	LinearLayout 						linearLayout_SNSSelectPan 	= null; 
	LinearLayout 						linearLayout_FacebookPan    = null; 
	
	
	private 	ACLoginActivity 		thisActivity 			= null;
    /**
     * Receives onCreate, onResume, onPause, onDestroy, onActivityResult and onSaveInstanceState
     * from this activity, and reports session changes through `callback`.
     */
    private 	UiLifecycleHelper 		uiHelper 				= null;
    
    ImageDownloader 					imgDownloader     		= new ImageDownloader();
	
	/**
	 * Request code for the friend picker; onActivityResult sends results with this code to
	 * displaySelectedFriends and hands every other code to the active session.
	 */
	private static final int PICK_FRIENDS_ACTIVITY = 1;
	private final String PENDING_ACTION_BUNDLE_KEY = "com.melmedex.swatrun.android.global.common:PendingAction";  

	private LoginButton loginButton;
	/**
	 * Starts as NONE; onSessionStateChange and handlePendingAction both put it back to NONE.
	 */
	private PendingAction pendingAction = PendingAction.NONE;     
	
	/**
	 * Registered with uiHelper so each session state change reaches onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	/**
	 * Last user fetched by either login button; updateUI shows the Facebook layout only when this
	 * is non-null and m_FB_IsLogin is true.
	 */
	public static GraphUser m_user              = null;
    /**
     * Passed to uiHelper.onActivityResult; an error clears the check flag and redraws so check
     * mode does not stay waiting, while success only logs.
     */
    private FacebookDialog.Callback dialogCallback   = new  FacebookDialog.Callback() {
        @Override
        public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) 
        {
            Log.d("HelloFacebook", String.format("Error: %s", error.toString()));
            m_DoCheckLogin=false;
            updateUI();
        }

        @Override
        public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) 
        { 
            Log.d("HelloFacebook", "Success!");
        }
    };
    private Session.StatusCallback statusCallback = new SessionStatusCallback();
	///////////////////////////////////////////////////////////////////
	// @brief onCreate
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aclogin);
		
		thisActivity = this; 
		// The helper is built with `callback` and then given the saved state, so a restored
		// session reports through onSessionStateChange.
		this.uiHelper = new UiLifecycleHelper(this, callback);
        this.uiHelper.onCreate(savedInstanceState);
		
		// Facebook
        linearLayout_LoginPan = (LinearLayout)this.findViewById(R.id.LinearLayout_LoginPan);
        // The login panel starts hidden; updateUI, run from onResume, decides which panels appear.
        linearLayout_LoginPan.setVisibility(LinearLayout.GONE);
        linearLayout_LoginCheckPan = (LinearLayout)this.findViewById(R.id.LinearLayout_LoginCheckPan);
        linearLayout_SNSSelectPan = (LinearLayout)this.findViewById(R.id.LinearLayout_SNSSelectPan);
        linearLayout_FacebookPan = (LinearLayout)this.findViewById(R.id.LinearLayout_FacebookPan);
        
        
		// LOGIN 버튼 
        ImageView  IButLogin = (ImageView)findViewById(R.id.imageView_Login);
		// doLogin runs for each touch event this view receives, and returning false leaves the
		// event unconsumed.
		IButLogin.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) 
			{
				doLogin();
				return false;
			}});
        
		
		// This button stores whatever user it fetches, null included, then redraws and runs any
		// pending action; it does not fill m_userData.
		LoginButton  IButJoinFacebook = (LoginButton)findViewById(R.id.imageView_JoinWithFacebook);
		IButJoinFacebook.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
	        @Override
	        public void onUserInfoFetched(GraphUser user) {
	        	m_user = user;
	            updateUI();
	            handlePendingAction();
	        }
	    });
		
        // FACEBOOK 로그인 버튼
		loginButton = (LoginButton) findViewById(R.id.button_facebooklogin);
        loginButton.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
	        @Override
	        public void onUserInfoFetched(GraphUser user) {
	        	// A fetched user fills m_userData with the Facebook service, id, name and a
	        	// picture address built from the id; a null user marks the record logged out and
	        	// cancels check mode. Either way updateUI redraws.
	        	if( user != null)
	        	{
	        		m_user = user;	
	        		m_userData.setConnectionLogginService(PlusDefine.CONNECTED_LOGIN_SERVICE.FACEBOOK);
	        		m_userData.m_FB_UserID = user.getId(); 
	        		m_userData.m_FB_UserName = user.getName();
	        		m_userData.m_FB_UserPhoto = "http://graph.facebook.com/"+user.getId()+"/picture/";
	        	}
	        	else
	        	{
	        		m_userData.m_FB_IsLogin= false;
	        		m_DoCheckLogin = false;
	        	}
	            	updateUI();
	        }
	    });
        
        System.out.println("m_DoCheckLogin onCreate()");
	}
	
	/**
	 * Sets m_FB_IsLogin from whether the session is open; a missing or unopened session also
	 * cancels check mode before the redraw.
	 */
	private class SessionStatusCallback implements Session.StatusCallback 
	{
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if(session != null && session.isOpened() )
			{
            	// 성공 시..
				m_userData.m_FB_IsLogin= true;
			}
			else
			{	// 로그인 실패..
				m_userData.m_FB_IsLogin= false;
				m_DoCheckLogin=false;
			}
	            	updateUI();
		}
		
	}
	///////////////////////////////////////////////////////////////////
	// @brief doLogin()
	public void doLogin()
	{
			
		EditText    IEditText_UID = (EditText)this.findViewById(R.id.editText_UserId);
		EditText    IEditText_UPW = (EditText)this.findViewById(R.id.editText_UserPassword  );
		
		String UID = IEditText_UID.getText().toString();
		String UPW = IEditText_UPW.getText().toString();
		
		// Ids and passwords under 8 characters are rejected with a toast; input that passes logs
		// in through AMCon.
		if( UID.equals("") ) 
		{
			Toast.makeText(this, "Input user id please", Toast.LENGTH_LONG).show();
		} 
		else if( UID.length() < 8)
		{
			// An id such as "abc" (3 characters) lands here, because the empty id was already
			// caught by the test above.
			Toast.makeText(this, "Input correct user id please", Toast.LENGTH_LONG).show();
		}
		else if( UPW.equals("") ) 
		{
			Toast.makeText(this, "Input user password please", Toast.LENGTH_LONG).show();
		}
		else if( UPW.length() < 8)
		{
			Toast.makeText(this, "Input correct user password please", Toast.LENGTH_LONG).show();
		}
		else
		{
			// The connector receives the action name, the stored unique id, then the password and
			// the typed id, in that order.
			AMCon.login("login", m_userData.m_UniqID, UPW, UID);
		}
	}

    @Override
    public void onStart() 
    {
        super.onStart();

        // Prints the friends currently held in the static selectedUsers each time the activity
        // starts.
        displaySelectedFriends(RESULT_OK);
    }
    @Override
    public void onStop() 
    { 
        super.onStop(); 
    }
    @Override 
	public void onResume() 
    {
		super.onResume();
		// In check mode the checking panel is shown first; the updateUI call below may then finish
		// the activity at once.
		if( m_DoCheckLogin)
		{
			showCheckingLoginPan();
		}
        System.out.println("m_DoCheckLogin onResume");
		uiHelper.onResume();
		updateUI();
	}

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.aclogin, menu);
		return true;
	}
	////////////////////////////////////////////////////////////////////////////////////////////
    // FaceBook 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the helper first, with dialogCallback, before the request code is
        // dispatched below.
        uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);

        switch (requestCode) {
        case PICK_FRIENDS_ACTIVITY:
            displaySelectedFriends(resultCode);
            break;
        default:
     	Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
			break;
        }
	}
   @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);

        // Saves the pending action as its enum name under the bundle key.
        outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
    }
   
  
   //////////////////////////////////////////////////////////////////////////////////////////
   // Action
   private enum PendingAction {
       NONE,
       POST_PHOTO,
       POST_STATUS_UPDATE
   }
   
   /**
    * A cancelled or refused authorization while an action is pending shows a dialog, drops the
    * action and ends check mode; a token update runs the pending action instead. updateUI always
    * runs afterwards.
    */
   private void onSessionStateChange(Session session, SessionState state, Exception exception) {
       if (pendingAction != PendingAction.NONE &&
               (exception instanceof FacebookOperationCanceledException ||
               exception instanceof FacebookAuthorizationException)) {
               new AlertDialog.Builder(ACLoginActivity.this)
                   .setTitle(R.string.cancelled)
                   .setMessage(R.string.permission_not_granted)
                   .setPositiveButton(R.string.ok, null)
                   .show();
           pendingAction = PendingAction.NONE;
           m_DoCheckLogin=false;
       } else if (state == SessionState.OPENED_TOKEN_UPDATED) {
           handlePendingAction();
       }
       updateUI();
   }

   private void handlePendingAction() {
       PendingAction previouslyPendingAction = pendingAction;
       // The field is reset before the switch, so anything triggered during the action sees NONE.
       pendingAction = PendingAction.NONE;

       switch (previouslyPendingAction) {
           default:
               break;
       }
   }
   ///////////////////////////////////////////////////////////////////////////////////
   // External 
	public void updateUI() {
		// Both parts must hold: the flag comes from the session callbacks and the user from a
		// login button, so either one alone still gives the guest or checking layout.
		if( m_userData.m_FB_IsLogin && m_user != null)
		{ 
			// Facebook 로그인이 확인 된 경우 
	        System.out.println("updateUI() : Checking login...m_userData.m_FB_IsLogin=true");
            TextView  ITextView_WL = (TextView)findViewById(R.id.textView_Welcome);	
	        ITextView_WL.setText("You are connected with Facebook");
	        
	        TextView 		IHYLabel = (TextView)this.findViewById(R.id.TextView_GuestID);
			IHYLabel.setText(""+m_userData.m_FB_UserName);
            linearLayout_LoginPan.setVisibility(LinearLayout.GONE);
            linearLayout_LoginCheckPan.setVisibility(LinearLayout.GONE);
            linearLayout_SNSSelectPan.setVisibility(LinearLayout.GONE);
            linearLayout_FacebookPan.setVisibility(LinearLayout.VISIBLE);
            ImageView IIMGView_ProfilePoto = (ImageView)findViewById(R.id.imageView_FacebookProfilePhoto);
            // The photo is fetched only when an address is stored, with a 100x100 size appended as
            // a query; the name and photo address are then copied into the connector's user data.
            if( m_userData.m_FB_UserPhoto.equals("") == false)
            {
            		imgDownloader.download(m_userData.m_FB_UserPhoto+"?width=100&height=100", IIMGView_ProfilePoto);
                AMCon.m_UserData.m_FB_UserName = m_userData.m_FB_UserName;
                AMCon.m_UserData.m_FB_UserPhoto = m_userData.m_FB_UserPhoto;
            }
            // 로그인 체크 요청 중이면 바로 종료
       	 if( m_DoCheckLogin) 
       	 {
       		m_DoCheckLogin=false;
       		 finish();
       	 }
		}
		else
		{
			// 로그인 정보 미 확인 시 
			if( m_DoCheckLogin)
			{
		        System.out.println("updateUI() : Checking login...m_DoCheckLogin=true");
		        TextView  ITextView_WL = (TextView)findViewById(R.id.textView_Welcome);	
            ITextView_WL.setText("Checking login...");
	        	System.out.println("updateUI() : Checking login...");
	            showCheckingLoginPan();
	            // 로그인 체크 요청 중이면 바로 종료
	       	 if( m_DoCheckLogin) 
	       	 {
	       		m_DoCheckLogin=false;
	       		 finish();
	       	 }
			}
			else
			{
		        System.out.println("updateUI() : Checking login...m_DoCheckLogin=false");
	            TextView  ITextView_WL = (TextView)findViewById(R.id.textView_Welcome);
	            ITextView_WL.setText("Your guest id is");
	            
	            TextView  ITextView_GuestID = (TextView)findViewById(R.id.TextView_GuestID);
	            // The unique id is shown in brackets, so an id of 12345 appears as [12345]. The
	            // connector's user data is then marked as a guest login.
	            ITextView_GuestID.setText("["+m_userData.m_UniqID+"]");
	            linearLayout_LoginPan.setVisibility(LinearLayout.VISIBLE);
	            linearLayout_LoginCheckPan.setVisibility(LinearLayout.GONE);
	            linearLayout_SNSSelectPan.setVisibility(LinearLayout.VISIBLE);
	            linearLayout_FacebookPan.setVisibility(LinearLayout.GONE);
	            AMCon.m_UserData.setConnectionLogginService(PlusDefine.CONNECTED_LOGIN_SERVICE.GUEST);
			}
		}
	}
	/** Shows only the login checking panel. */
	private void showCheckingLoginPan()
	{
        linearLayout_LoginPan.setVisibility(LinearLayout.GONE);
        linearLayout_LoginCheckPan.setVisibility(LinearLayout.VISIBLE);
        linearLayout_SNSSelectPan.setVisibility(LinearLayout.GONE);
        linearLayout_FacebookPan.setVisibility(LinearLayout.GONE);
        
        System.out.println("Uset Guest ID =  : OnGuestLogin showCheckingLoginPan");
        
        System.out.println("m_DoCheckLogin showCheckingLoginPan()");
	}
	///////////////////////////////////////////////////////////////////////////////////
	// Facebook Share

    private static Collection<GraphUser> selectedUsers;
    boolean pickFriendsWhenSessionOpened;

    public Collection<GraphUser> getSelectedUsers() {
        return selectedUsers;
    }
    public static void setSelectedUsers(Collection<GraphUser> selectedUsers) {
    	ACLoginActivity.selectedUsers = selectedUsers; 
    }

    private boolean ensureOpenSession() {
        if (Session.getActiveSession() == null ||
                !Session.getActiveSession().isOpened()) {
            Session.openActiveSession(this, true, new Session.StatusCallback() {
                @Override
                public void call(Session session, SessionState state, Exception exception) {
                    onSessionStateChanged(session, state, exception);
                }
            });
            return false;
        }
        return true;
    }

    private void onSessionStateChanged(Session session, SessionState state, Exception exception) {
        // The flag is cleared before starting the picker, so a later state change does not open it
        // twice.
        if (pickFriendsWhenSessionOpened && state.isOpened()) {
            pickFriendsWhenSessionOpened = false;

            startPickFriendsActivity();
        }
    }

    private void displaySelectedFriends(int resultCode) {
        Collection<GraphUser> users = selectedUsers;
        String results = "";

        // A null or empty selection prints a placeholder; otherwise the names are joined with ",
        // ", for example "Ann, Bo".
        if (users != null && users.size() > 0) {
            ArrayList<String> names = new ArrayList<String>();
            for (GraphUser user : users) {
                names.add(user.getName());
            }
            results = TextUtils.join(", ", names);
        } else {
            results = "<No friends selected>";
        }

        System.out.println("friends selected : "+results);
    }

    public void onClickPickFriends() {
        startPickFriendsActivity();
    }

    private void startPickFriendsActivity() {
        // Without an open session, this starts opening one and only sets
        // pickFriendsWhenSessionOpened; onSessionStateChanged starts the picker once the session
        // opens. The selection is cleared before the picker starts.
        if (ensureOpenSession()) {
            setSelectedUsers(null);
            Intent intent = new Intent(this, PickFriendsActivity.class);
             PickFriendsActivity.populateParameters(intent, null, true, true);
            
            startActivityForResult(intent, PICK_FRIENDS_ACTIVITY);
        } else {
            pickFriendsWhenSessionOpened = true;
        }
    }
   
}
