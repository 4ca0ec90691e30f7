/*
 * Empty marker interface whose ProGuard annotation keeps its public implementations through
 * shrinking.
 */
package app.marker;

import proguard.annotation.KeepPublicImplementations;

@KeepPublicImplementations
public interface ImplementationMarker {

}
