/*
 * Binds the bibliography dialog's layout views to the fragment's public fields and attaches the
 * click listeners for title, publisher, genre, rate, series, tweet and wiki. The constructor looks
 * up each required view by id, stores it in the fragment, and keeps the clickable views here as
 * well so they can be detached later. unbind reverses this: it clears the fragment's view fields,
 * removes every click listener, and can run only once per binding.
 */
package jp.co.sydatra.base.ebook.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.TitleClickListener;
import jp.co.sydatra.base.ebook.ui.PublisherClickListener;
import jp.co.sydatra.base.ebook.ui.GenreClickListener;
import jp.co.sydatra.base.ebook.ui.RateClickListener;
import jp.co.sydatra.base.ebook.ui.SeriesClickListener;
import jp.co.sydatra.base.ebook.ui.TweetClickListener;
import jp.co.sydatra.base.ebook.ui.WikiClickListener;

public class BibliographyDialogFragment_ViewBinding implements Unbinder {
  public BibliographyDialogFragment target;

  public View titleView;

  public View publisherView;

  public View genreView;

  public View rateView;

  public View seriesView;

  public View tweetView;

  public View wikiView;

  /**
   * Every lookup is required, so a view id that is absent from the inflated layout, or one of the
   * wrong type, fails the bind here instead of leaving a null field behind.
   */
  public BibliographyDialogFragment_ViewBinding(final BibliographyDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.thumbnailImageView = Utils.findRequiredViewAsType(source, ViewIds.bibliography_thumbnail, "field 'thumbnailImageView'", ImageView.class);
    target.thumbnailCardView = Utils.findRequiredViewAsType(source, ViewIds.bibliography_cover, "field 'thumbnailCardView'", CardView.class);
    // The same view is cast into the fragment field and kept in titleView, so unbind can remove
    // its listener after the fragment's field has been cleared.
    view = Utils.findRequiredView(source, ViewIds.bibliography_title, "field 'titleTextView' and method 'onClickTitle'");
    target.titleTextView = Utils.castView(view, ViewIds.bibliography_title, "field 'titleTextView'", TextView.class);
    titleView = view;
    // Each listener is built with both this binding and the fragment, so a click can reach the
    // matching onClick method of the fragment.
    view.setOnClickListener(new TitleClickListener(this, target));
    target.authorTextView = Utils.findRequiredViewAsType(source, ViewIds.bibliography_author, "field 'authorTextView'", TextView.class);
    view = Utils.findRequiredView(source, ViewIds.bibliography_publisher, "field 'publisherTextView' and method 'onClickPublisher'");
    target.publisherTextView = Utils.castView(view, ViewIds.bibliography_publisher, "field 'publisherTextView'", TextView.class);
    publisherView = view;
    view.setOnClickListener(new PublisherClickListener(this, target));
    view = Utils.findRequiredView(source, ViewIds.bibliography_genre, "field 'genreTextView' and method 'onClickGenre'");
    target.genreTextView = Utils.castView(view, ViewIds.bibliography_genre, "field 'genreTextView'", TextView.class);
    genreView = view;
    view.setOnClickListener(new GenreClickListener(this, target));
    target.fileInfoTextView = Utils.findRequiredViewAsType(source, ViewIds.bibliography_file_info, "field 'fileInfoTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, ViewIds.bibliography_description, "field 'descriptionTextView'", TextView.class);
    target.actionCardView = Utils.findRequiredViewAsType(source, ViewIds.bibliography_actions, "field 'actionCardView'", CardView.class);
    view = Utils.findRequiredView(source, ViewIds.bibliography_rate, "field 'ratingTextView' and method 'onClickRate'");
    target.ratingTextView = Utils.castView(view, ViewIds.bibliography_rate, "field 'ratingTextView'", TextView.class);
    rateView = view;
    view.setOnClickListener(new RateClickListener(this, target));
    view = Utils.findRequiredView(source, ViewIds.bibliography_series, "field 'seriesTextView' and method 'onClickSeries'");
    target.seriesTextView = Utils.castView(view, ViewIds.bibliography_series, "field 'seriesTextView'", TextView.class);
    seriesView = view;
    view.setOnClickListener(new SeriesClickListener(this, target));
    // The tweet and wiki views have no fragment field; they are looked up only to attach their
    // listeners and are kept solely in this binding.
    view = Utils.findRequiredView(source, ViewIds.bibliography_tweet, "method 'onClickTweet'");
    tweetView = view;
    view.setOnClickListener(new TweetClickListener(this, target));
    view = Utils.findRequiredView(source, ViewIds.bibliography_wiki, "method 'onClickWiki'");
    wikiView = view;
    view.setOnClickListener(new WikiClickListener(this, target));
  }

  @Override
  public void unbind() {
    BibliographyDialogFragment target = this.target;
    // A second call throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used before any fields are released.
    this.target = null;

    target.thumbnailImageView = null;
    target.thumbnailCardView = null;
    target.titleTextView = null;
    target.authorTextView = null;
    target.publisherTextView = null;
    target.genreTextView = null;
    target.fileInfoTextView = null;
    target.descriptionTextView = null;
    target.actionCardView = null;
    target.ratingTextView = null;
    target.seriesTextView = null;

    // Detaching each listener before dropping the reference means the views no longer point back
    // to this binding or to the fragment.
    titleView.setOnClickListener(null);
    titleView = null;
    publisherView.setOnClickListener(null);
    publisherView = null;
    genreView.setOnClickListener(null);
    genreView = null;
    rateView.setOnClickListener(null);
    rateView = null;
    seriesView.setOnClickListener(null);
    seriesView = null;
    tweetView.setOnClickListener(null);
    tweetView = null;
    wikiView.setOnClickListener(null);
    wikiView = null;
  }
}
