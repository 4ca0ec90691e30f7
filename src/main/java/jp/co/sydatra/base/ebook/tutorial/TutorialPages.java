/*
 * Defines the two tutorial pages. Each is a fragment that loads a URL from string resources into a
 * WebView, with pinch zoom on and the on-screen zoom buttons hidden. Each also attaches a
 * WebViewClient that shows a bundled error page when loading fails. createPages builds the pages
 * in display order, putting the update-information page first only when AppConfig.updateInfo is
 * set.
 */
package jp.co.sydatra.base.ebook.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.DeviceUtil;
import jp.co.sydatra.base.ebook.util.ResourceUtils;

public class TutorialPages {

	public static class UpdateInformationFragment extends TutorialPage {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Inflated with a null parent, so the layout root's own layout params are not applied
			// against the container.
			View view = inflater.inflate(LayoutRes.update_information_fragment, null);

			WebView updateInfoWeb = (WebView) view.findViewById(ViewIds.tutorial_update_web_view);
			updateInfoWeb.loadUrl( getString(StringResourceIds.update_information_url) );

			// Built-in zoom turns on pinch zoom, and turning off display controls hides the
			// on-screen zoom buttons.
			updateInfoWeb.getSettings().setBuiltInZoomControls(true);
			updateInfoWeb.getSettings().setDisplayZoomControls(false);
			// On a failed load, the client replaces this page with the bundled 404 asset.
			updateInfoWeb.setWebViewClient(new UpdateInfoWebClient(this));

			return view;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public String getTitle(){
			// The title is read through ResourceUtils, not the fragment's own getString.
			return ResourceUtils.getResources2().getString(StringResourceIds.tutorial_update);
		}
	}

	public static class TutorialFragment extends TutorialPage {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			View view = inflater.inflate(LayoutRes.tutorial_fragment, null);

			// isXLargeScreen is checked only for tablets; a tablet that is not xlarge gets the
			// plain tablet URL.
			WebView tutorialWeb = (WebView)view.findViewById(ViewIds.library_tutorial_web_view);
			// tutorial URL depends on the device: smartphone, tablet or 10-inch tablet
			String baseUrl =
				!DeviceUtil.isTablet() ?
					getString(StringResourceIds.tutorial_url_smartphone) :
						(DeviceUtil.isXLargeScreen(getContext()) ?
							getString(StringResourceIds.tutorial_url_tablet_10) : getString(StringResourceIds.tutorial_url_tablet) );
			tutorialWeb.loadUrl(baseUrl);
			tutorialWeb.getSettings().setBuiltInZoomControls(true);
			tutorialWeb.getSettings().setDisplayZoomControls(false);

			tutorialWeb.setWebViewClient(new TutorialWebClient(this));

			return view;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public String getTitle(){
			return ResourceUtils.getResources2().getString(StringResourceIds.tutorial_tutorial);
		}
	}

	/**
	 * Each call returns new fragment instances: two pages with update info on, one otherwise, and
	 * index 0 is shown first.
	 */
	public static TutorialPage[] createPages() {

		if(AppConfig.updateInfo){
			return new TutorialPage[] {
				new UpdateInformationFragment(),
				new TutorialFragment()
			};
		} else {
			return new TutorialPage[]{
				new TutorialFragment()
			};
		}
	}
}
