/*
 * Abstract ComponentBase subclass whose constructors do nothing; the int argument is ignored.
 */
package app.zalvatia.render;

import support.ComponentBase;

public abstract class MenuBase extends ComponentBase {
    public MenuBase() {
    }

    public MenuBase(int ignored) {
    }
}
