package jp.co.sydatra.base.ebook.bookshelf2;

import b.h.b.a_2;
import b.s.a.e_2;
import b.s.a.e_2.c_2;
import b.s.a.e_2.d_2;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;
import jp.co.sydatra.base.ebook.util2.SharedExecutorHolder;

public class BackgroundApplyCallback implements c_2 {

	public final BookShelfModel owner;
	public final BookShelfBackgroundData data;
	
	public BackgroundApplyCallback(final BookShelfModel owner, final BookShelfBackgroundData data) {
		this.owner = owner;
		this.data = data;
	}
	
	/**
	 * Colors are picked in three tiers: from f(), then from e(), then from app color resources
	 * with a white label font.
	 */
	@Override
	public void a(e_2 colors) {
		final d_2 swatch = colors.f();
		if (null != swatch) {
			data.setLineColor(BookShelfModel.toColorString(swatch.e()));
			data.setLabelFontColor(BookShelfModel.toColorString(swatch.b()));
			// Both non-default branches pass the same fallback to the background color call.
			data.setBackgroundColor(BookShelfModel.toColorString(colors.b(0xffc4c4c4)));
		} else {
			final d_2 swatch2 = colors.e();
			if (null != swatch2) {
				data.setLineColor(BookShelfModel.toColorString(swatch2.e()));
				data.setLabelFontColor(BookShelfModel.toColorString(swatch2.b()));
				data.setBackgroundColor(BookShelfModel.toColorString(colors.a(0xffc4c4c4)));
			} else {
				data.setLineColor(BookShelfModel.toColorString(a_2.a(EbookApplication.getAppContext(), ColorRes.appcolor)));
				data.setLabelFontColor(BookShelfModel.toColorString(0xffffffff));
				data.setBackgroundColor(BookShelfModel.toColorString(a_2.a(EbookApplication.getAppContext(), ColorRes.bookshelf_backgroundcolor_default)));
			}
		}
		// The background is saved before the change event is queued, so the event follows the
		// saved data.
		owner.saveBackground(data, false);
		SharedExecutorHolder.getSharedExecutor().execute(new BookShelfModel.BookShelfChangedEvent());
	}
}
