/*
 * Builds a friend picker whose choice mode and title bar come from intent extras that
 * populateParameters writes. The asynchronous friends request fills two lists in one pass: the
 * users go into friends and their names go to the adapter. A list position therefore points
 * straight at a user, and Done uses that mapping to collect the checked ones.
 */
package com.quanevex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.quanevex.plus.ACLoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the friends of the open Facebook session's user; Done hands the checked ones to
 * ACLoginActivity and finishes with RESULT_OK.
 */
public class PickFriendsActivity extends Activity {

	/**
	 * Keys shared by populateParameters and onCreate, so the writer and the reader of the extras
	 * must use these same strings.
	 */
	private static final String EXTRA_MULTI_SELECT = "com.quanevex.PickFriendsActivity.multiSelect";
	private static final String EXTRA_SHOW_TITLE_BAR = "com.quanevex.PickFriendsActivity.showTitleBar";

	/**
	 * Filled by the friends callback in the same order as the adapter's names, so list position i
	 * is friends.get(i).
	 */
	private final ArrayList<GraphUser> friends = new ArrayList<GraphUser>();
	private ListView listView = null;

	/** USER_ID null picks among the session user's own friends, the only ones listed here. */
	public static void populateParameters(Intent intent, String USER_ID, boolean MULTI_SELECT, boolean SHOW_TITLE_BAR) {
		intent.putExtra(EXTRA_MULTI_SELECT, MULTI_SELECT);
		intent.putExtra(EXTRA_SHOW_TITLE_BAR, SHOW_TITLE_BAR);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra shows the title bar. The no-title feature has to be requested before
		// setContentView, which is why this check comes first.
		if (!getIntent().getBooleanExtra(EXTRA_SHOW_TITLE_BAR, true))
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pick_friends);

		// A missing extra means multiple choice. The same flag picks both the list's choice mode
		// and the matching row layout, so the two stay in step.
		final boolean MULTI = getIntent().getBooleanExtra(EXTRA_MULTI_SELECT, true);
		listView = (ListView) findViewById(R.id.listView_Friends);
		listView.setChoiceMode(MULTI ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);

		Request.executeMyFriendsRequestAsync(Session.getActiveSession(), new Request.GraphUserListCallback() {
			@Override
			public void onCompleted(List<GraphUser> users, Response response) {
				ArrayList<String> names = new ArrayList<String>();
				for (GraphUser user : users) {
					friends.add(user);
					names.add(user.getName());
				}
				listView.setAdapter(new ArrayAdapter<String>(PickFriendsActivity.this, MULTI
						? android.R.layout.simple_list_item_multiple_choice
						: android.R.layout.simple_list_item_single_choice, names));
			}
		});

		Button IButDone = (Button) findViewById(R.id.button_Done);
		IButDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<GraphUser> chosen = new ArrayList<GraphUser>();
				// Before the friends response arrives, friends is empty, so Done then hands over
				// an empty list.
				for (int i = 0; i < friends.size(); i++) {
					if (listView.isItemChecked(i))
						chosen.add(friends.get(i));
				}
				ACLoginActivity.setSelectedUsers(chosen);
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
