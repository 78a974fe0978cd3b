// Stand-in for the RecyclerViewHeader v1 library: a view holding a header layout inflated from XML.
package com.bartoszlipinski.recyclerviewheader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RecyclerViewHeader extends FrameLayout {

    public RecyclerViewHeader(Context context) {
        super(context);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static RecyclerViewHeader fromXml(Context context, int layoutRes) {
        RecyclerViewHeader header = new RecyclerViewHeader(context);
        inflate(context, layoutRes, header);
        return header;
    }
}
