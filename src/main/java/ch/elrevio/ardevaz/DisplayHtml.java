package ch.elrevio.ardevaz;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Class used to display a web page on screen,
 * takes as parameter URL to display
 */

public class DisplayHtml extends Activity {
	WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.displayhtml);
		// retrieve parameter
		String param1 = getIntent().getExtras().getString("param1");

		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new DisplayHtmlWebViewClient());
		mWebView.loadUrl(param1);

	}

	/**
	 * Loads followed links in the same view; onCreate sets it on mWebView.
	 */
	private class DisplayHtmlWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);

			return true;
		}

	}
}
