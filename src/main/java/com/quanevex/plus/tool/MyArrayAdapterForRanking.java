/*
 * Binds each RankingData to a row_ranking view, reusing a recycled row when one is given. Rank and
 * score are turned into text by joining them to an empty string. TextView.setText given an int
 * would look the number up as a string resource instead of showing it.
 */
package com.quanevex.plus.tool;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quanevex.R;
import com.quanevex.plus.data.RankingData;

import java.util.ArrayList;

/**
 * Adapter for ranking rows: rank, name and score.
 */
public class MyArrayAdapterForRanking extends ArrayAdapter<RankingData> {

	Context context;
	private ArrayList<RankingData> items;

	public MyArrayAdapterForRanking(Context context, int textViewResourceId, ArrayList<RankingData> items) {
		super(context, textViewResourceId, items);

		this.items = items;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankingData p = items.get(position);

		View row = convertView;
		if (row == null) {
			// The cast needs an Activity context; a plain Context fails here with
			// ClassCastException.
			row = ((Activity) context).getLayoutInflater().inflate(R.layout.row_ranking, null);
		}
		((TextView) row.findViewById(R.id.textView_Rank)).setText("" + p.rank);
		((TextView) row.findViewById(R.id.textView_RankName)).setText(p.name);
		((TextView) row.findViewById(R.id.textView_RankScore)).setText("" + p.score);
		return row;
	}
}
