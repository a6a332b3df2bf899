/*
 * Empty abstract class that adds no members to AbstractNameRoot.
 */
package names;

public abstract class AbstractNamed extends AbstractNameRoot {
}
