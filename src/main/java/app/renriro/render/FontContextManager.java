/*
 * Gives the rendering engine its font context sets, built from four font sources: primary,
 * secondary, fallback and gaiji. Each source is opened only when a getter first needs it, and the
 * resulting context is cached in its field for all later calls. If opening fails with IOException,
 * a default context is cached instead, so that font is not retried. The getters are synchronized,
 * so two threads asking at once still create one context per source, and each set method builds a
 * new set from these shared contexts.
 */
package app.renriro.render;

import java.io.IOException;

import app.charmap.CompatCharMap;
import app.charmap.IdentityCharMap;
import app.charmap.SymbolCharMap;
import app.charmap.VariantCharMap;
import jp.co.sydatra.dotbookengine.graphics.FontContext;
import jp.co.sydatra.dotbookengine.graphics.FontContextSet;
import jp.co.sydatra.dotbookengine.graphics.FontManager;

public class FontContextManager extends FontManager {

  public final RenriRoRenderer host;
  public final FontLoader.FontSource primarySource;
  /**
   * Null until getPrimaryContext first runs; the other three context fields follow the same rule
   * with their own getters.
   */
  public FontContext primaryContext;
  public final FontLoader.FontSource secondarySource;
  public FontContext secondaryContext;
  public final FontLoader.FontSource fallbackSource;
  public FontContext fallbackContext;
  public final FontLoader.FontSource gaijiSource;
  public FontContext gaijiContext;

  public FontContextManager(RenriRoRenderer host, FontLoader.FontSource primarySource, FontLoader.FontSource secondarySource,
                            FontLoader.FontSource fallbackSource, FontLoader.FontSource gaijiSource) {
    // Only stores the sources; no font is opened here.
    super();


    this.host = host;
    this.primarySource = primarySource;
    this.secondarySource = secondarySource;
    this.fallbackSource = fallbackSource;
    this.gaijiSource = gaijiSource;
  }

  public final synchronized FontContext getFallbackContext() {
    if (fallbackContext == null) {
      try {
        // ChannelStream is an inner class of the renderer, so it needs the host instance.
        fallbackContext = FontContext.create(host.new ChannelStream(fallbackSource.openStream()));
      } catch (IOException e) {
        // Falls back to the engine's default context, which then stays cached; exceptions other
        // than IOException are not caught and reach the caller.
        fallbackContext = FontContext.createDefault();
      }
    }
    return fallbackContext;
  }


  public final synchronized FontContext getSecondaryContext() {
    if (secondaryContext == null) {
      try {
        secondaryContext = FontContext.create(host.new ChannelStream(secondarySource.openStream()));
      } catch (IOException e) {
        secondaryContext = FontContext.createDefault();
      }
    }
    return secondaryContext;
  }

  public final synchronized FontContext getPrimaryContext() {
    if (primaryContext == null) {
      try {
        primaryContext = FontContext.create(host.new ChannelStream(primarySource.openStream()));
      } catch (IOException e) {
        primaryContext = FontContext.createDefault();
      }
    }
    return primaryContext;
  }

  public final synchronized FontContext getGaijiContext() {
    if (gaijiContext == null) {
      try {
        // Same lazy pattern as the other getters, written with early returns.
        FontContext ret = FontContext.create(host.new ChannelStream(gaijiSource.openStream()));
        gaijiContext = ret;
        return ret;
      } catch (IOException e) {
        FontContext ret = FontContext.createDefault();
        gaijiContext = ret;
        return ret;
      }
    } else {
      return gaijiContext;
    }
  }

  @Override
  public FontContextSet getPrimaryFontContextSet() {
    // The fallback font is paired with CompatCharMap pairs, while the primary and gaiji fonts
    // share VariantCharMap pairs.
    return FontContextSet.create(new FontContextSet.FontContextItem[] {
            new FontContextSet.FontContextItem(getFallbackContext(), CompatCharMap.pairs),
            new FontContextSet.FontContextItem(getPrimaryContext(), VariantCharMap.pairs),
            new FontContextSet.FontContextItem(getGaijiContext(), VariantCharMap.pairs)});
  }

  @Override
  public FontContextSet getSecondaryFontContextSet() {
    return FontContextSet.create(new FontContextSet.FontContextItem[] {
            new FontContextSet.FontContextItem(getSecondaryContext(), null),
            new FontContextSet.FontContextItem(getGaijiContext(), null)});
  }

  
  @Override
  public FontContextSet getTertiaryFontContextSet() {
    // Same three fonts as the primary set, but with IdentityCharMap for the fallback font and
    // SymbolCharMap for the other two.
    return FontContextSet.create(new FontContextSet.FontContextItem[] {
            new FontContextSet.FontContextItem(getFallbackContext(), IdentityCharMap.pairs),
            new FontContextSet.FontContextItem(getPrimaryContext(), SymbolCharMap.pairs),
            new FontContextSet.FontContextItem(getGaijiContext(), SymbolCharMap.pairs)});
  }

  @Override
  public FontContextSet getQuaternaryFontContextSet() {
    return FontContextSet.create(new FontContextSet.FontContextItem[] {
        new FontContextSet.FontContextItem(getPrimaryContext(), null),
        new FontContextSet.FontContextItem(getGaijiContext(), null)
    });
  }
}
