/*
 * Classifies the running device by matching Build.MODEL prefixes against fixed model lists, plus
 * one flag from the manufacturer name. Each flag is computed once when the class initializes. The
 * two empty lists never match, so a flag built only from them is false.
 */
package jp.co.sydatra.base.ebook.util;

import android.os.Build;

public class DeviceModels {

	public static final String[] noModelsA = {
	};

	public static final String[] noModelsB = {
	};

	public static final String[] modelsNeedingFix = {
		"WDPF-703",
		"EB-W51GJ"
	};

	public static final String[] wdpfModels = {
		"WDPF-703"
	};

	public static final String[] fireAndSamsungModels = {
			"KFTT",
			"KFOT",
			"SO-05D",
			"SO-04D",
			"SO-01E"
	};

	public static final String[] so03eModels = {
			"SO-03E"
	};

	public static final boolean isInModelGroup1 = matchesModel(modelsNeedingFix);

	/**
	 * Equal to isInModelGroup1 while noModelsA stays empty.
	 */
	public static final boolean isInModelGroup2 =
			matchesModel(noModelsA) || matchesModel(modelsNeedingFix);

	public static final boolean isInModelGroup3 = matchesModel(noModelsB);

	public static final boolean isWdpfModel = matchesModel(wdpfModels);

	public static final boolean isFireOrSamsungModel = matchesModel(fireAndSamsungModels);

	public static final boolean isSo03eModel = matchesModel(so03eModels);

	public static final boolean isSamsungManufacturer = Build.MANUFACTURER.equalsIgnoreCase("samsung");

	/**
	 * Prefix match, so a listed model also matches longer names that begin with it; a null MODEL
	 * or an empty list gives false.
	 */
	public static boolean matchesModel(String[] models) {
		String buildModel = Build.MODEL;
		if (buildModel != null) {
			for (String model : models) {
				if (buildModel.startsWith(model)) {
					return true;
				}
			}
		}
		return false;
	}

}
