/*
 * Shows one page of a booklet for the chosen field code in a WebView. The field code picks a list
 * of eleven URLs: nine HTML assets in that field's asset folder and two drawable images shared by
 * every field. onCreateView maps the page position from the arguments to an index into that list
 * and into the webview_array titles. It then loads the URL and sets the activity title. A fragment
 * re-created without a field rebuilds the list from the field stored in Configs.
 */
package org.valtevel.agenda.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.Arrays;
import java.util.List;

import org.valtevel.agenda.util.Configs;

public class WebViewFragment extends SherlockFragment {

	/**
	 * Argument key holding the page position that onCreateView turns into a list index.
	 */
	public static final String WEBVIEWS_NUMBERS = "webview_number";
	WebView mWebview;
	ImageView mImage;
	/**
	 * Stays null when the constructor is not given one of the six known codes, and for fragments
	 * built by the no-argument constructor.
	 */
	private List<String> mListHtmlArray = null;

	/**
	 * The framework re-creates the fragment through this constructor; onCreateView then lists the
	 * pages of the field stored in Configs, the one MainActivity passes.
	 */
	public WebViewFragment() {
	}

	/**
	 * Each known code fills mListHtmlArray with the same eleven pages in the same order, differing
	 * only in the asset folder. Index 8 and index 10 point to the same drawables for every code.
	 * Codes must match exactly, including case.
	 */
	public WebViewFragment(String field) {

		if (field.equals("ab")) {
			String[] mABarray = { "file:///android_asset/root_ab/dados.html",
					"file:///android_asset/root_ab/mapa.html",
					"file:///android_asset/root_ab/msg.html",
					"file:///android_asset/root_ab/metas.html",
					"file:///android_asset/root_ab/calendario.html",
					"file:///android_asset/root_ab/eventos.html",
					"file:///android_asset/root_ab/instituicoes.html",
					"file:///android_asset/root_ab/sobre.html",
					"file:///android_res/drawable/capa_tablet.png",
					"file:///android_asset/root_ab/folha-rosto.html",
					"file:///android_res/drawable/contra_capa.png" };
			// Arrays.asList gives a fixed-size list backed by the array, so entries can be read
			// but not added or removed.
			mListHtmlArray = Arrays.asList(mABarray);
		}

		if (field.equals("abac")) {
			String[] mABACarray = {
					"file:///android_asset/root_abac/dados.html",
					"file:///android_asset/root_abac/mapa.html",
					"file:///android_asset/root_abac/msg.html",
					"file:///android_asset/root_abac/metas.html",
					"file:///android_asset/root_abac/calendario.html",
					"file:///android_asset/root_abac/eventos.html",
					"file:///android_asset/root_abac/instituicoes.html",
					"file:///android_asset/root_abac/sobre.html",
					"file:///android_res/drawable/capa_tablet.png",
					"file:///android_asset/root_abac/folha-rosto.html",
					"file:///android_res/drawable/contra_capa.png" };
			mListHtmlArray = Arrays.asList(mABACarray);
		}
		if (field.equals("abs")) {
			String[] mABSarray = { "file:///android_asset/root_abs/dados.html",
					"file:///android_asset/root_abs/mapa.html",
					"file:///android_asset/root_abs/msg.html",
					"file:///android_asset/root_abs/metas.html",
					"file:///android_asset/root_abs/calendario.html",
					"file:///android_asset/root_abs/eventos.html",
					"file:///android_asset/root_abs/instituicoes.html",
					"file:///android_asset/root_abs/sobre.html",
					"file:///android_res/drawable/capa_tablet.png",
					"file:///android_asset/root_abs/folha-rosto.html",
					"file:///android_res/drawable/contra_capa.png" };
			mListHtmlArray = Arrays.asList(mABSarray);
		}

		if (field.equals("mbn")) {
			String[] mMBNarray = {
					"file:///android_asset/root_mbn/dados.html",
					"file:///android_asset/root_mbn/mapa.html",
					"file:///android_asset/root_mbn/msg.html",
					"file:///android_asset/root_mbn/metas.html",
					"file:///android_asset/root_mbn/calendario.html",
					"file:///android_asset/root_mbn/eventos.html",
					"file:///android_asset/root_mbn/instituicoes.html",
					"file:///android_asset/root_mbn/sobre.html",
					"file:///android_res/drawable/capa_tablet.png",
					"file:///android_asset/root_mbn/folha-rosto.html",
					"file:///android_res/drawable/contra_capa.png" };
			mListHtmlArray = Arrays.asList(mMBNarray);
		}

		if (field.equals("mbs")) {
			String[] mMBSarray = {
					"file:///android_asset/root_mbs/dados.html",
					"file:///android_asset/root_mbs/mapa.html",
					"file:///android_asset/root_mbs/msg.html",
					"file:///android_asset/root_mbs/metas.html",
					"file:///android_asset/root_mbs/calendario.html",
					"file:///android_asset/root_mbs/eventos.html",
					"file:///android_asset/root_mbs/instituicoes.html",
					"file:///android_asset/root_mbs/sobre.html",
					"file:///android_res/drawable/capa_tablet.png",
					"file:///android_asset/root_mbs/folha-rosto.html",
					"file:///android_res/drawable/contra_capa.png" };
			mListHtmlArray = Arrays.asList(mMBSarray);
		}

		if (field.equals("mse")) {
			String[] mMSEArray = {
					"file:///android_asset/root_mse/dados.html",
					"file:///android_asset/root_mse/mapa.html",
					"file:///android_asset/root_mse/msg.html",
					"file:///android_asset/root_mse/metas.html",
					"file:///android_asset/root_mse/calendario.html",
					"file:///android_asset/root_mse/eventos.html",
					"file:///android_asset/root_mse/instituicoes.html",
					"file:///android_asset/root_mse/sobre.html",
					"file:///android_res/drawable/capa_tablet.png",
					"file:///android_asset/root_mse/folha-rosto.html",
					"file:///android_res/drawable/contra_capa.png" };
			mListHtmlArray = Arrays.asList(mMSEArray);
		}

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The last two arguments ensure LayoutParams are inflated
		// properly.
		View rootView = inflater.inflate(R.layout.fragment_webview, container,
				false);

		mWebview = (WebView) rootView.findViewById(R.id.mwebview);
		mImage = (ImageView) rootView.findViewById(R.id.mimage_web);

		WebSettings mWebSettings = mWebview.getSettings();

		// Overview mode with a wide viewport starts each page zoomed out to its full width, and
		// the built-in zoom controls let the user enlarge it.
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setJavaScriptEnabled(true);

		if (mListHtmlArray == null) {
			// A temporary instance runs the constructor's code-to-list mapping for the stored
			// field, and only its list is kept.
			mListHtmlArray = new WebViewFragment(Configs.getInstance(getActivity())
					.getImportedFieldDB()).mListHtmlArray;
		}

		Bundle args = getArguments();
		int position = args.getInt(WEBVIEWS_NUMBERS);
		String title = null;
		String mUrl = null;

		// Pages start at position 2. For example, position 2 gives index 0 (dados.html), position
		// 5 gives index 3 (metas.html), and position 12 gives index 10 (contra_capa.png).
		int calcPosition = position - 2;

		// Indexes 0 to 10 each load the list entry and the webview_array title at the same index.
		// Any other position loads nothing and leaves title null.
		if (calcPosition >= 0 && calcPosition < 8) {
			title = getResources().getStringArray(R.array.webview_array)[calcPosition];
			mUrl = mListHtmlArray.get(calcPosition);
			mWebview.loadUrl(mUrl);
		}

		if (calcPosition == 8) {
			title = getResources().getStringArray(R.array.webview_array)[calcPosition];
			mUrl = mListHtmlArray.get(calcPosition);
			mWebview.loadUrl(mUrl);
		}

		if (calcPosition == 9) {
			// The literal 9 equals calcPosition in this branch, so the title and the URL still use
			// the same index.
			title = getResources().getStringArray(R.array.webview_array)[9];
			mUrl = mListHtmlArray.get(calcPosition);
			mWebview.loadUrl(mUrl);

		}

		if (calcPosition == 10) {
			title = getResources().getStringArray(R.array.webview_array)[calcPosition];
			mUrl = mListHtmlArray.get(calcPosition);
			mWebview.loadUrl(mUrl);
		}

		// This runs for every position, so an out-of-range page sets a null title.
		getActivity().setTitle(title);

		return rootView;
	}

}
