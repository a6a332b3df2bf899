// Stand-in for Play billing's renamed QueryProductDetailsParams: the products to query (a).
package N;

import java.util.List;

public final class j_2 {
    public List a;
}
