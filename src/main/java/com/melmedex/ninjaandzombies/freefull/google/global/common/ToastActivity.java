/*
 * Shows a full-screen notice built from four Intent string extras: a title, a message and the
 * labels of an OK and a cancel button. The OK button starts the NinjaAndZombies activity and
 * closes the notice, while the cancel button and the close icon only close it. An empty label
 * hides its button, and the title and message are rendered as HTML.
 */
package com.melmedex.ninjaandzombies.freefull.google.global.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Notice screen showing a title, an HTML message and optional OK / cancel buttons passed in through the Intent.
 */
public class ToastActivity extends Activity {
    // =====================================================================================================
    // Fields
    // =====================================================================================================

    private ToastActivity thisActivity = null;

    // =====================================================================================================
    // Methods for/from SuperClass/Interfaces
    // =====================================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Show the notice over the lock screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // The layout must be set before the findViewById calls below, which would otherwise find
        // no views.
        setContentView(R.layout.activity_toast);

        // Kept so the OK listener can pass the activity as its Context, since this inside an
        // anonymous class refers to the listener.
        thisActivity = this;

        Intent intent = getIntent();

        // Senders must use these four extra keys: title, message, ok_button and cancel_button.
        String TITLE = intent.getStringExtra("title");
        String MESSAGE = intent.getStringExtra("message");
        String OK_BUTTON = intent.getStringExtra("ok_button");
        String CANCEL_BUTTON = intent.getStringExtra("cancel_button");

        TextView tvNoticeTitle = (TextView) this.findViewById(R.id.textView_NoticeTitle);

        ImageView view = (ImageView) findViewById(R.id.imageView_NoticeImage);
        TextView tvNoticeMessage = (TextView) this.findViewById(R.id.textView_NoticeMessage);

        ImageView ivClose = (ImageView) this.findViewById(R.id.appsmoacenter_close);
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Button ivNoticeOk = (Button) this.findViewById(R.id.imageView_NoticeOk);
        ivNoticeOk.setText(OK_BUTTON);
        ivNoticeOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open the game and close the notice
                Intent intentGame = new Intent(thisActivity, NinjaAndZombies.class);
                // Starts the game in its own task, or brings that task forward if it already
                // exists, instead of stacking it on this notice's task.
                intentGame.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentGame);

                finish();
            }
        });

        // An empty label hides the button completely, and GONE also frees its layout space, unlike
        // INVISIBLE.
        if (OK_BUTTON.isEmpty()) {
            ivNoticeOk.setVisibility(View.GONE);
        }

        Button ivButtonNext = (Button) this.findViewById(R.id.ImageView_NoticeNext);
        ivButtonNext.setText(CANCEL_BUTTON);
        ivButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Same rule as the OK button, so a notice with both labels empty offers only the close
        // icon.
        if (CANCEL_BUTTON.isEmpty()) {
            ivButtonNext.setVisibility(View.GONE);
        }

        // fromHtml turns markup in the extras into styled text, so senders can pass simple tags
        // such as bold.
        tvNoticeTitle.setText(Html.fromHtml(TITLE));
        tvNoticeMessage.setText(Html.fromHtml(MESSAGE));
    }

}
