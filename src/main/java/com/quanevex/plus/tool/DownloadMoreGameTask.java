package com.quanevex.plus.tool;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.quanevex.plus.ACGameActivity;
import com.quanevex.plus.data.MoreGameData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Refills the more-game list and sorts it by type; setPapa must be called first.
 */
public class DownloadMoreGameTask extends AsyncTask<String, String, ArrayList<MoreGameData>> {

	
	private ACGameActivity Papa = null;
	private ProgressDialog pdDialog = null;
	private ArrayList<MoreGameData> temp_MoreGameDataList = new ArrayList<MoreGameData>();

	public void setPapa(ACGameActivity b) {
		this.Papa = b;

	}

	/**
	 * Takes the range; the buffer is cleared, refilled from the server and then sorted.
	 */
	private void getMoreGameDataListFromServer(String RANGE_MIN, String RANGE_MAX) {
		

		Papa.moreGameBuffer.clear();
		Papa.AMCon.getMoreGameList("all", Integer.parseInt(RANGE_MIN), Integer.parseInt(RANGE_MAX));
		if (Papa.AMCon.getMoreGameList() != null)
			Papa.moreGameBuffer.addAll(Papa.AMCon.getMoreGameList());

		// sort by type, ignoring case
		Comparator<MoreGameData> comparator = new Comparator<MoreGameData>() {
			@Override
			public int compare(MoreGameData object1, MoreGameData object2) {
				// Case-insensitive order by type; a null type throws.
				return object1.getType().compareToIgnoreCase(object2.getType());
			}

		};

		Collections.sort(Papa.moreGameBuffer, comparator);
	} // end of getMoreGameDataListFromServer

	// The definition of our task class
	@Override
	protected void onPreExecute() {
		pdDialog = ProgressDialog.show(Papa, "Reading More games..", "Please wait, reading more games...", true, true);

	} // end of onPreExecute

	// The definition of our task class
	@Override
	protected ArrayList<MoreGameData> doInBackground(String... args) {

		// Arguments are the range, as execute passes them.
		getMoreGameDataListFromServer(args[0], args[1]);
		// Result is unused; the adapter reads moreGameBuffer.
		return temp_MoreGameDataList;
	}// end of doInBackground

	// The definition of our task class
	@Override
	protected void onProgressUpdate(String... args) {
		super.onProgressUpdate(args);
	}// end of onProgressUpdate

	// The definition of our task class
	@Override
	protected void onPostExecute(ArrayList<MoreGameData> result) {

		// Errors are ignored so the dialog below still closes.
		try {
			Papa.m_AAForMoreGame.notifyDataSetChanged();
			Papa.m_ListViewMoreGame.setSelection(0);

		} catch (Exception e) {
		}

		if (pdDialog != null)
			pdDialog.dismiss();
	} // end of onPostExecute

}
