// Stand-in for androidx.viewbinding:viewbinding (ViewBindings), not the library, which this
// machine's Maven registry does not serve.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

/** The lookup that the generated binding classes call in bind(). */
public final class ViewBindings {
  private ViewBindings() {}

  /**
   * The first view with {@code id} among the descendants of {@code rootView}, searched child by
   * child; rootView itself is never matched. Null when rootView is not a ViewGroup or no
   * descendant has the id.
   */
  @SuppressWarnings("unchecked")
  public static <T extends View> T findChildViewById(View rootView, int id) {
    if (!(rootView instanceof ViewGroup)) {
      return null;
    }
    ViewGroup group = (ViewGroup) rootView;
    for (int i = 0; i < group.getChildCount(); i++) {
      View found = group.getChildAt(i).findViewById(id);
      if (found != null) {
        return (T) found;
      }
    }
    return null;
  }
}
