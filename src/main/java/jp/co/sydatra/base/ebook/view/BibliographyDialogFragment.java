/*
 * Shows a book's details in a dialog: cover thumbnail, title, clickable author names, publisher,
 * genre, file format and size, description, rating and series, plus actions that open the store, a
 * share screen or an encyclopedia search. Call setBookData before the view is created;
 * onCreateView then inflates the layout, binds the views and fills them once through bindViews,
 * and onActivityCreated sizes the window. The thumbnail comes either from a store URL loaded by
 * Glide or from the book's first page rendered by the page view, and the listener objects for both
 * are built with this fragment so they can reach back into it. Store navigation is suppressed when
 * isRestricted is set, and links are greyed out and the rating and series views hidden when
 * AppConfig.storeLink is off.
 */
package jp.co.sydatra.base.ebook.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.AppThemes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.task.FileFormat;
import jp.co.sydatra.base.ebook.task.PurchaseType;
import jp.co.sydatra.base.ebook.database.remote.DataStoreClient;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.DisplayBookDetailData;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.BookSizeFormatter;
import jp.co.sydatra.base.ebook.util.DeviceUtil;
import jp.co.sydatra.base.ebook.util.DisplayUtils;
import jp.co.sydatra.base.ebook.ui.AuthorClickListener;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.ui.PaletteCardColorListener;
import jp.co.sydatra.base.ebook.ui.RatingCallback;
import jp.co.sydatra.base.ebook.ui.RatingChangeListener;
import jp.co.sydatra.base.ebook.ui.RatingController;
import jp.co.sydatra.base.ebook.ui.ShareDialogFragment;
import jp.co.sydatra.base.ebook.ui.ThumbnailLoadListener;
import jp.co.sydatra.base.ebook.ui.ThumbnailResizeRunnable;
import jp.co.sydatra.base.ebook.ui.ThumbnailSizeListener;
import jp.co.sydatra.base.ebook.ui.ViewUtils;
import jp.co.sydatra.base.ebook.annotation.BookAnnotations;
import jp.co.sydatra.base.ebook.net.library.ThumbnailService;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;
import jp.co.sydatra.ebook.core.common.HBPageView;
import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;

public class BibliographyDialogFragment extends BaseDialogFragment {

	/**
	 * Set through applyTitleAndMessage and called from onDismiss before the dismissal is passed to
	 * the superclass.
	 */
	public static interface DismissListener {
		public void onDismissed();
	}
	
	public ImageView thumbnailImageView;
	public CardView thumbnailCardView;
	public TextView titleTextView;
	public TextView authorTextView;
	public TextView publisherTextView;
	public TextView genreTextView;
	public TextView fileInfoTextView;
	public TextView descriptionTextView;
	public CardView actionCardView;
	public TextView ratingTextView;
	public TextView seriesTextView;
		
	/**
	 * bookDetail and book both stay null until setBookData runs, and bindViews does nothing while
	 * either is null.
	 */
	public DisplayBookDetailData bookDetail = null;
	public Book book = null;
	/**
	 * Guards bindViews so the views are filled only once per inflated layout; onCreateView clears
	 * it before each bind.
	 */
	public boolean isPopulated = false;
	public DismissListener dismissListener;
	public RatingController ratingController = null;
	public HBPageView pageView = null;

	/**
	 * bookKey is the item id used for the rating request; storeKey is the item name used to build
	 * the store thumbnail URL. Both are resolved in setBookData.
	 */
	public String bookKey;
	public String storeKey;
	public boolean isDismissed = false;
	/**
	 * Computed in createDialog; when true, the title, publisher, genre and series click handlers
	 * return without opening the store.
	 */
	public boolean isRestricted = false;

	/**
	 * These static methods forward to the fragment's own methods and fields, giving listener and
	 * runnable classes a single call to reach them.
	 */
	public static void accessLoadPageThumbnail(BibliographyDialogFragment fragment) {
		fragment.loadPageThumbnail();
	}

	public static DisplayBookDetailData accessBookDetail(BibliographyDialogFragment fragment) {
		return fragment.bookDetail;
	}

	public static void accessFitThumbnail(BibliographyDialogFragment fragment) {
		fragment.fitThumbnail();
	}

	public static RatingController accessRatingController(BibliographyDialogFragment fragment) {
		return fragment.ratingController;
	}

