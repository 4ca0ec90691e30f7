/*
 * Turns the result of an asynchronous Palette extraction into the three colours of a bookshelf
 * background record. The vibrant swatch is preferred, then the muted swatch. When the palette has
 * neither, the app's colour resources are used with white label text. After the colours are
 * written into the shared background data, the owner model saves it and a shelf-changed event is
 * posted on the shared executor so listeners can refresh.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Palette;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class BackgroundApplyCallback implements Palette.PaletteAsyncListener {

	public final BookShelfModel owner;
	public final BookShelfBackgroundData data;
	
	public BackgroundApplyCallback(final BookShelfModel owner, final BookShelfBackgroundData data) {
		this.owner = owner;
		this.data = data;
	}
	
	@Override
	public void onGenerated(Palette colors) {
		final Palette.Swatch swatch = colors.getVibrantSwatch();
		if (null != swatch) {
			data.setLineColor(BookShelfModel.toColorString(swatch.getRgb()));
			data.setLabelFontColor(BookShelfModel.toColorString(swatch.getTitleTextColor()));
			// The background comes from the dominant colour rather than the chosen swatch, and
			// 0xffc4c4c4 is returned only when the palette found no dominant swatch.
			data.setBackgroundColor(BookShelfModel.toColorString(colors.getDominantColor(0xffc4c4c4)));
		} else {
			final Palette.Swatch swatch2 = colors.getMutedSwatch();
			if (null != swatch2) {
				data.setLineColor(BookShelfModel.toColorString(swatch2.getRgb()));
				data.setLabelFontColor(BookShelfModel.toColorString(swatch2.getTitleTextColor()));
				data.setBackgroundColor(BookShelfModel.toColorString(colors.getDominantColor(0xffc4c4c4)));
			} else {
				data.setLineColor(BookShelfModel.toColorString(ContextCompat.getColor(EbookApplication.getAppContext(), ColorRes.appcolor)));
				data.setLabelFontColor(BookShelfModel.toColorString(0xffffffff));
				data.setBackgroundColor(BookShelfModel.toColorString(ContextCompat.getColor(EbookApplication.getAppContext(), ColorRes.bookshelf_backgroundcolor_default)));
			}
		}
		owner.saveBackground(data, false);
		SharedExecutorHolder.getSharedExecutor().post(new BookShelfModel.BookShelfChangedEvent());
	}
}
