// Stand-in for Play billing's BillingFlowParams: extra-params flag (a), update params (b),
// product params (c) and legacy SKU details (d).
package billingapi;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
    public boolean a;
    public Object b;
    public List c;
    public ArrayList d;
}