	public static String accessFetchRating(BibliographyDialogFragment fragment) {
		return fragment.fetchRating();
	}

	public static boolean accessIsRestricted(BibliographyDialogFragment fragment) {
		return fragment.isRestricted;
	}

	/**
	 * Only phones and extra-large tablets are resized; other tablets keep the theme's default
	 * width. In landscape the dialog takes three quarters of the screen width minus 16dp, for
	 * example 1920 px wide gives 1440 px minus the padding. In portrait it takes the full width
	 * minus 16dp.
	 */
	public final void updateDialogWidth() {
		boolean isLandscape = false;
		
		if(DeviceUtil.isTablet() == false) {
			Dialog dialog = getDialog();
			if (dialog.getWindow() != null) {
				WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

				// The screen counts as landscape only when it is strictly wider than tall, so a
				// square screen uses the portrait width.
				isLandscape = (displayMetrics.widthPixels <= displayMetrics.heightPixels) ? false : true;
				params.width = isLandscape ? (int)((double)displayMetrics.widthPixels * 0.75 - DisplayUtils.dpToPxRounded(16)) : displayMetrics.widthPixels - DisplayUtils.dpToPxRounded(16);
				dialog.getWindow().setAttributes(params);
			}
		} else if (DeviceUtil.isTablet() && DeviceUtil.isXLargeScreen(getContext())) {
            Dialog dialog = getDialog();
            if (dialog.getWindow() != null) {
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

                isLandscape = (displayMetrics.widthPixels <= displayMetrics.heightPixels) ? false : true;
                params.width = isLandscape ? (int)((double)displayMetrics.widthPixels * 0.75 - DisplayUtils.dpToPxRounded(16)) : displayMetrics.widthPixels - DisplayUtils.dpToPxRounded(16);
                dialog.getWindow().setAttributes(params);
            }
        }
	}

