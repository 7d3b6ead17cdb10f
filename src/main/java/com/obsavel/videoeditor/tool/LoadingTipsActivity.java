/*
 * Dialog that inflates the tips-loading layout and shows the text held in message.
 */
package com.obsavel.videoeditor.tool;

import android.os.Bundle;
import android.widget.TextView;

import com.photocollageayoub.studiomaker.R;

public class LoadingTipsActivity extends android.support.v7.app.AppCompatDialog {
    private TextView messageView;
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_tips_loading);
        // message is copied into the view only once, in onCreate, so it has to be set before the
        // dialog is first shown.
        messageView = (TextView) findViewById(R.id.tips_loading_msg);
        messageView.setText(message);
    }

    protected LoadingTipsActivity() {
        super(null, 0);
    }
}
