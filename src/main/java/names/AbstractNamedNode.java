/*
 * Empty abstract class that adds no members to AbstractNamed.
 */
package names;

public abstract class AbstractNamedNode extends AbstractNamed {
}
