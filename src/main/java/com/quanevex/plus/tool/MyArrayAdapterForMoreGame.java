/*
 * Adapter that turns a list of MoreGameData into list rows of two kinds: entries whose type is
 * "header" get a banner layout, and all others get a normal row layout. getView reuses a recycled
 * row only when its Boolean tag matches the entry's kind. It then fills in the title and a
 * shortened HTML description, and sets an image downloaded through a shared ImageDownloader or a
 * bundled default. Touching a row's image sends a view intent for the entry's link URL.
 */
package com.quanevex.plus.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevex.R;
import com.quanevex.plus.data.MoreGameData;
import com.quanevex.tool.ImageDownloader;

import java.util.ArrayList;

public class MyArrayAdapterForMoreGame extends ArrayAdapter<MoreGameData> {

	Context context;
	/**
	 * One downloader serves every row of this adapter, for banners and icons alike.
	 */
	ImageDownloader imgDownloader = new ImageDownloader();
	private ArrayList<MoreGameData> items;

	// Constructor
	public MyArrayAdapterForMoreGame(Context context, int textViewResourceId, ArrayList<MoreGameData> items) {
		super(context, R.layout.row_game, items);

		this.items = items;
		this.context = context;
	}// End of Contructor

	// Public method
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MoreGameData p = items.get(position); // object position of the
		// array

		View row = convertView;
		// A recycled row is reused only when it was inflated for the same kind of row (header or
		// normal); the tag holds which. Type must be non-null; the comparison is exact and
		// case-sensitive.
		Boolean header = p.getType().equals("header");
		if (row == null || !header.equals(row.getTag())) {
			// The context must be an Activity for this cast to succeed, although the constructor
			// accepts any Context.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();

			if (header) {
				row = inflater.inflate(R.layout.row_game_header, null);
			} else {
				row = inflater.inflate(R.layout.row_game, null);
			}
			// Recording the row's kind here lets the check above reuse this row only for entries
			// of the same kind.
			row.setTag(header);
		}

		if (p != null) {
			if (p.getType().equals("header")) {
				ImageView icon = (ImageView) row.findViewById(R.id.NoticeList_icon);
				// An empty banner URL shows the bundled default banner instead of downloading; the
				// URL must be non-null.
				if (p.getBanner1().equals("")) {
					icon.setImageResource(R.drawable.banner_game_default);
				} else {
					// Any exception during the download, the text filling or the listener setup
					// ends this block silently, and the rest of the row is left as it was.
					try {

						imgDownloader.download(p.getBanner1(), icon);

						TextView tvTitle = (TextView) row.findViewById(R.id.labelTitle_forGame);
						if (!p.getName().equals("")) {

							tvTitle.setText(p.getName());
						}

						TextView tvContent = (TextView) row.findViewById(R.id.txtContent_forGame);
						String CONTENT = p.getInfo();
						// Long text is cut to 100 chars after removing breaks, or to the shortened
						// text's end; e.g. 150 chars show 100 plus "....".
						if (CONTENT.length() > 100) {
							CONTENT = CONTENT.replace("<br />", "").replace("\n", "");
							tvContent.setText(Html.fromHtml(CONTENT.substring(0, Math.min(100, CONTENT.length())) + "....<Font color=\"#FF6600\">"
									+ "</Font><Font color=\"#FF6600\">\u5360\uc3d9\uc619</Font>"));
						} else {
							tvContent.setText(Html.fromHtml(CONTENT + "  <Font color=\"#FF6600\">"
									+ "</Font><Font color=\"#FF6600\">\u5360\uc3d9\uc619</Font>"));
						}

						icon.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								try {
									Uri uri;
									uri = Uri.parse(p.getLink_url());
									Intent intent = new Intent(Intent.ACTION_VIEW, uri);
									context.startActivity(intent);
								} catch (Exception e) {
								}

								// Returning false leaves the touch unconsumed, so the view's own
								// touch handling still runs.
								return false;
							}
						});// end of setOnTouchListener

					} catch (Exception e) {
					}

				}
			} else {
				TextView tvTitle = (TextView) row.findViewById(R.id.labelTitle_forGame);
				if (!p.getName().equals("")) {

					tvTitle.setText("" + p.getName());
				}

				TextView tvContent = (TextView) row.findViewById(R.id.txtContent_forGame);
				String CONTENT = p.getInfo();
				// The length test runs before breaks are stripped, so text of 100 chars or fewer
				// keeps its breaks; for example, 120 chars that lose 30 to stripping show all 90.
				if (CONTENT.length() > 100) {
					CONTENT = CONTENT.replace("<br />", "").replace("\n", "");
					tvContent.setText(Html.fromHtml(CONTENT.substring(0, Math.min(100, CONTENT.length())) + "....<Font color=\"#FF6600\">"
							+ "</Font><Font color=\"#FF6600\">\u5360\uc3d9\uc619</Font>"));
				} else {
					tvContent.setText(Html.fromHtml(CONTENT + "  <Font color=\"#FF6600\">"
							+ "</Font><Font color=\"#FF6600\">\u5360\uc3d9\uc619</Font>"));
				}
				ImageView icon = (ImageView) row.findViewById(R.id.NoticeList_icon);
				// Normal rows use the second icon URL and fall back to the default profile icon
				// when it is empty.
				if (p.getIcon2().equals("")) {
					icon.setImageResource(R.drawable.profile_default_icon);
				} else {
					imgDownloader.download(p.getIcon2(), icon);
				}

				icon.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// The link is parsed and the view intent started on each touch; any
						// failure, such as no app to handle the intent, is ignored.
						try {
							Uri uri;
							uri = Uri.parse(p.getLink_url());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							context.startActivity(intent);
						} catch (Exception e) {
						}

						return false;
					}
				});// end of setOnTouchListener
			}

		}
		return row;
	}// End of getView

} // End of MyArrayAdapterForMoreGame class
