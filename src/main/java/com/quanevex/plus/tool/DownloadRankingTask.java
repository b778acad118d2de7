package com.quanevex.plus.tool;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.quanevex.plus.ACRankingActivity;
import com.quanevex.plus.data.RankingData;

import java.util.ArrayList;

/**
 * Refills ranking data and starts the activity's countdown afterwards.
 */
public class DownloadRankingTask extends AsyncTask<String, String, ArrayList<RankingData>> {

	private ACRankingActivity Papa = null;
	private ProgressDialog pdDialog = null;
	private ArrayList<RankingData> temp_RankingDataList = new ArrayList<RankingData>();
	/**
	 * Countdown to the ranking reset, as received with the list.
	 */
	public long m_ResetTimeLeftSec = 0;
	public long m_ResetTimeLeftSecRecivedTime = 0; // from download time

	public void setPapa(ACRankingActivity b) {
		this.Papa = b;
	}

	private void getRankingDataListFromServer(String CATEGORY, String PERIOD, String RANGE_MIN, String RANGE_MAX) {

		Papa.rankingBuffer.clear();
		Papa.AMCon.getRankingListOfLocal(CATEGORY, Integer.parseInt(PERIOD), "", Integer.parseInt(RANGE_MIN), Integer.parseInt(RANGE_MAX));
		m_ResetTimeLeftSec = Papa.AMCon.getRemainingRankTime();
		m_ResetTimeLeftSecRecivedTime = System.currentTimeMillis();
		if (Papa.AMCon.getRankingList() != null)
			Papa.rankingBuffer.addAll(Papa.AMCon.getRankingList());

	} // end of getRankingDataListFromServer

	// The definition of our task class
	@Override
	protected void onPreExecute() {
		// Cancelable dialog, closed in onPostExecute.
		pdDialog = ProgressDialog.show(Papa, "Reading ranking..", "Please wait...", true, true);

	} // end of onPreExecute

	// The definition of our task class
	@Override
	protected ArrayList<RankingData> doInBackground(String... args) {

		// Arguments are category, period and the range, as execute passes them.
		getRankingDataListFromServer(args[0], args[1], args[2], args[3]);
		return temp_RankingDataList;
	}// end of doInBackground

	// The definition of our task class
	@Override
	protected void onProgressUpdate(String... args) {
		super.onProgressUpdate(args);
	}// end of onProgressUpdate

	// The definition of our task class
	@Override
	protected void onPostExecute(ArrayList<RankingData> result) {

		try {
			Papa.m_AAForRanking.notifyDataSetChanged();
			Papa.m_ListViewRanking.setSelection(0);
			// Countdown starts only after the list refresh succeeds; an earlier exception skips
			// it.
			Papa.startTimeCounter();

		} catch (Exception e) {
		}
		// Runs even when the block above failed.
		if (pdDialog != null)
			pdDialog.dismiss();
	} // end of onPostExecute

}// end of DownloadRankingTask
