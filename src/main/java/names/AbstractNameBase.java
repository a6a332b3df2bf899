/*
 * Empty abstract class that adds no members to BaseObject.
 */
package names;

import support.BaseObject;

public abstract class AbstractNameBase extends BaseObject {
}
