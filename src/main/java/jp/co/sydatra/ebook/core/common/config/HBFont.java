/*
 * Describes one font by family name, file path, whether it is bundled as an asset, and whether it
 * is encrypted.
 */
package jp.co.sydatra.ebook.core.common.config;

public class HBFont {
		public String familyName = null;
		public String path = null;
		public boolean assets = false;
		public boolean encrypted = false;
		
		/**
		 * Two fonts match when other is non-null and both the asset flag and the path text agree;
		 * family name and encryption flag are not compared.
		 */
		public boolean contentEquals(HBFont other) {
			return other != null &&
					other.isAssets() == assets &&
					other.getPath().contentEquals(path);
		}
		
		public String getFamilyName() {
			return familyName;
		}
		public void setFamilyName(String familyName) {
			this.familyName = familyName;
		}
		public String getPath() {
			return path;
		}
		public void setPath(String path) {
			this.path = path;
		}
		public boolean isAssets() {
			return assets;
		}
		public void setAssets(boolean assets) {
			this.assets = assets;
		}
		public boolean isEncrypted() {
			return encrypted;
		}
		public void setEncrypted(boolean encrypted) {
			this.encrypted = encrypted;
		}
}
