// Stand-in for androidx.viewbinding:viewbinding (ViewBinding), not the library, which this
// machine's Maven registry does not serve. Same shape as the binding classes expect.
package androidx.viewbinding;

import android.view.View;

/** A generated binding: holds the views of one layout. */
public interface ViewBinding {
  /** The outermost view of the bound layout. */
  View getRoot();
}