	/**
	 * Joins the author names with ", " and records each name's start and end offsets in pairs, so
	 * entry 2i is where author i starts and entry 2i+1 is where it ends. For ["A", "Bob"] the text
	 * is "A, Bob" and the offsets are [0, 1, 3, 6]. When store links are on, each name range gets
	 * its own AuthorClickListener in the main colour; with no authors the result is an empty
	 * string.
	 */
	public final SpannableString buildAuthorText() {
		ArrayList<Integer> indexes = new ArrayList<Integer>();
		String authorText = "";
		// Make string for author names
		for(String author:bookDetail.getAuthorNameArray()) {
			int start;
			if(authorText.equals("")) {
				start = 0;
				authorText = author;
			} else {
				// The start skips the two characters of the ", " separator appended on the next
				// line.
				start = authorText.length() + 2;
				authorText = authorText + ", " + author;
			}
			
			int end = authorText.length();
			indexes.add(start);
			indexes.add(end);
		}
	
		// Make string as spannable
		SpannableString ssbText = new SpannableString(authorText);
	
		// Add click listener if store link is enabled
		if(AppConfig.storeLink) {
			// Make each span records and add the record to the string
			for(int i=0; i<bookDetail.getAuthorNameArray().length;i++) {
				String author = bookDetail.getAuthorNameArray()[i];
				int color = ContextCompat.getColor(getContext(), ColorRes.main);
				AuthorClickListener listener = new AuthorClickListener(this, color, author);
				ssbText.setSpan(listener, indexes.get(i*2), indexes.get(i*2+1), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}
		}
		
		return ssbText;
	}

	/**
	 * Asks the book service for this book's rating by bookKey and turns whatever number it returns
	 * into text with String.valueOf, passing a RatingChangeListener tied to this fragment along
	 * with the request.
	 */
	public final String fetchRating() {
        BookService bookService = new BookService();
		return String.valueOf(bookService.getBookRating(bookKey, new RatingChangeListener(this)));
	}

	/**
	 * The result is the display format name, a space, then the formatted size; a null size becomes
	 * empty, so the text then ends with the space.
	 */
	public final String buildFileInfo() {
		String fileInfo;
		String size = BookSizeFormatter.formatBookSize(book);
		if (size == null) {
			size = "";
		}
		fileInfo = toFileFormatName(pageView.getBookFormat()) + " " + size;
		return fileInfo;
	}

	/**
	 * Counts as purchased when the book's purchase device code matches any one of three
	 * PurchaseType codes; this decides the thumbnail source and whether rating and series are
	 * enabled.
	 */
	public boolean isPurchased() {
		return book.getPurchaseDevice() == PurchaseType.PURCHASE_TYPE_PREIN.getCode()
				|| book.getPurchaseDevice() == PurchaseType.PURCHASE_TYPE_OWN.getCode()
				|| book.getPurchaseDevice() == PurchaseType.PURCHASE_TYPE_READON.getCode();
	}
	
	/**
	 * Used only when the arguments carry dialogType 1. The dialog closes on a touch outside it,
	 * and isRestricted is true only when credentials exist and the member account type equals 1.
	 */
	public final Dialog createDialog() {
		Context context = getActivity();
		Dialog dialog = new Dialog(context, AppThemes.CustomDialog);
		dialog.setCanceledOnTouchOutside(true);
		isRestricted = AppSettings.hasCredentials() && AppSettings.getMemberAccountType() == 1;
		return dialog;
	}

	/**
	 * Measuring with UNSPECIFIED gives the image view its natural content size; the resize itself
	 * is posted so it runs on a later pass of the view's message queue.
	 */
	public final void fitThumbnail() {
		thumbnailImageView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		thumbnailImageView.post(new ThumbnailResizeRunnable(this));
	}
	
	/**
	 * Populate all data to the views.
	 */
	public final void bindViews() {
		// Returns early when setBookData has not been called or the views are already filled, so a
		// repeated call leaves the current contents alone.
		if (bookDetail == null || book == null || isPopulated) {
			return;
		}
		// Load thumbnail
		loadThumbnail();
		// Set title
		titleTextView.setText(bookDetail.getBookTitle());
		// Set clickable authors
		authorTextView.setMovementMethod(LinkMovementMethod.getInstance());
		authorTextView.setText(buildAuthorText());
		// Set publisher
		publisherTextView.setText(bookDetail.getPublisherName());
		// Set genre
		genreTextView.setText(bookDetail.getGenreName());
		// Set text for file info
		fileInfoTextView.setText(buildFileInfo());
		// Set description
		descriptionTextView.setText(bookDetail.getDescription());

		// Purchased books show a disabled rating of "0" and a disabled series entry, and no rating
		// request is sent; other books enable both and fetch the rating.
		if (isPurchased()) {
			// Disable rating
			ViewUtils.setEnabledWithAlpha(ratingTextView, false);
			ratingTextView.setText(String.valueOf(0));
			// Disable series
			ViewUtils.setEnabledWithAlpha(seriesTextView, false);
		} else {
			// Enable rating
			ViewUtils.setEnabledWithAlpha(ratingTextView, true);
			// Fetch rating of the specified book
			ratingTextView.setText(fetchRating());
			// Enable series
			ViewUtils.setEnabledWithAlpha(seriesTextView, true);
		}
		
		// Marked as filled before the store-link check, so the greying and hiding below are also
		// applied only once.
		isPopulated = true;
		
		if (!AppConfig.storeLink) {
			disableLinks();
			ratingTextView.setVisibility(View.GONE);
			seriesTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Load thumbnail from the store, or from the book itself.
	 */
	public final void loadThumbnail() {
		// Purchased books always use the first-page render; other books use the store image and
		// fall back to the first-page render when the service gives a null or empty URL.
		String thumbnilUrl = null;
		if (isPurchased()) {
			loadPageThumbnail();
		} else {
			thumbnilUrl = new ThumbnailService().getStoreThumbnailUrl(storeKey, 0, null);
			if (TextUtils.isEmpty(thumbnilUrl)) {
				loadPageThumbnail();
			} else {
				DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
				// The URL asks the server for 90% of the screen size, and the values are written
				// as doubles, for example 1080 px becomes "972.0".
				thumbnilUrl = Uri.parse(thumbnilUrl).buildUpon()
						.appendQueryParameter("width",
								String.valueOf((displayMetrics.widthPixels * 0.9)))
						.appendQueryParameter("height",
								String.valueOf((displayMetrics.heightPixels * 0.9)))
						.build().toString();

				// The request carries the app's User-Agent header; ThumbnailLoadListener receives
				// the load result, and the decoded image is capped at half the screen, for example
				// 540 x 960 on a 1080 x 1920 display.
				LazyHeaders.Builder builder = new LazyHeaders.Builder();
				builder.addHeader("User-Agent", NetUtility.makeUserAgent());
				final LazyHeaders headers = builder.build();
				final GlideUrl glideUrl = new GlideUrl(thumbnilUrl, headers);

				final RequestBuilder<Drawable> requestBuilder =  Glide.with(getContext()).load(glideUrl);
				requestBuilder.listener(new ThumbnailLoadListener(this));
				requestBuilder.apply(new RequestOptions().override(
					(int)(displayMetrics.widthPixels * 0.5),
					(int)(displayMetrics.heightPixels * 0.5)));
				requestBuilder.into(thumbnailImageView);
			}
		}
	}

	public final void loadPageThumbnail() {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Requests page 0 at 90% of the screen size; if the page view returns null, no thumbnail
		// is loaded and no listener runs.
		HBPageThumbnail pageThumbnail = pageView.getPageThumbnail(0, (int)(displayMetrics.widthPixels * 0.9), (int)(displayMetrics.heightPixels * 0.9));
		if (pageThumbnail != null) {
			pageThumbnail.setListener(new ThumbnailSizeListener(this, displayMetrics));
			pageThumbnail.execute();
		}
	}

	/**
	 * Disable store links.
	 */
	public final void disableLinks() {
		// Greys out and turns off clicks for the title, author, publisher and genre views; the
		// author spans themselves are attached only when store links are on.
		titleTextView.setClickable(false);
		titleTextView.setTextColor(Color.GRAY);
		authorTextView.setClickable(false);
		authorTextView.setTextColor(Color.GRAY);
		publisherTextView.setClickable(false);
		publisherTextView.setTextColor(Color.GRAY);
		genreTextView.setClickable(false);
		genreTextView.setTextColor(Color.GRAY);
	}

	/**
	 * Apply color palette to card.
	 */
	public void applyCoverPalette(Bitmap image) {
		// With a bitmap, the palette is computed asynchronously and handed to
		// PaletteCardColorListener; without one, the action card gets appcolor when store links
		// are on and apptextcolor otherwise.
		if (image != null) {
			new Palette.Builder(image)
				.generate(new PaletteCardColorListener(this));
		} else {
			int color = AppConfig.storeLink ? ColorRes.appcolor : ColorRes.apptextcolor;
			actionCardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), color));
		}
	}

