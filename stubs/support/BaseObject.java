// Stand-in for the Kotlin standard library's root base class of its string helpers; it adds nothing.
package support;

public abstract class BaseObject {
}
