// Stand-in for appcompat-v7's AppCompatImageView (its classes need the AAR's own resources compiled
// into R, which this build does not do): a plain ImageView.
package android.support.v7.widget;

import android.content.Context;
import android.widget.ImageView;

public class AppCompatImageView extends ImageView {
    public AppCompatImageView(Context context) {
        super(context);
    }
}
