// Stands in for appcompat's toolbar menu presenter: b is the expanded action item, if any.
package j;

import i.p_2;

public class r1 {
    public p_2 b;
}
