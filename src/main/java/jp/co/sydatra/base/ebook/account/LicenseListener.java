/*
 * Callbacks for license requests: one delivers a DRM server URL and the other a yes/no license
 * check, each with status code, message and optional event.
 */
package jp.co.sydatra.base.ebook.account;

import java.util.EventListener;
import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.DRMServerUrl;

public interface LicenseListener extends EventListener {

    public void onDrmServerUrl(DRMServerUrl url, int statusCode, String message, EventObject event);
    public void onLicenseResult(boolean result, int statusCode, String message, EventObject event);

};
