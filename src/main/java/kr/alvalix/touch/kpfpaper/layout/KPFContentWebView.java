package kr.alvalix.touch.kpfpaper.layout;

import android.content.Context;
import android.webkit.WebView;

/**
 * The WebView that shows an article's HTML in KPFContentViewLayout.
 */
public class KPFContentWebView extends WebView {

	public KPFContentWebView(Context context) {
		super(context);
	}
}
