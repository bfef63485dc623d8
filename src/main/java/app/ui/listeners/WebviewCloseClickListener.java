/*
 * Dialog click handler that finishes the online_webview activity it was built with, whichever
 * button is pressed, returning to the screen beneath it.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.mivenix.statusdownloader.online_webview;

public class WebviewCloseClickListener implements DialogInterface.OnClickListener {

    public final online_webview webview;


    public WebviewCloseClickListener(online_webview webview) {
        this.webview = webview;
    }


    @Override
    public void onClick(
            DialogInterface dialog,
            int which
    ) {
        webview.finish();
    }
}
