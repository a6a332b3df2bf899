// Stand-in for appcompat's DropDownListView: a ListView whose drawable state can be refreshed from outside.
package widget;

import android.content.Context;
import android.widget.ListView;

public class ListWrapper extends ListView {
    public Object adapter;

    public ListWrapper(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
