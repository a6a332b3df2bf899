// Stands in for androidx.appcompat.view.menu.MenuBuilder: a menu whose item-change dispatch can be paused.
package androidx.appcompat.view.menu;

import android.view.Menu;

public interface MenuBuilder extends Menu {
    void stopDispatchingItemsChanged();

    void startDispatchingItemsChanged();
}