	// --------------------------------
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The arguments bundle has to be set, since getInt is called on it directly; only type 1
		// builds the custom dialog, and any other value uses the superclass dialog.
		Bundle arguments = getArguments();
		int dialogType = arguments.getInt("dialogType");
		switch (dialogType) {
		case 1:
			return createDialog();
		default:
			return super.onCreateDialog(savedInstanceState);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any configuration change, such as a rotation, closes the dialog instead of laying it out
		// again.
		dismiss();
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// The listener is notified before isDismissed is set and before the superclass finishes
		// the dismissal.
		if (dismissListener != null) {
			dismissListener.onDismissed();
		}

		isDismissed = true;

		super.onDismiss(dialog);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's root layout parameters are not applied from a
		// container.
		View view = View.inflate(getActivity(), LayoutRes.bibliography_dialog, null);
			
		// Bind views, then fill them with the prepared data
		ButterKnife.bind(this, view);
		// A new view hierarchy starts empty, so the flag is reset here to let bindViews fill it.
		isPopulated = false;
		bindViews();
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here because the dialog window exists by this point, and updateDialogWidth reads
		// its attributes.
		updateDialogWidth();
	}


	// --------------------------------
	
	@Override
	public void showDialog(androidx.fragment.app.FragmentManager manager, int viewId, Bundle args, Callback handler) {
		// Cleared so a fragment that is shown again no longer reports the earlier dismissal.
		isDismissed = false;
		super.showDialog(manager, viewId, args, handler);
	}
	
	// ------------------------------------
	
	public void onClickTitle() {
		if (isRestricted) {
			return;
		}
		// Opens the store activity with the book id under "review", then closes this dialog.
		Intent storeIntent = new Intent(getActivity(), StoreActivity.class);
		storeIntent.putExtra("review", bookDetail.getBookId());
		getActivity().startActivity(storeIntent);
		dismiss();
	}

