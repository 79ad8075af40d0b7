package popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public class AnchoredPopupWindow extends PopupWindow {

    public static final int ABOVE = 1;
    public static final int CENTER = 0;

    public AnchoredPopupWindow(Context context) {
        super(context);
    }

    // verticalPos ABOVE puts the popup over the anchor, else below it; horizontalPos CENTER centres it on the anchor
    public void showOnAnchor(View anchor, int verticalPos, int horizontalPos) {
        View content = getContentView();
        // The popup has no size before it is shown, so it is measured without bounds.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = horizontalPos == CENTER ? (anchor.getWidth() - content.getMeasuredWidth()) / 2 : 0;
        // The popup drops below the anchor by default. Moving it up by both heights puts its
        // bottom edge at the anchor's top. E.g. anchor 40 and popup 100 give y = -140.
        int y = verticalPos == ABOVE ? -(anchor.getHeight() + content.getMeasuredHeight()) : 0;
        showAsDropDown(anchor, x, y, Gravity.START);
    }
}
