// Stand-in for the Kotlin standard library's string helper level between AbstractNameBase and AbstractNamed.
package names;

public abstract class AbstractNameRoot extends AbstractNameBase {
}
