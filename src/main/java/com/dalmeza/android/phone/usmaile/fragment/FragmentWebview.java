/*
 * Shows one web page in a WebView and links it to the app in both directions. Links with fixed
 * markers in the URL are caught before loading and turned into Android share intents. When the
 * target app is not installed, its store page opens instead. Scripts in the page call the bridge
 * named HybridApp to ask for the JSON object given to the fragment, which is pushed back through a
 * javascript: URL, or to change the text zoom. The URL, title, menu flag and JSON travel through
 * the fragment arguments, so a rebuilt fragment shows the same page.
 */
package com.dalmeza.android.phone.usmaile.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalmeza.android.phone.usmaile.R;
import com.dalmeza.android.phone.usmaile.activity.MainActivity;

import java.lang.reflect.InvocationTargetException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentWebview extends Fragment {

	private WebView webView;
	/**
	 * Title passed to the host activity's header; it stays empty unless a constructor sets it.
	 */
	private String title = "";
	/**
	 * Shows the back and forward bar when true. Only the constructor taking a boolean sets it,
	 * apart from restoring it from the arguments.
	 */
	private boolean bUseMenu = false;
	private String url;
	/**
	 * Data handed to the page on request; null when the constructor gave none.
	 */
	private JSONObject jsonObject;

	/** The system rebuilds the fragment, e.g. on rotation, with this one: the values are in the arguments. */
	public FragmentWebview() {
	}

	public FragmentWebview(String url) {
		this.url = url;
		keepArguments();
	}

	public FragmentWebview(String url, String title) {
		this.url = url;
		this.title = title;
		keepArguments();
	}

	public FragmentWebview(String url, JSONObject jsonObject) {
		this.url = url;
		this.jsonObject = jsonObject;
		keepArguments();
	}

	public FragmentWebview(String url, boolean bUseMenu) {
		this.url = url;
		this.bUseMenu = bUseMenu;
		keepArguments();
	}

	/**
	 * Saves all four values as arguments. The JSON object is stored as its text form, which
	 * onCreate parses again.
	 */
	private void keepArguments() {
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putString("title", title);
		args.putString("jsonObject", jsonObject == null ? null : jsonObject.toString());
		args.putBoolean("bUseMenu", bUseMenu);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null url means the empty constructor was used, as on recreation, so the values come
		// from the arguments. A fragment built with values keeps them.
		if (url == null && getArguments() != null) {
			url = getArguments().getString("url");
			title = getArguments().getString("title");
			bUseMenu = getArguments().getBoolean("bUseMenu");
			try {
				if (getArguments().getString("jsonObject") != null)
					jsonObject = new JSONObject(getArguments().getString("jsonObject"));
			} catch (JSONException e) {
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_webview, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Other host activities are allowed; they just get no title or header change.
		if (getActivity() instanceof MainActivity) {
			((MainActivity)getActivity()).setContentTitle(title);
			((MainActivity)getActivity()).changeHeaderImage();
		}

		// A fixed mobile user agent replaces the WebView default, so every page sees this string.
		String userAgent = "Mozilla/5.0 (Linux; Android 4.4; Nexus 4 Build/KRT16H) AppleWebKit/537.36"
				+ " (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";

		View menuView = view.findViewById(R.id.menu_layout);
		if (bUseMenu) {
			menuView.setVisibility(View.VISIBLE);
		} else {
			menuView.setVisibility(View.GONE);
		}


		View backBtn = view.findViewById(R.id.back_layout);
		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				webView.goBack();
			}
		});
		View forwardBtn = view.findViewById(R.id.forward_layout);
		forwardBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				webView.goForward();
			}
		});

		webView = (WebView) view.findViewById(R.id.webView);
		webView.getSettings().setUserAgentString(userAgent);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Pages are always fetched from the network, never from the cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Scripts must run for the page to reach the bridge added below.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportMultipleWindows(true);
		// The page is laid out at its viewport width and shown zoomed out to fit the screen. Zoom
		// is off, so text size changes only through the bridge.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setAllowContentAccess(true);
		// Page scripts see the bridge as window.HybridApp; on API 17 and above only its
		// @JavascriptInterface methods can be called.
		webView.addJavascriptInterface(new AndroidBridgeDetail(getActivity()), "HybridApp");

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				return super.onConsoleMessage(consoleMessage);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}

			// Tests the URL for markers in a fixed order, and the first match wins. Each handled
			// case returns true so the WebView does not load the URL itself; other URLs get the
			// default handling.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url.contains("intent://msg/text/")){
					// A null launch intent means the target app is not installed, so its store
					// page opens instead of a share.
					Intent Link = getActivity().getPackageManager().getLaunchIntentForPackage("jp.naver.line.android");
					if( Link == null ) {
						String appurl = "market://details?id=jp.naver.line.android";
						Uri marketUri = Uri.parse(appurl);
						Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
						getActivity().startActivity(marketIntent);

					} else {
						// Shares the URL-decoded link as an image stream, sent only to that one
						// package. The next four branches follow the same steps with other
						// packages.
						Intent sendLine = new Intent(Intent.ACTION_SEND);
						sendLine.setType("image/png");
						String lineUrl = URLDecoder.decode(url);
						sendLine.putExtra(Intent.EXTRA_STREAM, Uri.parse(lineUrl));

						sendLine.setPackage("jp.naver.line.android");
						getActivity().startActivity(sendLine);
					}
					return true;
				}else if(url.contains("googlePlus")){
					Intent Link = getActivity().getPackageManager().getLaunchIntentForPackage("com.google.android.apps.plus");
					if( Link == null ) {
						String appurl = "market://details?id=com.google.android.apps.plus";
						Uri marketUri = Uri.parse(appurl);
						Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
						getActivity().startActivity(marketIntent);

					} else {
						Intent sendGooglePlus = new Intent(Intent.ACTION_SEND);
						sendGooglePlus.setType("image/png");
						String googlePlus = URLDecoder.decode(url);
						sendGooglePlus.putExtra(Intent.EXTRA_STREAM, Uri.parse(googlePlus));

						sendGooglePlus.setPackage("com.google.android.apps.plus");
						getActivity().startActivity(sendGooglePlus);
					}
					return true;
				}else if(url.contains("bandapp")){
					Intent Link = getActivity().getPackageManager().getLaunchIntentForPackage("com.nhn.android.band");
					if( Link == null ) {
						String appurl = "market://details?id=com.nhn.android.band";
						Uri marketUri = Uri.parse(appurl);
						Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
						getActivity().startActivity(marketIntent);

					} else {
						Intent sendBand = new Intent(Intent.ACTION_SEND);
						sendBand.setType("image/png");
						String bandapp = URLDecoder.decode(url);
						sendBand.putExtra(Intent.EXTRA_STREAM, Uri.parse(bandapp));

						sendBand.setPackage("com.nhn.android.band");
						getActivity().startActivity(sendBand);
					}
					return true;
				}else if(url.contains("kakaolink")){
					Intent Link = getActivity().getPackageManager().getLaunchIntentForPackage("com.kakao.talk");
					if( Link == null ) {
						String appurl = "market://details?id=com.kakao.talk";
						Uri marketUri = Uri.parse(appurl);
						Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
						getActivity().startActivity(marketIntent);

					} else {
						Intent sendKakao = new Intent(Intent.ACTION_SEND);
						sendKakao.setType("image/png");
						String kakaolink = URLDecoder.decode(url);
						sendKakao.putExtra(Intent.EXTRA_STREAM, Uri.parse(kakaolink));

						sendKakao.setPackage("com.kakao.talk");
						getActivity().startActivity(sendKakao);
					}
					return true;
				}else if(url.contains("storylink")){
					Intent Link = getActivity().getPackageManager().getLaunchIntentForPackage("com.kakao.story");
					if( Link == null ) {
						String appurl = "market://details?id=com.kakao.story";
						Uri marketUri = Uri.parse(appurl);
						Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
						getActivity().startActivity(marketIntent);

					} else {
						Intent sendStory = new Intent(Intent.ACTION_SEND);
						sendStory.setType("image/png");
						String storylink = URLDecoder.decode(url);
						sendStory.putExtra(Intent.EXTRA_STREAM, Uri.parse(storylink));

						sendStory.setPackage("com.kakao.story");
						getActivity().startActivity(sendStory);
					}
					return true;
				}else if(url.contains("facebookTitle")){
					Log.e(this.getClass().getSimpleName(),"facebookTitle");
					Intent Link = getActivity().getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
					String temp = URLDecoder.decode(url);
					Log.e(this.getClass().getSimpleName(),temp);
					// The query is the text between the first '?' and '#Intent;', split on '&' and
					// '='. For ?t=Hi&u=x%2Fy#Intent;... this gives t=Hi and u=x%2Fy, so post is
					// "Hi x%2Fy" and decodes to "Hi x/y". A missing t or u appears as the word
					// null.
					String facebookTitle = url.substring(url.indexOf("?") + 1, url.indexOf("#Intent;"));
					Log.e(this.getClass().getSimpleName(),facebookTitle);
					HashMap<String,String> params = new HashMap<String,String>();
					for(String s : facebookTitle.split("&")){
						String[] value = s.split("=");
						// A pair without '=' gets an empty value.
						params.put(value[0],value.length > 1 ? value[1] : "");
					}
					String post = params.get("t") + " " + params.get("u");
					Log.e(this.getClass().getSimpleName(),post);
					if( Link == null ) {
						Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.facebook.katana"));
						getActivity().startActivity(marketIntent);
					} else {
						Intent sendFacebook = new Intent(Intent.ACTION_SEND);
						sendFacebook.setType("text/plain");
						sendFacebook.putExtra(Intent.EXTRA_TEXT, URLDecoder.decode(post));
						sendFacebook.setPackage("com.facebook.katana");
						getActivity().startActivity(sendFacebook);
					}
					return true;
				}else if(url.contains("twitterTitle")){
					Intent Link = getActivity().getPackageManager().getLaunchIntentForPackage("com.twitter.android");
					// Without the app installed, the URL gets the default handling instead of a
					// store page.
					if( Link == null ) {
						return super.shouldOverrideUrlLoading(view, url);
					} else {
						// Shares everything after the first '?', with "status=" and every ':'
						// removed: ?status=Hi%20there becomes "Hi there" after decoding.
						String twitterTitle = url.substring(url.indexOf("?") + 1);
						twitterTitle = twitterTitle.replace("status=","").replace(":","");
						Intent sendTwitter = new Intent(Intent.ACTION_SEND);
						sendTwitter.setType("text/plain");
						sendTwitter.putExtra(Intent.EXTRA_TEXT, URLDecoder.decode(twitterTitle));
						sendTwitter.setPackage("com.twitter.android");
						getActivity().startActivity(sendTwitter);
					}
					return true;
				}else if(url.contains("mailTitle")){
					String snsNewsURL = url.replace("intent://sendurl?mailTitle=","").replace("&snsNewsUrl="," ").replace("#Intent;undefined;end","");
					Intent sendMail = new Intent(android.content.Intent.ACTION_SEND);
					sendMail.setType("plain/text");
					sendMail.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
					sendMail.putExtra(android.content.Intent.EXTRA_TEXT, URLDecoder.decode(snsNewsURL));
					// No package is set, so the system chooses which app receives the mail.
					getActivity().startActivity(sendMail);
					return true;
				}else if(url.contains("messageTitle")){
					// Same rewrite as the mail case, with the messageTitle prefix; the text goes
					// in the sms_body extra.
					String snsNewsURL = url.replace("intent://sendurl?messageTitle=","").replace("&snsNewsUrl="," ").replace("#Intent;undefined;end","");
					Intent sendTxt = new Intent(Intent.ACTION_SEND);
					sendTxt.setType("vnd.android-dir/mms-sms");
					sendTxt.putExtra("sms_body", URLDecoder.decode(snsNewsURL));
					getActivity().startActivity(sendTxt);
					return true;
				}else{
					return super.shouldOverrideUrlLoading(view, url);
				}

			}


			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});

		webView.loadUrl(url);
	}

	private void n_h_putNewsDetail() {
		// Bridge methods run on a WebView background thread, so the page call is posted to the
		// WebView's own thread.
		webView.post(new Runnable() {
			@Override
			public void run() {
				// The JSON text is written as a literal argument to the page function, and a null
				// object is passed as null.
				webView.loadUrl("javascript:mmbController.n_h_putSearchNewsDetail(" + String.valueOf(jsonObject) + ")");
			}
		});
	}

	private void n_h_putNewsId() {
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:mmbController.n_h_putNewsId(" + String.valueOf(jsonObject) + ")");
			}
		});
	}

	/**
	 * Methods the page calls through window.HybridApp. Each ignores its arg and answers by posting
	 * work to the WebView.
	 */
	public class AndroidBridgeDetail {
		private Context mContext;

		public AndroidBridgeDetail(Context context) {
			mContext = context;
		}

		@JavascriptInterface
		public void h_n_reqSearchNewsDetail(final String arg) {
			// Answers by calling mmbController.n_h_putSearchNewsDetail in the page with the stored
			// JSON.
			n_h_putNewsDetail();
		}

		@JavascriptInterface
		public void h_n_reqNewsId(final String arg) {
			// Answers with the same JSON through mmbController.n_h_putNewsId.
			n_h_putNewsId();
		}

		@JavascriptInterface
		@SuppressLint("NewApi")
		public void h_n_magnifyFont(final String arg) {
			webView.post(new Runnable() {

				public void run() {
					WebSettings webSettings = webView.getSettings();
					// Each call adds 10 points of text zoom: 100 becomes 110.
					webSettings.setTextZoom(webSettings.getTextZoom()+10);
				}
			});
		}

		@JavascriptInterface
		@SuppressLint("NewApi")
		public void h_n_minifyFont(final String arg) {
			webView.post(new Runnable() {

				public void run() {
					WebSettings webSettings = webView.getSettings();
					// Each call takes away 10 points of text zoom: 110 goes back to 100.
					webSettings.setTextZoom(webSettings.getTextZoom()-10);
				}
			});
		}

	}


	@Override
	public void onPause() {
		super.onPause();
		if (webView != null) {
			try {
				// Looks up WebView.onPause by name and calls it through reflection. Any failure in
				// the lookup or the call is caught and ignored, so pausing the fragment goes on.
				Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webView, (Object[]) null);
			} catch(ClassNotFoundException cnfe) {

			} catch(NoSuchMethodException nsme) {

			} catch(InvocationTargetException ite) {

			} catch (IllegalAccessException ie) {

			}
		}
	}
}
