/*
 * A plain field bag for one age bracket: callers fill and read it directly, and it has no methods
 * or checks.
 */
package app.billing.ui;

/**
 * One age bracket of the age check: its label, the monthly purchase limit and its text, and for
 * flag 1 the dialog shown before buying.
 */
public final class AgeOption {
    public int flag;
    public String ageText;
    public int purchaseLimit;
    public String purchaseLimitText;
    public String dialogTitle;
    public String dialogText;
    public String dialogYesButton;
    public String dialogNoButton;
}