	public void onClickPublisher() {
		if (isRestricted) {
			return;
		}
		Intent storeIntent = new Intent(getActivity(), StoreActivity.class);
		storeIntent.putExtra("publisher", bookDetail.getPublisherName());
		getActivity().startActivity(storeIntent);
		dismiss();
	}
	
	public void onClickGenre() {
		if (isRestricted) {
			return;
		}
		Intent storeIntent = new Intent(getActivity(), StoreActivity.class);
		storeIntent.putExtra("genre", bookDetail.getGenreCode());
		storeIntent.putExtra("genreName", bookDetail.getGenreName());
		getActivity().startActivity(storeIntent);
		dismiss();
	}
	
	/**
	 * Open the rating dialog.
	 */
	public void onClickRate() {
		Bundle bundle = new Bundle();
		// The stored rate is halved with integer division, so a value of 7 becomes 3. Unlike the
		// store handlers, this one does not check isRestricted.
		bundle.putInt("book_rate",
			ratingController.getRate2(bookDetail.getBookId()) / 2);
		
		ShareDialogFragment ratingDialog = new ShareDialogFragment();
		ratingDialog.setRatingMessage(this.bookDetail.getBookTitle());
		// RatingCallback is built with this fragment and handed to the rating dialog as its
		// callback.
		ratingDialog.showDialog(getFragmentManager(), 1, bundle, new RatingCallback(this));
	}

	/**
	 * Redirect the user to the identified series.
	 */
	public void onClickSeries() {
		if (isRestricted) {
			return;
		}
		Intent storeIntent = new Intent(getActivity(), StoreActivity.class);
		storeIntent.putExtra("titleId", bookDetail.getBookId());
		getActivity().startActivity(storeIntent);
		dismiss();
	}

	public void onClickTweet() {
		Intent intent = new Intent(getActivity(), TweetActivity.class);
        intent.putExtra("book_title", bookDetail.getBookTitle());
        intent.putExtra("bookId", bookDetail.getBookId());
        intent.putExtra("viewerDetail", true);
        // CLEAR_TOP together with REORDER_TO_FRONT brings an existing instance of the activity
        // forward rather than stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | 
        				Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    	startActivity(intent);
		dismiss();
	}
	
	public void onClickWiki() {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// The title is URL-encoded as UTF-8 and inserted into the search URL format string
			// resource; the dialog is dismissed only after the activity starts.
			String url = getString(StringResourceIds.viewer_url_search_wikipedia, 
					URLEncoder.encode(bookDetail.getBookTitle(), "utf-8"));
			intent.setData(Uri.parse(url));
			startActivity(intent);
			dismiss();
		} catch (UnsupportedEncodingException e) {}
	}
	
	/**
	 * A clickable span that draws its text in the given colour with no underline.
	 */
	public static class ColorSpan extends ClickableSpan {
	    public int color;

	    public ColorSpan(int color) {
	        this.color = color;
	    }

	    @Override
	    public void updateDrawState(TextPaint ds) {
	        ds.setColor(color);
	        ds.setUnderlineText(false);
	    }	    

	    @Override
	    public void onClick(View widget) {
	    }
	}
	
	/**
	 * Converts the book format to its display name.
	 */
	public final String toFileFormatName(String format) {
		// May not be null
		switch(format) {
		// OMF books are shown as EPUB
		case "OMF":
			return FileFormat.getDisplayName(FileFormat.FILE_FORMAT_EPUB);
		case "RenriRo":
			return FileFormat.getDisplayName(FileFormat.FILE_FORMAT_RENRIRO);
		default:
			return format;
		}
	}

	/**
	 * Only stores the listener that onDismiss will call; no title or message is set here.
	 */
	public void applyTitleAndMessage(DismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}
	
	/**
	 * Must run before the view is created, because bindViews is not called from here and returns
	 * early while bookDetail or book is null. Both store keys are looked up from the annotation's
	 * book id with a null second argument.
	 */
	public void setBookData(BookAnnotations annotation, DisplayBookDetailData bookDetail, DataStoreClient webStore, HBPageView pageView) {
		this.bookDetail = bookDetail;
		this.book = annotation.getBook();
		this.ratingController = annotation.getHighlightStore();
		this.bookKey = webStore.lookupItemId(annotation.getBookId(), null);
		this.storeKey = webStore.getItemName(annotation.getBookId(), null);
		this.pageView = pageView;
	}
	
}
