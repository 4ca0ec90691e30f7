package jp.co.sydatra.base.ebook.net.util;

import java.util.UUID;

import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.util.StoragePaths;

/**
 * Sets up the network layer from NetConfig and builds the values that requests carry.
 */
public class NetUtility {

	/**
	 * Loads NetConfig when it has not been loaded yet, and points the freehand memo path at the
	 * current member's folder.
	 */
	public void initNet() {
		if (!NetConfig.loaded) {
			NetConfig.load();
		}
		resetFreehandDirPath();
	}

	/**
	 * Called before a request from a background task; the same as initNet.
	 */
	public void initialize() {
		initNet();
	}

	/**
	 * The freehand memo folder follows the signed-in member, so this runs after login and logout.
	 */
	public void resetFreehandDirPath() {
		NetConfig.freehandDirPath = StoragePaths.getMemberAnnotationDir().toString() + "/";
	}

	/**
	 * "appName/appVerison osName/osVersion model", or just "appName/appVerison" when
	 * headerSpecialize is set.
	 */
	public static String makeUserAgent() {
		StringBuilder ret = new StringBuilder();
		ret.append(NetConfig.appName).append("/").append(NetConfig.appVerison);
		if (!NetConfig.headerSpecialize) {
			ret.append(" ").append(NetConfig.osName).append("/").append(NetConfig.osVersion);
			ret.append(" ").append(NetConfig.model);
		}
		return ret.toString();
	}

	/**
	 * A new id for one request.
	 */
	public static String makeRequestId() {
		return UUID.randomUUID().toString();
	}
}
