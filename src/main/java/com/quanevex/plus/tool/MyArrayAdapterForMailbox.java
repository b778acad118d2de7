/*
 * Binds each MailData to a row_mail view with its title and message. It reuses the recycled row
 * when the list passes one in and inflates a new row otherwise. The context must be an Activity,
 * because its layout inflater is reached through a cast.
 */
package com.quanevex.plus.tool;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quanevex.R;
import com.quanevex.plus.data.MailData;

import java.util.ArrayList;

/**
 * Adapter for mailbox rows: title and message of each mail.
 */
public class MyArrayAdapterForMailbox extends ArrayAdapter<MailData> {

	Context context;
	private ArrayList<MailData> items;

	public MyArrayAdapterForMailbox(Context context, int textViewResourceId, ArrayList<MailData> items) {
		super(context, textViewResourceId, items);

		this.items = items;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// items is the list handed to the super constructor, so position matches the adapter's own
		// count.
		MailData p = items.get(position);

		View row = convertView;
		if (row == null) {
			// A context that is not an Activity throws ClassCastException here.
			row = ((Activity) context).getLayoutInflater().inflate(R.layout.row_mail, null);
		}
		((TextView) row.findViewById(R.id.labelTitle_MailTitle)).setText(p.title);
		((TextView) row.findViewById(R.id.txtContent_MailContent)).setText(p.message);
		return row;
	}
}
