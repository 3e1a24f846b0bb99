package it.fabb.holhogallery.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page or a bundled asset page in a WebView.
 */
public class HolhoWebFragment extends Fragment {

	private String url;

	public HolhoWebFragment() {
		super();
	}

	@SuppressLint("ValidFragment")
	public HolhoWebFragment(String url) {
		this.url = url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		// links open inside the fragment, not in a browser
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		return webView;
	}
}
