/*
 * Loads the page named by the online_url resource in a WebView. Its WebViewClient shows an error
 * dialog for every load error it reports. The dialog's Close button is handled by
 * WebviewCloseClickListener, which is given this activity.
 */
package com.mivenix.statusdownloader;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.listeners.WebviewCloseClickListener;

/**
 * Shows the page of online_url. When it fails to load, a dialog says so and its button closes
 * the screen.
 */
public class online_webview extends AppCompatActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_webview);

        webView = findViewById(R.id.web_view);
        // The client is set before loadUrl so that errors from the first load reach it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                AlertDialog.Builder builder = new AlertDialog.Builder(online_webview.this);
                builder.setTitle("No connection");
                builder.setMessage("The page could not be loaded.");
                builder.setPositiveButton("Close", new WebviewCloseClickListener(online_webview.this));
                builder.create().show();
            }
        });
        webView.loadUrl(getResources().getString(R.string.online_url));
    }
}
