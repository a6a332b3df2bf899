// Stands in for androidx MenuBuilder: a menu whose item-change dispatch can be paused.
package menu;

import android.view.Menu;

public interface MenuWrapper extends Menu {
    void stopDispatchingItemsChanged();

    void startDispatchingItemsChanged();
}
