// Stand-in for the appcompat library's SearchView (not served by any registry here).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The framework SearchView; OnQueryTextListener is the inherited one. */
public class SearchView extends android.widget.SearchView {

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
