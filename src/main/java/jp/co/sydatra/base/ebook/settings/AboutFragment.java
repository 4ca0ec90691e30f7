/*
 * Fills the About screen: it splits the app's version name into a version and a bracketed build
 * part, turns the HTML in two notice views into tappable links, lists the versions of the enabled
 * book renderers, and copies the bundled license.txt asset into a text view. All of this runs in
 * onActivityCreated, after onCreateView has inflated the layout, because every step finds its
 * views through getView(). getVersionName and buildRendererVersions are helpers that it calls once
 * each.
 */
package jp.co.sydatra.base.ebook.settings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.ebook.core.common.HBPageView;

public class AboutFragment extends androidx.fragment.app.Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.preference_about, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The last dot-separated segment of the version name is shown as the build number.
        String versionName;
        String buildName = "";
        int lastIndex = (versionName = getVersionName()).lastIndexOf('.');
        if (lastIndex >= 0) {
            buildName = "(" + versionName.substring(lastIndex + 1) + ")";
            versionName = versionName.substring(0, lastIndex);
        }

        TextView versionText = (TextView) getView().findViewById(ViewIds.version);
        TextView buildText = (TextView) getView().findViewById(ViewIds.build);

        versionText.setText(versionName);
        buildText.setText(buildName);

        TextView ipaText = (TextView) getView().findViewById(ViewIds.ipa);
        // The two-argument fromHtml exists from API 24 (N), so older devices use the one-argument
        // form; the HTML source is the text the layout already put in the view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ipaText.setText(Html.fromHtml(ipaText.getText().toString(), 1));
        } else {
            ipaText.setText(Html.fromHtml(ipaText.getText().toString()));
        }
        // Without LinkMovementMethod, the links produced by fromHtml are drawn but do not respond
        // to taps.
        ipaText.setMovementMethod(LinkMovementMethod.getInstance());

        TextView apacheText = (TextView) getView().findViewById(ViewIds.apache);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apacheText.setText(Html.fromHtml(apacheText.getText().toString(), 1));
        } else {
            apacheText.setText(Html.fromHtml(apacheText.getText().toString()));
        }
        apacheText.setMovementMethod(LinkMovementMethod.getInstance());

        ((TextView) getView().findViewById(ViewIds.renderer_versions)).setText(buildRendererVersions());

        // Any exception while opening or reading the asset is swallowed, which leaves the license
        // view with whatever text the layout gave it.
        try {
            AssetManager assetManager = getActivity().getAssets();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(assetManager.open("license.txt"), "UTF-8"));

            StringBuilder builder = new StringBuilder();
            String line = null;
            // readLine strips each line terminator, so every line is rejoined with a single
            // newline, including one after the last line.
            while ((line = reader.readLine()) != null) {
                builder.append(line).append("\n");
            }

            reader.close();
            ((TextView) getView().findViewById(ViewIds.other_license)).setText(builder.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Adds one line for each enabled renderer whose version lookup is not null, always in the
     * order EPUB, PDF, RenriRo, XMDF, HyComic, with newlines only between lines. For example, EPUB
     * "3.1" and PDF "2.0" give "EPUB Renderer Ver.3.1\nPDF Renderer Ver.2.0", and no matches give
     * an empty string. The EPUB renderer is queried when any of the text, comic or omf flags is
     * on.
     */
    public final String buildRendererVersions() {
        StringBuilder builder = new StringBuilder();

        if (AppConfig.epubTextEnabled || AppConfig.epubComicEnabled || AppConfig.omfEnabled) {
            String version = HBPageView.HBRendererUtil.getRendererVersion("EPUB");
            if (version != null) {
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append("EPUB Renderer Ver.").append(version);
            }
        }
        if (AppConfig.pdfEnabled) {
            String version = HBPageView.HBRendererUtil.getRendererVersion("PDF");
            if (version != null) {
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append("PDF Renderer Ver.").append(version);
            }
        }
        if (AppConfig.renriroEnabled) {
            String version = HBPageView.HBRendererUtil.getRendererVersion("RenriRo");
            if (version != null) {
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append("RenriRo Renderer Ver.").append(version);
            }
        }
        if (AppConfig.xmdfEnabled) {
            String version = HBPageView.HBRendererUtil.getRendererVersion("XMDF");
            if (version != null) {
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append("XMDF Renderer Ver.").append(version);
            }
        }
        if (AppConfig.hycEnabled) {
            String version = HBPageView.HBRendererUtil.getRendererVersion("HyC");
            if (version != null) {
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append("HyComic Renderer Ver.").append(version);
            }
        }

        return builder.toString();
    }

    public final String getVersionName() {
        try {
            String packageName = getActivity().getPackageName();
            PackageInfo packageInfo1 = getActivity().getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return packageInfo1.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "1.0.0.0";
    }
}
