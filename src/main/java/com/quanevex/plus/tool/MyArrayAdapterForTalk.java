/*
 * Binds each TalkData to a row_talk view with the writer's name, the content and a photo. A row
 * without a photo URL gets the bundled default icon. Otherwise the adapter's downloader starts a
 * background load that sets the picture when it finishes.
 */
package com.quanevex.plus.tool;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevex.R;
import com.quanevex.plus.data.TalkData;
import com.quanevex.tool.ImageDownloader;

import java.util.ArrayList;

/**
 * Adapter for talk rows: the writer's name and photo and the talk's content.
 */
public class MyArrayAdapterForTalk extends ArrayAdapter<TalkData> {

	Context context;
	/**
	 * One downloader serves every row, and each download call starts its own background task.
	 */
	ImageDownloader imgDownloader = new ImageDownloader();
	private ArrayList<TalkData> items;

	public MyArrayAdapterForTalk(Context context, int textViewResourceId, ArrayList<TalkData> items) {
		super(context, textViewResourceId, items);

		this.items = items;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TalkData p = items.get(position);

		View row = convertView;
		if (row == null) {
			row = ((Activity) context).getLayoutInflater().inflate(R.layout.row_talk, null);
		}
		((TextView) row.findViewById(R.id.labelTitle_TalkUser)).setText(p.user_name);
		((TextView) row.findViewById(R.id.txtContent_TalkContent)).setText(p.content);
		ImageView icon = (ImageView) row.findViewById(R.id.Talk_UserIcon);
		// An empty photo URL falls back to the default profile icon.
		if (p.user_photo.equals("")) {
			icon.setImageResource(R.drawable.profile_default_icon);
		} else {
			// The view keeps whatever it showed until the load completes, and a failed load leaves
			// it unchanged.
			imgDownloader.download(p.user_photo, icon);
		}
		return row;
	}
}
