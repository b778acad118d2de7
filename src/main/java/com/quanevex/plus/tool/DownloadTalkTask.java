package com.quanevex.plus.tool;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.quanevex.plus.ACTalkActivity;
import com.quanevex.plus.data.TalkData;
import com.quanevex.plus.define.TalkType;

import java.util.ArrayList;

/**
 * Refills the talk list of the talk activity; setPapa must be called first.
 */
public class DownloadTalkTask extends AsyncTask<String, String, ArrayList<TalkData>> {

	private ACTalkActivity Papa = null;
	private ProgressDialog pdDialog = null;
	private ArrayList<TalkData> temp_TalkDataList = new ArrayList<TalkData>();

	public void setPapa(ACTalkActivity b) {
		this.Papa = b;
	}

	private void getTalkDataListFromServer(String CATEGORY, String GROUP_NO, String RANGE_MIN, String RANGE_MAX) {

		Papa.talkBuffer.clear();
		Papa.AMCon.getTalkList(CATEGORY, Integer.parseInt(GROUP_NO), TalkType.ALL, Integer.parseInt(RANGE_MIN), Integer.parseInt(RANGE_MAX));
		if (Papa.AMCon.getTalkList() != null)
			Papa.talkBuffer.addAll(Papa.AMCon.getTalkList());

	} // end of getTalkDataListFromServer

	// The definition of our task class
	@Override
	protected void onPreExecute() {
		// Dialog is shown on the UI thread before the background work.
		pdDialog = ProgressDialog
				.show(Papa, "Reading talks..", "Please wait, reading talks.. .", true, true);

	} // end of onPreExecute

	// The definition of our task class
	@Override
	protected ArrayList<TalkData> doInBackground(String... args) {

		// Arguments are category, group number and the range, as execute passes them.
		getTalkDataListFromServer(args[0], args[1], args[2], args[3]);
		return temp_TalkDataList;
	}// end of doInBackground

	// The definition of our task class
	@Override
	protected void onProgressUpdate(String... args) {
		super.onProgressUpdate(args);
	}// end of onProgressUpdate

	// The definition of our task class
	@Override
	protected void onPostExecute(ArrayList<TalkData> result) {

		// Refreshes the talk list views; failures are swallowed.
		try {
			Papa.m_AAForTalk.notifyDataSetChanged();
			Papa.m_ListViewTalk.setSelection(0);

		} catch (Exception e) {
		}
		if (pdDialog != null)
			pdDialog.dismiss();
	} // end of onPostExecute

}// end of DownloadTalkTask
