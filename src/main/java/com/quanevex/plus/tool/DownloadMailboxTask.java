package com.quanevex.plus.tool;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.quanevex.plus.ACMailboxActivity;
import com.quanevex.plus.data.MailData;

import java.util.ArrayList;

/**
 * Refills the mailbox list and refreshes its view; setPapa must be called before execute.
 */
public class DownloadMailboxTask extends AsyncTask<String, String, ArrayList<MailData>> {

	private ACMailboxActivity Papa = null;
	private ProgressDialog pdDialog = null;
	private ArrayList<MailData> temp_MailDataList = new ArrayList<MailData>();

	public void setPapa(ACMailboxActivity b) {
		this.Papa = b;
	}

	/**
	 * Runs off the UI thread yet clears and refills the activity's shared buffer.
	 */
	private void getMailDataListFromServer(String CATEGORY) {

		Papa.mailBuffer.clear();
		Papa.AMCon.getMailList(CATEGORY);
		if (Papa.AMCon.getMailList() != null)
			Papa.mailBuffer.addAll(Papa.AMCon.getMailList());

	} // end of getMailDataListFromServer

	// The definition of our task class
	@Override
	protected void onPreExecute() {
		// Cancelable dialog; it is dismissed in onPostExecute.
		pdDialog = ProgressDialog.show(Papa, "Reading talks..", "Please wait, reading talks.. .", true, true);

	} // end of onPreExecute

	// The definition of our task class
	@Override
	protected ArrayList<MailData> doInBackground(String... args) {

		// Needs at least one argument; args[0] is the category.
		getMailDataListFromServer(args[0]);
		// Always returns the empty temp list; the view reads the activity buffer.
		return temp_MailDataList;
	}// end of doInBackground

	// The definition of our task class
	@Override
	protected void onProgressUpdate(String... args) {
		super.onProgressUpdate(args);
	}// end of onProgressUpdate

	// The definition of our task class
	@Override
	protected void onPostExecute(ArrayList<MailData> result) {

		// Exceptions are swallowed so the dialog is still dismissed below.
		try {
			Papa.m_AAForMailbox.notifyDataSetChanged();
			Papa.m_ListViewMailbox.setSelection(0);

		} catch (Exception e) {
		}

		if (pdDialog != null)
			pdDialog.dismiss();
	} // end of onPostExecute

}// end of DownloadMailboxTask
